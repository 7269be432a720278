/*
 * Holds string constants: tag keys, the type values building, venue and place, localized name and
 * street keys, the language codes that pick them, and one zoom constant. The class has no
 * behavior.
 */
package com.bramerel.map.mapxusmap;

/**
 * Tag keys, language codes and other constants shared by the map SDK.
 */
public final class OsmTagKeys {

    public static final OsmTagKeys INSTANCE = new OsmTagKeys();

    public static final double ZOOM_THRESHOLD = 15.6;

    public static final String TAG_BUILDING = "building";
    public static final String TAG_VENUE = "venue";
    public static final String TAG_PLACE = "place";

    /**
     * Keys containing a colon follow the OpenStreetMap namespace convention, as in
     * addr:housenumber or osm:ref.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_OSM_REF = "osm:ref";
    public static final String KEY_HOUSE_NUMBER = "addr:housenumber";

    public static final String KEY_REF_LEVEL = "ref:level";
    public static final String KEY_TYPE = "type";
    public static final String KEY_BUILDING_IDS = "building_ids";
    public static final String KEY_ACCESSIBILITY_DETAIL = "accessibility_detail";
    public static final String KEY_DEFAULT_DISPLAYED_BUILDING = "default_displayed_building";

    public static final String KEY_DEFAULT_DISPLAYED_FLOOR = "default_displayed_floor";
    /**
     * Same text as KEY_NAME, so either constant reads the same tag.
     */
    public static final String KEY_DISPLAY_NAME = "name";
    public static final String KEY_LEVEL_IDS = "level_ids";
    public static final String KEY_LEVEL_NAMES = "level_names";
    public static final String KEY_LEVEL_ORDINALS = "level_ordinals";
    public static final String KEY_OVERLAP = "overlap";
    public static final String KEY_REF_BUILDING = "ref:building";
    public static final String KEY_REF_VENUE = "ref:venue";

    public static final String KEY_ORDINAL = "ordinal";
    public static final String KEY_ORDINALS = "ordinals";
    public static final String KEY_DEFAULT_DISPLAYED_ORDINAL = "default_displayed_ordinal";

    /**
     * Each localized name key is the base key name, a colon and one of the LANG_ codes below, such
     * as name plus zh-Hant.
     */
    public static final String KEY_NAME_EN = "name:en";
    public static final String KEY_NAME_ZH_HANT = "name:zh-Hant";
    public static final String KEY_NAME_ZH_HANS = "name:zh-Hans";
    public static final String KEY_NAME_JA = "name:ja";
    public static final String KEY_NAME_KO = "name:ko";

    /**
     * Street keys follow the same pattern: addr:street, a colon and a language code, with the
     * plain key carrying no language suffix.
     */
    public static final String KEY_ADDR_STREET = "addr:street";
    public static final String KEY_ADDR_STREET_EN = "addr:street:en";
    public static final String KEY_ADDR_STREET_ZH_HANT = "addr:street:zh-Hant";
    public static final String KEY_ADDR_STREET_ZH_HANS = "addr:street:zh-Hans";
    public static final String KEY_ADDR_STREET_JA = "addr:street:ja";
    public static final String KEY_ADDR_STREET_KO = "addr:street:ko";

    /**
     * Language tags in BCP 47 form, where Hant and Hans are the script subtags for Traditional and
     * Simplified Chinese.
     */
    public static final String LANG_EN = "en";
    public static final String LANG_ZH_HANT = "zh-Hant";
    public static final String LANG_ZH_HANS = "zh-Hans";
    public static final String LANG_JA = "ja";
    public static final String LANG_KO = "ko";
}
