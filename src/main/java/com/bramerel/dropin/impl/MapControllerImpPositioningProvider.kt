/*
 * Factory lambda that creates a new navigation positioning provider on each call.
 */
package com.bramerel.dropin.impl

import com.bramerel.dropin.core.location.BramerelNavigationPositioningProvider

internal val MapControllerImpPositioningProvider = { BramerelNavigationPositioningProvider() }
