/*
 * Callback interface that receives each Status value passed to it.
 */
package com.bramerel.barrierfree.api

import com.bramerel.barrierfree.service.Status

public interface OnStatusListener {
    public fun onStatus(status: Status)
}
