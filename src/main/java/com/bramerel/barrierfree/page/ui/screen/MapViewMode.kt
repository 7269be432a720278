/*
 * Names the four map screen modes, each tied to a fixed integer 0–3.
 */
package com.bramerel.barrierfree.page.ui.screen

enum class MapViewMode(val value: Int) {
    HOME(0),
    CATEGORY(1),
    POI(2),
    MAP_VIEW(3)
}
