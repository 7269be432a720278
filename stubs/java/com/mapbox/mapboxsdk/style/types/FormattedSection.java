// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.types.FormattedSection (the real SDK
// renders through native libraries that cannot load under Robolectric): one run of text-field text.
package com.mapbox.mapboxsdk.style.types;

public class FormattedSection {
    private final String text;

    public FormattedSection(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
