package com.bramerel.map.mapxusmap;

import android.widget.FrameLayout;

import com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings;
import com.bramerel.map.mapxusmap.api.map.model.BuildingBorderStyle;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes each UI setting on to the floor selector, the attribution view or, when one is given, the
 * indoor renderer.
 */
public final class UiSettingsImpl implements IUiSettings {

    public final BuildingFloorSelector selector;

    public final AttributionView logoWidget;

    /**
     * This may be null because the constructor does not check it as it checks the other two.
     * Border-style changes are then dropped.
     */
    public final MapIndoorRenderer buildingBorderStyleListener;

    /**
     * Both flags start true and hold the last value set, so the getters never ask the selector.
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
    public void setBuildingSelectorEnabled(boolean z) {
        this.buildingSelectorEnabled = z;
        this.selector.setBuildingSelectorEnable(z);
    }

    @Override
    public void setSelectorEnabled(boolean z) {
        this.selectorEnabled = z;
        this.selector.setVisibility(z);
    }

    @Override
    public void setSelectorPosition(int i) {
        this.selector.setPosition(i);
    }

    @Override // com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings
    public void setSelectorPosition(FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "layoutParams");
        this.selector.setPosition(layoutParams);
    }

    @Override
    public boolean getCollapseCopyright() {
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
    public void setCollapseCopyright(boolean z) {
        this.logoWidget.setCollapseCopyright(z);
    }

    @Override
    public void setCopyrightBottomMargin(int i) {
        this.logoWidget.setCopyrightBottomMargin(i);
    }

    @Override
    public void setFontColor(int i) {
        this.selector.setFontColor(i);
    }

    @Override
    public void setLogoBottomMargin(int i) {
        this.logoWidget.setLogoBottomMargin(i);
    }

    @Override
    public void setOpenStreetSourceBottomMargin(int i) {
        this.logoWidget.setOpenStreetSourceBottomMargins(i);
    }

    @Override
    public void setSelectBoxColor(int i) {
        this.selector.setSelectBoxColor(i);
    }

    @Override
    public void setSelectFontColor(int i) {
        this.selector.setSelectFontColor(i);
    }

    @Override // com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings
    public void setSelectedBuildingBorderStyle(BuildingBorderStyle buildingBorderStyle) {
        Intrinsics.checkNotNullParameter(buildingBorderStyle, "buildingBorderStyle");
        MapIndoorRenderer mapIndoorRenderer = this.buildingBorderStyleListener;
        // With no renderer the style is ignored and no error is raised.
        if (mapIndoorRenderer != null) {
            mapIndoorRenderer.setBuildingBorderStyle(buildingBorderStyle);
        }
    }

    @Override
    public void setSelectorCollapse(boolean z) {
        this.selector.setSelectorCollapse(z);
    }

    @Override
    public void setSelectorVisibleItem(int i) {
        this.selector.setSelectorVisibleItem(i);
    }
}
