// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.maps.Style (the real SDK renders through
// native libraries that cannot load under Robolectric). Nothing is fetched or parsed: a style keeps its
// URI (or JSON) and whatever the code adds to it, layers in drawing order (bottom first), sources by id
// and images by name, as the real one does once loaded.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.CannotAddLayerException;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.CannotAddSourceException;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
    private final String uri;
    private final String json;
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private boolean fullyLoaded;

    Style(Builder builder) {
        this.uri = builder.uri;
        this.json = builder.json;
    }

    /** Called by MapboxMap when loading ends. */
    void onDidFinishLoadingStyle() {
        fullyLoaded = true;
    }

    /** Called by MapboxMap when another style replaces this one; like the real one, it is then unusable. */
    void clear() {
        fullyLoaded = false;
    }

    public String getUri() {
        return uri;
    }

    public String getJson() {
        return json;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new CannotAddSourceException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    /** A source that a layer still uses stays, as in the real SDK. */
    public boolean removeSource(String id) {
        for (Layer layer : layers) {
            if (id.equals(sourceIdOf(layer))) return false;
        }
        return sources.remove(id) != null;
    }

    public void addLayer(Layer layer) {
        addLayerAt(layer, layers.size());
    }

    /** An unknown reference layer puts the layer on top. */
    public void addLayerBelow(Layer layer, String below) {
        int index = indexOf(below);
        addLayerAt(layer, index < 0 ? layers.size() : index);
    }

    public void addLayerAbove(Layer layer, String above) {
        int index = indexOf(above);
        addLayerAt(layer, index < 0 ? layers.size() : index + 1);
    }

    public void addLayerAt(Layer layer, int index) {
        if (indexOf(layer.getId()) >= 0) {
            throw new CannotAddLayerException("Layer " + layer.getId() + " already exists");
        }
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    private int indexOf(String id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    public Layer getLayer(String id) {
        int index = indexOf(id);
        return index < 0 ? null : layers.get(index);
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(String id) {
        return (T) getLayer(id);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(String id) {
        int index = indexOf(id);
        return index >= 0 && layers.remove(index) != null;
    }

    /** Removes this very layer object, not another one with its id. */
    public boolean removeLayer(Layer layer) {
        return layers.removeIf(l -> l == layer);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addImagesAsync(HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    /** The real layer classes each hold their source and filter; Layer itself has neither. */
    static String sourceIdOf(Layer layer) {
        if (layer instanceof SymbolLayer) return ((SymbolLayer) layer).getSourceId();
        if (layer instanceof LineLayer) return ((LineLayer) layer).getSourceId();
        if (layer instanceof FillLayer) return ((FillLayer) layer).getSourceId();
        if (layer instanceof CircleLayer) return ((CircleLayer) layer).getSourceId();
        return null;
    }

    static Expression filterOf(Layer layer) {
        if (layer instanceof SymbolLayer) return ((SymbolLayer) layer).getFilter();
        if (layer instanceof LineLayer) return ((LineLayer) layer).getFilter();
        if (layer instanceof FillLayer) return ((FillLayer) layer).getFilter();
        if (layer instanceof CircleLayer) return ((CircleLayer) layer).getFilter();
        return null;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public static class Builder {
        private String uri;
        private String json;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromJson(String json) {
            this.json = json;
            return this;
        }
    }
}
