/*
 * Enumerates the three kinds a ShareState's type can take.
 */
package com.bramerel.dropin.core.ui.components

enum class ShareType {
    Building,
    Venue,
    POI
}
