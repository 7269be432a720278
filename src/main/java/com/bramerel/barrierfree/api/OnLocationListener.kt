/*
 * Callback interface that receives each BFLocation passed to it.
 */
package com.bramerel.barrierfree.api

import com.bramerel.barrierfree.service.BFLocation

public interface OnLocationListener {
    public fun onLocation(location: BFLocation)
}
