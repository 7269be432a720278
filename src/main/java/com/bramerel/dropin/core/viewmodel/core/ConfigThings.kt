/*
 * Base contract that exposes the SDK configuration to each interface extending it.
 */
package com.bramerel.dropin.core.viewmodel.core

import com.bramerel.dropin.api.DIConfig

interface ConfigThings {

    val config: DIConfig
}
