/*
 * Navigation route strings; EVW_HOME takes isVisuallyImpaired and language path arguments.
 */
package com.bramerel.mtrsample.ui

object PageConstants {
    const val EVW_WELCOME = "evw_welcome"

    const val EVW_HOME_PARAM = "evw_home"
    const val EVW_HOME = "evw_home/{isVisuallyImpaired}/{language}"


}
