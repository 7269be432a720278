/*
 * Describes a point of interest and passes it through an Android Parcel: its id, name and
 * per-language names, building and floor data, an ordinal, optional coordinates, a type and
 * per-language accessibility text. The fields are public and also have void setters, so setter
 * calls cannot be chained. writeToParcel and Poi(Parcel) share one fixed layout: eleven strings,
 * then latitude and longitude each as a presence byte plus a double, then seven strings. toString
 * renders every field in declaration order.
 */
package com.bramerel.map.mapxusmap.api.map.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Poi implements Parcelable {

  public String id;

  public String name;

  public String nameEn;

  public String nameZh;

  public String nameCn;

  public String nameJa;

  public String nameKo;

  public String buildingId;

  public String floor;

  public String floorName;

  /**
   * Kept as a String and parceled with writeString like the other text fields, not as a number.
   */
  public String ordinal;

  /**
   * Boxed so a missing coordinate stays null; in the parcel it is preceded by a presence flag
   * instead of being written directly.
   */
  public Double latitude;

  public Double longitude;

  public String type;

  public String accessibilityDetail;

  public String accessibilityDetailEn;

  public String accessibilityDetailZh;

  public String accessibilityDetailCn;

  public String accessibilityDetailJa;

  public String accessibilityDetailKo;

  /**
   * Leaves every field null; callers fill it through the public fields or the setters.
   */
  public Poi() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Strings are written directly because Parcel.writeString accepts null and readString returns it
   * as null, so no flag byte is needed for them.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.nameEn);
    dest.writeString(this.nameZh);
    dest.writeString(this.nameCn);
    dest.writeString(this.nameJa);
    dest.writeString(this.nameKo);
    dest.writeString(this.buildingId);
    dest.writeString(this.floor);
    dest.writeString(this.floorName);
    dest.writeString(this.ordinal);
    // For example, latitude 22.3 writes byte 1 and then the double, while a null latitude writes
    // only byte 0. The reader must therefore check the flag before reading a double.
    if (latitude == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(latitude);
    }
    if (longitude == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(longitude);
    }
    dest.writeString(this.type);
    dest.writeString(this.accessibilityDetail);
    dest.writeString(this.accessibilityDetailEn);
    dest.writeString(this.accessibilityDetailZh);
    dest.writeString(this.accessibilityDetailCn);
    dest.writeString(this.accessibilityDetailJa);
    dest.writeString(this.accessibilityDetailKo);
  }

  /**
   * Must read fields in exactly the order writeToParcel wrote them; any mismatch shifts every
   * later value, and the accessibility strings come last.
   */
  public Poi(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.nameEn = in.readString();
    this.nameZh = in.readString();
    this.nameCn = in.readString();
    this.nameJa = in.readString();
    this.nameKo = in.readString();
    this.buildingId = in.readString();
    this.floor = in.readString();
    this.floorName = in.readString();
    this.ordinal = in.readString();


    // The flag byte is consumed first, and a zero yields null without reading a double, which
    // keeps the stream aligned for longitude.
    if (in.readByte() == 0) {
      latitude = null;
    } else {
      latitude = in.readDouble();
    }


    if (in.readByte() == 0) {
      longitude = null;
    } else {
      longitude = in.readDouble();
    }


    this.type = in.readString();
    this.accessibilityDetail = in.readString();
    this.accessibilityDetailEn = in.readString();
    this.accessibilityDetailZh = in.readString();
    this.accessibilityDetailCn = in.readString();
    this.accessibilityDetailJa = in.readString();
    this.accessibilityDetailKo = in.readString();
  }

  /**
   * Parcelable needs this to rebuild objects; createFromParcel delegates to the Parcel
   * constructor, and newArray returns an array filled with nulls.
   */
  public static final Creator<Poi> CREATOR = new Creator<Poi>() {
    @Override
    public Poi createFromParcel(Parcel source) {
      return new Poi(source);
    }

    @Override
    public Poi[] newArray(int size) {
      return new Poi[size];
    }
  };

  public String getAccessibilityDetail() {
    return accessibilityDetail;
  }

  public String getAccessibilityDetailCn() {
    return accessibilityDetailCn;
  }

  public String getAccessibilityDetailEn() {
    return accessibilityDetailEn;
  }

  public String getAccessibilityDetailJa() {
    return accessibilityDetailJa;
  }

  public String getAccessibilityDetailKo() {
    return accessibilityDetailKo;
  }

  public String getAccessibilityDetailZh() {
    return accessibilityDetailZh;
  }

  public String getBuildingId() {
    return buildingId;
  }

  public String getFloor() {
    return floor;
  }

  public String getFloorName() {
    return floorName;
  }

  public String getId() {
    return id;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getName() {
    return name;
  }

  public String getNameCn() {
    return nameCn;
  }

  public String getNameEn() {
    return nameEn;
  }

  public String getNameJa() {
    return nameJa;
  }

  public String getNameKo() {
    return nameKo;
  }

  public String getNameZh() {
    return nameZh;
  }

  public String getOrdinal() {
    return ordinal;
  }

  public String getType() {
    return type;
  }

  public void setAccessibilityDetail(String accessibilityDetail) {
    this.accessibilityDetail = accessibilityDetail;
  }

  public void setAccessibilityDetailCn(String accessibilityDetailCn) {
    this.accessibilityDetailCn = accessibilityDetailCn;
  }

  public void setAccessibilityDetailEn(String accessibilityDetailEn) {
    this.accessibilityDetailEn = accessibilityDetailEn;
  }

  public void setAccessibilityDetailJa(String accessibilityDetailJa) {
    this.accessibilityDetailJa = accessibilityDetailJa;
  }

  public void setAccessibilityDetailKo(String accessibilityDetailKo) {
    this.accessibilityDetailKo = accessibilityDetailKo;
  }

  public void setAccessibilityDetailZh(String accessibilityDetailZh) {
    this.accessibilityDetailZh = accessibilityDetailZh;
  }

  public void setBuildingId(String buildingId) {
    this.buildingId = buildingId;
  }

  public void setFloor(String floor) {
    this.floor = floor;
  }

  public void setFloorName(String floorName) {
    this.floorName = floorName;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Accepts null, which writeToParcel then stores as a lone 0 flag byte.
   */
  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameCn(String nameCn) {
    this.nameCn = nameCn;
  }

  public void setNameEn(String nameEn) {
    this.nameEn = nameEn;
  }

  public void setNameJa(String nameJa) {
    this.nameJa = nameJa;
  }

  public void setNameKo(String nameKo) {
    this.nameKo = nameKo;
  }

  public void setNameZh(String nameZh) {
    this.nameZh = nameZh;
  }

  public void setOrdinal(String ordinal) {
    this.ordinal = ordinal;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * String fields are wrapped in single quotes, so a null id appears as id='null', while latitude
   * and longitude are unquoted. For example, id "p1" with no coordinates gives Poi{id='p1', ...,
   * latitude=null, longitude=null, ...}.
   */
  @Override
  public String toString() {
    return "Poi{" +
        "id='" + id + '\'' +
        ", name='" + name + '\'' +
        ", nameEn='" + nameEn + '\'' +
        ", nameZh='" + nameZh + '\'' +
        ", nameCn='" + nameCn + '\'' +
        ", nameJa='" + nameJa + '\'' +
        ", nameKo='" + nameKo + '\'' +
        ", buildingId='" + buildingId + '\'' +
        ", floor='" + floor + '\'' +
        ", floorName='" + floorName + '\'' +
        ", ordinal='" + ordinal + '\'' +
        ", latitude=" + latitude +
        ", longitude=" + longitude +
        ", type='" + type + '\'' +
        ", accessibilityDetail='" + accessibilityDetail + '\'' +
        ", accessibilityDetailEn='" + accessibilityDetailEn + '\'' +
        ", accessibilityDetailZh='" + accessibilityDetailZh + '\'' +
        ", accessibilityDetailCn='" + accessibilityDetailCn + '\'' +
        ", accessibilityDetailJa='" + accessibilityDetailJa + '\'' +
        ", accessibilityDetailKo='" + accessibilityDetailKo + '\'' +
        '}';
  }
}
