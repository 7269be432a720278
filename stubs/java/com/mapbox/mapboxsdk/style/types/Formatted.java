// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.types.Formatted (the real SDK renders
// through native libraries that cannot load under Robolectric): a text-field value made of sections.
package com.mapbox.mapboxsdk.style.types;

public class Formatted {
    private final FormattedSection[] formattedSections;

    public Formatted(FormattedSection... formattedSections) {
        this.formattedSections = formattedSections;
    }

    public FormattedSection[] getFormattedSections() {
        return formattedSections;
    }
}
