package com.bramerel.map.mapxusmap.api.map.interfaces;

import android.widget.FrameLayout;

import com.bramerel.map.mapxusmap.api.map.model.BuildingBorderStyle;

/**
 * UI settings of the map: the floor and building selector and the attribution.
 */
public interface IUiSettings {
    void setBuildingSelectorEnabled(boolean enabled);

    void setSelectorEnabled(boolean enabled);

    /**
     * Takes a position code; the overload below takes explicit FrameLayout parameters instead,
     * like the two setPosition forms of BuildingFloorSelector.
     */
    void setSelectorPosition(int position);

    void setSelectorPosition(FrameLayout.LayoutParams layoutParams);

    boolean getCollapseCopyright();

    boolean isBuildingSelectorEnabled();

    boolean isSelectorEnabled();

    void setCollapseCopyright(boolean collapse);

    void setCopyrightBottomMargin(int margin);

    void setFontColor(int color);

    void setLogoBottomMargin(int margin);

    void setOpenStreetSourceBottomMargin(int margin);

    void setSelectBoxColor(int color);

    void setSelectFontColor(int color);

    void setSelectedBuildingBorderStyle(BuildingBorderStyle buildingBorderStyle);

    void setSelectorCollapse(boolean collapse);

    void setSelectorVisibleItem(int visibleItem);
}
