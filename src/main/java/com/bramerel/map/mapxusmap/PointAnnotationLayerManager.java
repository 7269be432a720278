/*
 * Keeps every point annotation as one symbol in a single SymbolManager layer, in two maps keyed by
 * annotation id. Each symbol's data holds that id, which links a tapped symbol back to its
 * annotation. Visibility is set only through icon opacity: isShown combines the hidden ids with
 * the floor last reported to onFloorChange or onBuildingChange. Every change that can affect
 * visibility calls refresh. Setters change the symbol from the impl's fields, so those fields must
 * already hold the new value. The manager reads mapboxMap.getStyle() when it is constructed, so it
 * should only be built once the style has loaded.
 */
package com.bramerel.map.mapxusmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.map.model.overlay.BramerelPointAnnotation;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the point annotations as symbols of one layer. An annotation placed on a floor (by floor
 * id, or by building id and floor code) shows only while that floor is selected; a hidden one
 * stays drawn but transparent. Tapping an annotation opens its info window and tells the click
 * listeners. Built once the style has loaded.
 */
public final class PointAnnotationLayerManager implements BramerelMap.OnFloorChangedListener, BramerelMap.OnBuildingChangeListener {
    /**
     * These keys live in each symbol's JSON data. ID_KEY is set at creation, and the title and
     * snippet keys are rewritten by setText; that data is what showInfoWindow receives.
     */
    public static final String TITLE_KEY = "bramerel_annotation_title_id";
    public static final String SNIPPET_KEY = "bramerel_annotation_snippet_id";
    public static final String ID_KEY = "bramerel_annotation_id";

    public final MapboxMap mapboxMap;
    public final MapView mapView;
    public final SymbolManager symbolManager;
    public final InfoWindowManager infoWindowManager;
    /**
     * Both maps use the same id keys and are changed together by add and remove. Being
     * LinkedHashMaps, they keep insertion order, so getAnnotations lists annotations in the order
     * they were added.
     */
    public final Map<String, BramerelPointAnnotationImpl> annotationImpls = new LinkedHashMap<>();
    public final Map<String, BramerelPointAnnotation> annotations = new LinkedHashMap<>();
    public final CopyOnWriteArrayList<BramerelMap.OnBramerelPointAnnotationClickListener> clickListeners = new CopyOnWriteArrayList<>();
    /**
     * Each id appears at most once, because hideAnnotation checks before adding.
     */
    public final List<String> hiddenIds = new ArrayList<>();
    /**
     * Updated only by the floor and building callbacks and read by isShown; both stay null until
     * the first callback.
     */
    public String selectedBuildingId;
    public FloorInfo selectedFloor;

    public PointAnnotationLayerManager(MapboxMap mapboxMap, MapView mapView) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
        this.symbolManager = new SymbolManager(mapView, mapboxMap, mapboxMap.getStyle());
        // Overlapping icons are all drawn, so collision never hides a marker.
        symbolManager.setIconAllowOverlap(true);
        this.infoWindowManager = new InfoWindowManager(mapView, mapboxMap);
        symbolManager.addClickListener(this::onSymbolClick);
    }

    /**
     * Returns true, consuming the tap, only for a symbol of a known annotation that is currently
     * shown. A transparent annotation does not react and lets the tap through.
     */
    public boolean onSymbolClick(Symbol symbol) {
        JsonObject data = symbol.getData() == null ? null : symbol.getData().getAsJsonObject();
        BramerelPointAnnotationImpl impl = data == null ? null : annotationImpls.get(data.get(ID_KEY).getAsString());
        if (impl == null || !isShown(impl)) {
            return false;
        }
        infoWindowManager.showInfoWindow(symbol, data, data.get(ID_KEY));
        for (BramerelMap.OnBramerelPointAnnotationClickListener listener : clickListeners) {
            // The public annotation wrapper is looked up by the impl's id, so listeners get the
            // same object that addAnnotation returned.
            listener.OnBramerelPointAnnotationClick(annotations.get(impl.getId()));
        }
        return true;
    }

    public String getId() {
        return symbolManager.getLayerId();
    }

    /**
     * The symbol is created before setText, because setText reads and rewrites the symbol's data.
     * refresh comes last, so an annotation added for another floor starts transparent. Options
     * must carry a position.
     */
    public BramerelPointAnnotation addAnnotation(BramerelPointAnnotationOptions options) {
        BramerelPointAnnotationImpl impl = new BramerelPointAnnotationImpl(this);
        impl.position = options.getPosition();
        impl.icon = options.getIcon();
        impl.iconImage = options.getIconImage();
        impl.iconSize = options.getIconSize();
        impl.buildingId = options.getBuildingId();
        impl.floor = options.getFloor();
        impl.floorId = options.getFloorId();
        impl.title = options.getTitle();
        impl.snippet = options.getSnippet();
        impl.userObject = options.getObject();
        JsonObject data = new JsonObject();
        data.addProperty(ID_KEY, impl.getId());
        impl.setOriginal(symbolManager.create(new SymbolOptions()
                .withLatLng(new LatLng(impl.position.getLatitude(), impl.position.getLongitude()))
                .withIconImage(addImage(impl))
                .withIconSize(impl.iconSize == null ? 1f : impl.iconSize)
                .withData(data)));
        setText(impl);
        BramerelPointAnnotation annotation = new BramerelPointAnnotation(impl);
        annotationImpls.put(impl.getId(), impl);
        annotations.put(impl.getId(), annotation);
        refresh(impl);
        return annotation;
    }

    public List<BramerelPointAnnotation> addAnnotations(List<? extends BramerelPointAnnotationOptions> optionsList) {
        List<BramerelPointAnnotation> added = new ArrayList<>();
        for (BramerelPointAnnotationOptions options : optionsList) {
            added.add(addAnnotation(options));
        }
        return added;
    }

    /**
     * Returns a copy, whereas getAnnotationMap hands out the live map.
     */
    public List<BramerelPointAnnotation> getAnnotations() {
        return new ArrayList<>(annotations.values());
    }

    public Map<String, BramerelPointAnnotation> getAnnotationMap() {
        return annotations;
    }

    public void showAnnotation(BramerelPointAnnotation annotation) {
        // Only clears the manual hide; an annotation placed on an unselected floor stays
        // transparent.
        hiddenIds.remove(annotation.getAnnotationId());
        refresh(annotationImpls.get(annotation.getAnnotationId()));
    }

    public void showAnnotations(List<? extends BramerelPointAnnotation> list) {
        for (BramerelPointAnnotation annotation : list) {
            showAnnotation(annotation);
        }
    }

    public void hideAnnotation(BramerelPointAnnotation annotation) {
        if (!hiddenIds.contains(annotation.getAnnotationId())) {
            hiddenIds.add(annotation.getAnnotationId());
        }
        // An open info window for a hidden annotation would otherwise stay on screen.
        infoWindowManager.dismissIfShowing(annotation.getAnnotationId());
        refresh(annotationImpls.get(annotation.getAnnotationId()));
    }

    public void hideAnnotations(List<? extends BramerelPointAnnotation> list) {
        for (BramerelPointAnnotation annotation : list) {
            hideAnnotation(annotation);
        }
    }

    public void removeAnnotation(BramerelPointAnnotation annotation) {
        // The symbol is deleted only if the id was known; an unknown annotation still has its id
        // cleared from the other collections.
        BramerelPointAnnotationImpl impl = annotationImpls.remove(annotation.getAnnotationId());
        annotations.remove(annotation.getAnnotationId());
        hiddenIds.remove(annotation.getAnnotationId());
        infoWindowManager.dismissIfShowing(annotation.getAnnotationId());
        if (impl != null) {
            symbolManager.delete(impl.getOriginal());
        }
    }

    /**
     * Clears every collection and all symbols in one pass, without calling refresh.
     */
    public void removeAllAnnotations() {
        annotationImpls.clear();
        annotations.clear();
        hiddenIds.clear();
        infoWindowManager.hideInfoWindow();
        symbolManager.deleteAll();
    }

    public void addClickListener(BramerelMap.OnBramerelPointAnnotationClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeClickListener(BramerelMap.OnBramerelPointAnnotationClickListener listener) {
        clickListeners.remove(listener);
    }

    /**
     * The click listeners and annotation maps are left as they are; the manager is not meant to be
     * used afterwards.
     */
    public void destroy() {
        infoWindowManager.destroy();
        symbolManager.onDestroy();
    }

    /**
     * Every annotation is refreshed on each change, because any of them may depend on the new
     * floor.
     */
    @Override
    public void onFloorChange(Venue venue, IndoorBuilding building, FloorInfo floor) {
        selectedBuildingId = building == null ? null : building.getBuildingId();
        selectedFloor = floor;
        for (BramerelPointAnnotationImpl impl : annotationImpls.values()) {
            refresh(impl);
        }
    }

    @Override
    public void onBuildingChange(IndoorBuilding building) {
        // The last floor is kept while some building is selected. A null building clears both
        // fields, so every floor-placed annotation turns transparent.
        onFloorChange(null, building, building == null ? null : selectedFloor);
    }

    public void setCoordinateForPointAnnotation(String id, LatLng latLng) {
        BramerelPointAnnotationImpl impl = annotationImpls.get(id);
        if (impl != null) {
            impl.getOriginal().setLatLng(latLng);
            symbolManager.update(impl.getOriginal());
        }
    }

    /**
     * The passed value is not read here; addImage takes the new image from the impl's fields.
     */
    public void setIconForPointAnnotation(String id, Integer icon) {
        updateImage(id);
    }

    public void setIconImageForPointAnnotation(String id, Bitmap iconImage) {
        updateImage(id);
    }

    /**
     * null resets the size to 1, the same default as at creation.
     */
    public void setIconSizeForPointAnnotation(String id, Float iconSize) {
        BramerelPointAnnotationImpl impl = annotationImpls.get(id);
        if (impl != null) {
            impl.getOriginal().setIconSize(iconSize == null ? 1f : iconSize);
            symbolManager.update(impl.getOriginal());
        }
    }

    /**
     * Title and snippet are both read from the impl, so either setter rewrites both keys.
     */
    public void setTitleForPointAnnotation(String id, String title) {
        setText(annotationImpls.get(id));
    }

    public void setSnippetForPointAnnotation(String id, String snippet) {
        setText(annotationImpls.get(id));
    }

    /**
     * Building, floor code and floor id feed only isShown, so refresh is all that is needed.
     */
    public void setBuildingIdForPointAnnotation(String id, String buildingId) {
        refresh(annotationImpls.get(id));
    }

    public void setFloorForPointAnnotation(String id, String floor) {
        refresh(annotationImpls.get(id));
    }

    public void setFloorIdForPointAnnotation(String id, String floorId) {
        refresh(annotationImpls.get(id));
    }

    /**
     * Shown unless hidden, and, when placed on a floor, only while that floor is selected.
     */
    public boolean isShown(BramerelPointAnnotationImpl impl) {
        // A manual hide outranks every floor rule.
        if (hiddenIds.contains(impl.getId())) {
            return false;
        }
        // A floor id outranks building plus code. With floorId "F1", the annotation shows only
        // while the selected floor's id is "F1", whatever its building and code.
        if (impl.floorId != null) {
            return selectedFloor != null && impl.floorId.equals(selectedFloor.getId());
        }
        // Both building id and code are needed. With buildingId "B" and floor "L2", it shows only
        // while building "B" is selected and the selected floor's code is "L2". With only one of
        // the two set, the annotation falls through and is always shown.
        if (impl.buildingId != null && impl.floor != null) {
            return impl.buildingId.equals(selectedBuildingId) && selectedFloor != null && impl.floor.equals(selectedFloor.getCode());
        }
        return true;
    }

    public void refresh(BramerelPointAnnotationImpl impl) {
        if (impl != null) {
            // The symbol is made transparent rather than deleted, so it keeps its position and
            // data when shown again.
            impl.getOriginal().setIconOpacity(isShown(impl) ? 1f : 0f);
            symbolManager.update(impl.getOriginal());
        }
    }

    public void setText(BramerelPointAnnotationImpl impl) {
        if (impl != null) {
            // The data object always exists, since addAnnotation sets it before the first setText.
            JsonObject data = impl.getOriginal().getData().getAsJsonObject();
            data.addProperty(TITLE_KEY, impl.title);
            data.addProperty(SNIPPET_KEY, impl.snippet);
            impl.getOriginal().setData(data);
            symbolManager.update(impl.getOriginal());
        }
    }

    public void updateImage(String id) {
        BramerelPointAnnotationImpl impl = annotationImpls.get(id);
        if (impl != null) {
            impl.getOriginal().setIconImage(addImage(impl));
            symbolManager.update(impl.getOriginal());
        }
    }

    /**
     * Adds the annotation's bitmap, its icon resource or the red marker to the style under a name
     * of its own and returns that name.
     */
    public String addImage(BramerelPointAnnotationImpl impl) {
        // Precedence is the caller's bitmap, then the icon resource, then the red marker.
        Bitmap bitmap = impl.iconImage != null ? impl.iconImage : BitmapFactory.decodeResource(mapView.getResources(),
                impl.icon != null ? impl.icon : R.drawable.red_marker);
        // The name depends only on the id, so updateImage registers the new bitmap under the name
        // the symbol already uses.
        String name = "bramerel-annotation-" + impl.getId();
        Style style = mapboxMap.getStyle();
        // Without a style, or when decoding fails, no image is added, but the name is still
        // returned.
        if (style != null && bitmap != null) {
            style.addImage(name, bitmap);
        }
        return name;
    }
}
