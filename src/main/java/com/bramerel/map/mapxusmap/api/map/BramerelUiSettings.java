package com.bramerel.map.mapxusmap.api.map;

import android.widget.FrameLayout;

import com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings;
import com.bramerel.map.mapxusmap.api.map.model.BuildingBorderStyle;

/**
 * Wrapper over IUiSettings in which every call catches Exception, prints it and carries on.
 * Setters therefore fail silently. Boolean getters return false on failure, so false can mean
 * "call failed" as well as "off".
 */
public final class BramerelUiSettings {
    /**
     * Not checked for null. A null delegate turns every setter into a printed NullPointerException
     * and every getter into false.
     */
    private final IUiSettings uiSettings;

    public BramerelUiSettings(IUiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    /**
     * Sets the indoor map selector's position.
     *
     * @param position position of map selector, such as {@link android.view.Gravity#CENTER_VERTICAL }
     */

    public void setSelectorPosition(int position) {
        // The int overload takes a Gravity-style value. The LayoutParams overload takes a layout
        // object instead.
        try {
            uiSettings.setSelectorPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the position of the map's building selector.
     *
     * @param position Layout params to configure the position of the map's building selector.
     */
    public void setSelectorPosition(FrameLayout.LayoutParams position) {
        // Because the other overload takes a primitive int, setSelectorPosition(null) compiles and
        // resolves to this LayoutParams version.
        try {
            uiSettings.setSelectorPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the visible number of floors in SelectorView.
     *
     * @param visibleItem visible numbers of floors.
     */
    public void setSelectorVisibleItem(int visibleItem) {
        try {
            uiSettings.setSelectorVisibleItem(visibleItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets whether the building selector is up or down.
     *
     * @param collapse Set selector to retract and display when selector clicked.
     */
    public void setSelectorCollapse(boolean collapse) {
        try {
            uiSettings.setSelectorCollapse(collapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on or off the indoor map selector.
     *
     * @param enable true to enable the indoor map selector, false to disable it
     */
    public void setSelectorEnabled(boolean enable) {
        try {
            uiSettings.setSelectorEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets whether the indoor map selector is enable.
     *
     * @return If the indoor map selector is shown, return the value as true.
     * If the indoor map selector is not shown, return the value as false
     */
    public boolean isSelectorEnabled() {
        try {
            return uiSettings.isSelectorEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only when the delegate threw.
        return false;
    }

    /***
     * Set color of the selection box
     * @param color color of the selection box
     */
    public void setSelectBoxColor(int color) {
        try {
            uiSettings.setSelectBoxColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * Set font color for selected item
     * @param color font color for selected item
     */
    public void setSelectFontColor(int color) {
        try {
            uiSettings.setSelectFontColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on or off the building selector.
     *
     * @param buildingSelectorEnabled true to enable the building selector.
     */
    public void setBuildingSelectorEnabled(boolean buildingSelectorEnabled) {
        try {
            uiSettings.setBuildingSelectorEnabled(buildingSelectorEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets whether the building selector is enabled.
     *
     * @return true if the building selector is enabled.
     */
    public boolean isBuildingSelectorEnabled() {
        try {
            return uiSettings.isBuildingSelectorEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     * To set color of fonts in indoor building selector.
     *
     * @param fontColor The color of fonts in indoor building selector.
     */
    public void setFontColor(int fontColor) {
        try {
            uiSettings.setFontColor(fontColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets whether the copyright is collapsed.
     *
     * @return true if the copyright is collapsed.
     */

    public boolean getCollapseCopyright() {
        try {
            return uiSettings.getCollapseCopyright();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Sets the marginBottom of copyright (dp).
     *
     * @param margin marginBottom for Copyright
     */
    public void setCopyrightBottomMargin(int margin) {
        try {
            uiSettings.setCopyrightBottomMargin(margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the marginBottom of OpenStreetSource (dp).
     *
     * @param margin marginBottom for OpenStreetSource
     */
    @Deprecated
    public void setOpenStreetSourceBottomMargins(int margin) {
        // The public name is plural (Margins), but it forwards to the delegate's singular
        // setOpenStreetSourceBottomMargin.
        try {
            uiSettings.setOpenStreetSourceBottomMargin(margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deprecated with no documented replacement. Like the other margin setters, it passes the int
     * through unchanged.
     */
    @Deprecated
    public void setLogoBottomMargin(int margin) {
        try {
            uiSettings.setLogoBottomMargin(margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Sets the border line style of the selected building. </p>
     *
     * @param buildingBorderStyle Build border line style.
     */
    public void setSelectedBuildingBorderStyle(BuildingBorderStyle buildingBorderStyle) {
        try {
            uiSettings.setSelectedBuildingBorderStyle(buildingBorderStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the style of copyright.
     *
     * @param collapse true to show the copyright collapsed.
     */
    public void setCollapseCopyright(boolean collapse) {
        try {
            uiSettings.setCollapseCopyright(collapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
