/*
 * Holds optional settings for opening a map: style and custom style, the initial venue, building,
 * floor and POI, zoom level and insets, floor-switch mode, and two boolean switches. It also
 * carries these settings across an Android Parcel. Setters return the same instance, so calls can
 * be chained. Boxed and string fields stay null until set. writeToParcel and the Parcel
 * constructor must visit the fields in exactly the same order, and CREATOR routes unparceling
 * through that constructor.
 */
package com.bramerel.map.mapxusmap.api.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.graphics.Insets;

public class BramerelMapOptions implements Parcelable {

  /**
   * Boxed so that "not set" (null) can be told apart from every int value; it is parceled behind a
   * one-byte presence flag.
   */
  private Integer style;

  private String venueId;

  private String buildingId;

  /**
   * Deprecated but still written and read in the parcel right after buildingId, so dropping it
   * from only one side would shift every later read.
   */
  @Deprecated
  private String floor;

  private String floorId;

  private String poiId;

  private String customStyle;

  /**
   * Defaults to false and is parceled as a single byte, 1 for true and 0 for false.
   */
  private boolean hiddenOutdoor = false;

  /**
   * Stays null until setZoomLevel is called; that setter takes a primitive, so once set it cannot
   * be cleared back to null through it.
   */
  private Double zoomLevel;

  private Insets zoomInsets;

  private Integer floorSwitchMode;

  private boolean isMaskNonSelectedSite = false;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A presence byte of 0 means no int follows, and the constructor checks the same byte before
    // reading. For example, style 3 writes byte 1 then int 3, while null writes only byte 0.
    if (this.style == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.style);
    }
    // customStyle is written before venueId even though the fields are declared in a different
    // order; only the matching read order in the constructor matters.
    dest.writeString(this.customStyle);
    dest.writeString(this.venueId);
    dest.writeString(this.buildingId);
    dest.writeString(this.floor);
    dest.writeString(this.floorId);
    dest.writeString(this.poiId);
    // Each boolean takes one byte, and on reading any nonzero byte counts as true.
    dest.writeByte((byte) (hiddenOutdoor ? 1 : 0));
    dest.writeByte((byte) (isMaskNonSelectedSite ? 1 : 0));
    if (zoomLevel == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(zoomLevel);
    }
    if (this.floorSwitchMode == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.floorSwitchMode);
    }
    // Insets are stored as a flag followed by four ints in left, top, right, bottom order, and the
    // constructor rebuilds them with Insets.of in that same order.
    if (this.zoomInsets == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.zoomInsets.left);
      dest.writeInt(this.zoomInsets.top);
      dest.writeInt(this.zoomInsets.right);
      dest.writeInt(this.zoomInsets.bottom);
    }
  }

  /**
   * Leaves every boxed and string field null and both booleans false.
   */
  public BramerelMapOptions() {
  }

  /**
   * Reads must mirror writeToParcel one to one; reordering, adding or removing a field on only one
   * side misaligns every value after it.
   */
  public BramerelMapOptions(Parcel in) {
    if (in.readByte() == 0) {
      this.style = null;
    } else {
      this.style = in.readInt();
    }
    this.customStyle = in.readString();
    this.venueId = in.readString();
    this.buildingId = in.readString();
    this.floor = in.readString();
    this.floorId = in.readString();
    this.poiId = in.readString();
    this.hiddenOutdoor = in.readByte() != 0;
    this.isMaskNonSelectedSite = in.readByte() != 0;


    if (in.readByte() == 0) {
      this.zoomLevel = null;
    } else {
      this.zoomLevel = in.readDouble();
    }
    if (in.readByte() == 0) {
      this.floorSwitchMode = null;
    } else {
      this.floorSwitchMode = in.readInt();
    }
    if (in.readByte() == 0) {
      this.zoomInsets = null;
    } else {
      int left = in.readInt();
      int top = in.readInt();
      int right = in.readInt();
      int bottom = in.readInt();
      this.zoomInsets = Insets.of(left, top, right, bottom);
    }
  }

  /**
   * Required by Parcelable to rebuild instances; createFromParcel delegates to the Parcel
   * constructor.
   */
  public static final Creator<BramerelMapOptions> CREATOR = new Creator<BramerelMapOptions>() {
    @Override
    public BramerelMapOptions createFromParcel(Parcel source) {
      return new BramerelMapOptions(source);
    }

    @Override
    public BramerelMapOptions[] newArray(int size) {
      return new BramerelMapOptions[size];
    }
  };

  public String getBuildingId() {
    return buildingId;
  }

  public String getCustomStyle() {
    return customStyle;
  }

  @Deprecated
  public String getFloor() {
    return floor;
  }

  public String getFloorId() {
    return floorId;
  }

  public String getPoiId() {
    return poiId;
  }

  public Integer getStyle() {
    return style;
  }

  public String getVenueId() {
    return venueId;
  }

  public boolean isHiddenOutdoor() {
    return hiddenOutdoor;
  }

  public Double getZoomLevel() {
    return zoomLevel;
  }

  public Insets getZoomInsets() {
    return zoomInsets;
  }

  public Integer getFloorSwitchMode() {
    return floorSwitchMode;
  }

  public boolean isMaskNonSelectedSite() {
    return isMaskNonSelectedSite;
  }

  public BramerelMapOptions setBuildingId(String buildingId) {
    this.buildingId = buildingId;
    return this;
  }

  public BramerelMapOptions setCustomStyle(String customStyle) {
    this.customStyle = customStyle;
    return this;
  }

  @Deprecated
  public BramerelMapOptions setFloor(String floor) {
    this.floor = floor;
    return this;
  }

  public BramerelMapOptions setFloorId(String floorId) {
    this.floorId = floorId;
    return this;
  }

  public BramerelMapOptions setPoiId(String poiId) {
    this.poiId = poiId;
    return this;
  }

  public BramerelMapOptions setStyle(Integer style) {
    this.style = style;
    return this;
  }

  public BramerelMapOptions setVenueId(String venueId) {
    this.venueId = venueId;
    return this;
  }

  public BramerelMapOptions setHiddenOutdoor(boolean hiddenOutdoor) {
    this.hiddenOutdoor = hiddenOutdoor;
    return this;
  }

  /**
   * The double is autoboxed into the Double field, so getZoomLevel returns non-null from then on.
   */
  public BramerelMapOptions setZoomLevel(double zoomLevel) {
    this.zoomLevel = zoomLevel;
    return this;
  }

  public BramerelMapOptions setZoomInsets(Insets zoomInsets) {
    this.zoomInsets = zoomInsets;
    return this;
  }

  public BramerelMapOptions setFloorSwitchMode(Integer floorSwitchMode) {
    this.floorSwitchMode = floorSwitchMode;
    return this;
  }

  public BramerelMapOptions setIsMaskNonSelectedSite(boolean isMaskNonSelectedSite) {
    this.isMaskNonSelectedSite = isMaskNonSelectedSite;
    return this;
  }
}
