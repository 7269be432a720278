/*
 * Treats an indoor location as outdoor when its floor is null or empty.
 */
package com.bramerel.barrierfree.page.navigation

import com.bramerel.map.mapxusmap.positioning.IndoorLocation

private const val TAG = "MainActivityPositioningProvider"

fun IndoorLocation.isOutDoor(): Boolean = floor.isNullOrEmpty()
