/*
 * Pairs a ShareType with an info payload of any type.
 */
package com.bramerel.dropin.core.ui.components

class ShareState(
    val type: ShareType,
    val info: Any
)
