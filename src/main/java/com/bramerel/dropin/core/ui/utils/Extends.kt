/*
 * Gives an Address a display string made only of its street.
 */
package com.bramerel.dropin.core.ui.utils

import com.bramerel.map.mapxusmap.api.services.model.building.Address

fun Address.getDisplayString(): String = this.street
