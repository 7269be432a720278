/*
 * Holds an internal action that takes no arguments and does nothing when invoked.
 */
package com.bramerel.dropin.core.ui.components

internal val VehicleButtonAction = {}
