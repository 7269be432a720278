/*
 * Holds the fixed names for map sources and layers, the property keys stored on annotation
 * features, a default colour, and the layer lists used for click handling and venue fills. It has
 * no behaviour beyond exposing these values, apart from one instance getter for the venue-fill
 * list.
 */
package com.bramerel.map.mapxusmap;

/**
 * Names of map layers, sources and annotation properties.
 */
public final class MapLayerConstants {

    /**
     * Colour in hex RGB form, used where no other colour is supplied.
     */
    public static final String COLOR_DEFAULT = "#A5E3FF";
    public static final String COMPOSITE_SOURCE = "composite";
    public static final String SOURCE_BRAMEREL = "bramerel";
    public static final String SOURCE_LEVEL = "bramerel_level";
    public static final String LAYER_INDOOR_PLANET = "indoor-planet";
    public static final String LAYER_LEVEL = "bramerel-level";
    public static final String LAYER_SYMBOL = "mapbox-android-symbol-layer";
    public static final String LAYER_LEVEL_FILL = "bramerel-level-fill";
    public static final String LAYER_LEVEL_OUTLINE = "bramerel-level-outline";
    public static final String LAYER_LEVEL_ASSISTANT_OUTLINE = "bramerel-level-assistant-outline";
    public static final String LAYER_BUILDING_LINE = "bramerel-building-line";
    public static final String PROPERTY_BUILDING_LINE_COLOR = "bramerel-building-line-color";

    /**
     * Annotation property keys are matched by exact string, so a key changed here no longer finds
     * values written under the old spelling.
     */
    public static final String PROPERTY_ANNOTATION_ID = "bramerel_annotation_property_id";
    public static final String PROPERTY_ANNOTATION_BUILDING_ID = "bramerel_annotation_building_id";
    public static final String PROPERTY_ANNOTATION_FLOOR_NAME = "bramerel_annotation_floor_name";
    public static final String PROPERTY_ANNOTATION_FLOOR_ID = "bramerel_annotation_floor_id";
    public static final String PROPERTY_ANNOTATION_TITLE_ID = "bramerel_annotation_title_id";
    public static final String PROPERTY_ANNOTATION_SNIPPET_ID = "bramerel_annotation_snippet_id";
    public static final String PROPERTY_ANNOTATION_VISIBLE_ID = "bramerel_annotation_is_visable_id";
    public static final String PROPERTY_CUSTOM_DATA = "custom_data";
    public static final String PROPERTY_ANNOTATION_DEFAULT_ICON_ID = "bramerel_annotation_default_icon_id";
    public static final String PROPERTY_INFO_WINDOW_ICON_ID = "bramerel_info_window_icon_id";
    /**
     * The single instance exists for callers that reach these values through an object, such as
     * getVenueFillLayers, rather than through the static fields.
     */
    public static final MapLayerConstants INSTANCE = new MapLayerConstants();
    /**
     * bramerel-venue-fill is written out literally here and in VENUE_FILL_LAYERS, so renaming it
     * means changing both.
     */
    public static final String[] CLICKABLE_LAYERS = {"bramerel-building-name", "bramerel-venue-fill", LAYER_BUILDING_LINE};
    public static final String[] VENUE_FILL_LAYERS = {"bramerel-venue-fill"};
    public static final String LAYER_POI = "bramerel-poi";
    public static final String LAYER_POSITION_FRONT = "front";

    /**
     * Returns the shared static array itself rather than a copy, so a caller writing into the
     * result changes VENUE_FILL_LAYERS for every other user.
     */
    public final String[] getVenueFillLayers() {
        return VENUE_FILL_LAYERS;
    }
}
