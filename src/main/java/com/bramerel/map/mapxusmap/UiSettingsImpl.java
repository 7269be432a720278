package com.bramerel.map.mapxusmap;

import android.widget.FrameLayout;

import com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings;
import com.bramerel.map.mapxusmap.api.map.model.BuildingBorderStyle;
import kotlin.jvm.internal.Intrinsics;

public final class UiSettingsImpl implements IUiSettings {

    public final BuildingFloorSelector selector;

    public final AttributionView logoWidget;

    /**
     * May be null, unlike the other two collaborators; border style changes are then dropped.
     */
    public final MapIndoorRenderer buildingBorderStyleListener;

    /**
     * Both flags start true in the constructor, and the getters return them as last set without
     * asking the selector.
     */
    public boolean selectorEnabled;

    public boolean buildingSelectorEnabled;

    public UiSettingsImpl(
            BuildingFloorSelector selector,
            AttributionView logoWidget,
            MapIndoorRenderer buildingBorderStyleListener) {
        Intrinsics.checkNotNullParameter(selector, "selector");
        Intrinsics.checkNotNullParameter(logoWidget, "logoWidget");
        this.selector = selector;
        this.logoWidget = logoWidget;
        this.buildingBorderStyleListener = buildingBorderStyleListener;
        this.selectorEnabled = true;
        this.buildingSelectorEnabled = true;
    }

    @Override
    public void setBuildingSelectorEnabled(boolean enabled) {
        // Building selection is switched separately from the visibility of the whole selector,
        // which setSelectorEnabled controls.
        this.buildingSelectorEnabled = enabled;
        this.selector.setBuildingSelectorEnable(enabled);
    }

    @Override
    public void setSelectorEnabled(boolean enabled) {
        this.selectorEnabled = enabled;
        // Enabling maps directly onto the selector's visibility.
        this.selector.setVisibility(enabled);
    }

    @Override
    public void setSelectorPosition(int position) {
        // There are two overloads: this one hands an int position to the selector as is, and the
        // other takes full FrameLayout layout parameters, which must be non-null.
        this.selector.setPosition(position);
    }

    @Override // com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings
    public void setSelectorPosition(FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "layoutParams");
        this.selector.setPosition(layoutParams);
    }

    @Override
    public boolean getCollapseCopyright() {
        // Read from the attribution view rather than cached here, so it reflects the widget's
        // current state.
        return this.logoWidget.getCollapseCopyright();
    }

    @Override
    public boolean isBuildingSelectorEnabled() {
        return this.buildingSelectorEnabled;
    }

    @Override
    public boolean isSelectorEnabled() {
        return this.selectorEnabled;
    }

    @Override
    public void setCollapseCopyright(boolean collapsed) {
        this.logoWidget.setCollapseCopyright(collapsed);
    }

    @Override
    public void setCopyrightBottomMargin(int margin) {
        this.logoWidget.setCopyrightBottomMargin(margin);
    }

    @Override
    public void setFontColor(int color) {
        this.selector.setFontColor(color);
    }

    @Override
    public void setLogoBottomMargin(int margin) {
        this.logoWidget.setLogoBottomMargin(margin);
    }

    @Override
    public void setOpenStreetSourceBottomMargin(int margin) {
        this.logoWidget.setOpenStreetSourceBottomMargins(margin);
    }

    @Override
    public void setSelectBoxColor(int color) {
        this.selector.setSelectBoxColor(color);
    }

    @Override
    public void setSelectFontColor(int color) {
        this.selector.setSelectFontColor(color);
    }

    @Override // com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings
    public void setSelectedBuildingBorderStyle(BuildingBorderStyle buildingBorderStyle) {
        Intrinsics.checkNotNullParameter(buildingBorderStyle, "buildingBorderStyle");
        MapIndoorRenderer mapIndoorRenderer = this.buildingBorderStyleListener;
        // With a null renderer the call does nothing, although the style argument is still
        // null-checked first.
        if (mapIndoorRenderer != null) {
            mapIndoorRenderer.setBuildingBorderStyle(buildingBorderStyle);
        }
    }

    @Override
    public void setSelectorCollapse(boolean collapsed) {
        this.selector.setSelectorCollapse(collapsed);
    }

    @Override
    public void setSelectorVisibleItem(int visibleItem) {
        this.selector.setSelectorVisibleItem(visibleItem);
    }
}
