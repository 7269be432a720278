/*
 * Defines callbacks for sharing either a generic value or a location.
 */
package com.bramerel.dropin.core.event.base

import com.bramerel.dropin.core.beans.ShareLocationInfo

interface ShareListener<T> {
    // 分享地点
    fun onShare(value: T)
    // 分享位置
    fun onShareLocation(info: ShareLocationInfo)
}
