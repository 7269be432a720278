/*
 * Holds an outdoor place's address, name and coordinates, plus a mutable distance that starts at
 * zero.
 */
package com.bramerel.barrierfree.page.model

data class OutDoorPoi(

        val address: String,

        val name: String,

        /**
         * location.x
         */
        val x: Double,
        /**
         * location.y
         */
        val y: Double,
        var distance: Double = 0.0,
)
