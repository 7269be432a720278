/*
 * Checks point annotations on a TestMap by reading the Mapbox symbol manager behind the map's
 * annotation layer. Adding an annotation creates a symbol, hiding and showing set its icon opacity
 * to 0 and 1 without removing it, and removing it drops the symbol. The second test ties an
 * annotation to floor a0 and expects it to be visible only once that floor is selected.
 */
package com.bramerel.map.mapxusmap

import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import androidx.core.graphics.Insets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointAnnotationTest {

    private fun TestMap.symbols() = provider.bramerelMap.annotationLayerManager.symbolManager.annotations

    /**
     * Returns the opacity of the symbol at a position in the manager's sparse array, the first by
     * default. Each test holds one symbol, so index 0 is the annotation just added.
     */
    private fun TestMap.opacity(index: Int = 0) = symbols().valueAt(index).iconOpacity

    @Test
    fun annotationsAreAddedShownHiddenAndRemoved() {
        val testMap = TestMap()
        val map = testMap.map!!
        val annotation = map.addBramerelPointAnnotation(BramerelPointAnnotationOptions().setPosition(LatLng(22.3, 114.17)).setTitle("Gate"))
        assertEquals(listOf(annotation.annotationId), map.bramerelPointAnnotations.map { it.annotationId })
        assertEquals(1, testMap.symbols().size())
        assertEquals(1f, testMap.opacity())

        map.hideBramerelPointAnnotation(annotation)
        assertEquals(0f, testMap.opacity())
        map.showBramerelPointAnnotation(annotation)
        assertEquals(1f, testMap.opacity())

        map.removeBramerelPointAnnotation(annotation)
        assertTrue(map.bramerelPointAnnotations.isEmpty())
        assertEquals(0, testMap.symbols().size())
    }

    @Test
    fun anAnnotationOnAFloorShowsOnlyWhileThatFloorIsSelected() {
        val testMap = TestMap()
        val map = testMap.map!!
        testMap.showVenue()
        idleUntil { map.selectedFloor?.id == "a1" }
        // The annotation is added while floor a1 is selected, so this annotation on a0 starts
        // hidden.
        map.addBramerelPointAnnotation(BramerelPointAnnotationOptions().setPosition(LatLng(22.3, 114.17)).setFloorId("a0"))
        assertEquals(0f, testMap.opacity())

        // Asking for building A's floor G by name switches to a0. The wait is needed because the
        // switch completes only as the main looper runs.
        map.selectBuilding("A", "G", 0, Insets.NONE)
        idleUntil { map.selectedFloor.id == "a0" }
        assertEquals(1f, testMap.opacity())
    }
}
