/*
 * Holds one point-of-interest category from the service and carries it between Android components
 * as a Parcelable. Gson maps the JSON key "id" to categoryId, and each of the three title fields
 * carries a LocalizedName key for English, simplified Chinese or traditional Chinese.
 * writeToParcel and the Parcel constructor handle the same six strings in the same order. CREATOR
 * ties that constructor into Android's unparcelling, and PoiCategoryResult uses it to rebuild its
 * list.
 */
package com.bramerel.map.mapxusmap.api.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bramerel.map.mapxusmap.LocalizedName;

public class PoiCategoryInfo implements Parcelable {
    @SerializedName("id")
    private String categoryId;
    /**
     * Without an annotation, Gson matches this field to a JSON key spelled category.
     */
    private String category;

    @LocalizedName("title::en")
    private String titleEn;
    @LocalizedName("title::zh-Hans")
    private String titleCn;
    @LocalizedName("title::zh-Hant")
    private String titleZh;
    @SerializedName("description")
    private String categoryDescription;

    /**
     * Leaves every field null until a setter or deserialization fills it.
     */
    public PoiCategoryInfo() {

    }

    @Override
    public String toString() {
        return "PoiCategoryInfo{" +
                "id='" + categoryId + '\'' +
                ", category='" + category + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", titleCn='" + titleCn + '\'' +
                ", titleZh='" + titleZh + '\'' +
                ", categoryDescription='" + categoryDescription + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format: the Parcel constructor reads the same
        // six strings in the same sequence, so a field added or moved here must be added or moved
        // there too. writeString accepts null, and null reads back as null.
        dest.writeString(this.categoryId);
        dest.writeString(this.category);
        dest.writeString(this.titleEn);
        dest.writeString(this.titleCn);
        dest.writeString(this.titleZh);
        dest.writeString(this.categoryDescription);
    }

    public PoiCategoryInfo(Parcel in) {
        // Reads strictly in the order writeToParcel wrote. If the reads were swapped, languages
        // would be silently mixed: titleCn would receive the English title if it were read before
        // titleEn.
        this.categoryId = in.readString();
        this.category = in.readString();
        this.titleEn = in.readString();
        this.titleCn = in.readString();
        this.titleZh = in.readString();
        this.categoryDescription = in.readString();
    }

    /**
     * Android looks up this public static field by name when it rebuilds the object.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of null
     * slots.
     */
    public static final Parcelable.Creator<PoiCategoryInfo> CREATOR = new Parcelable.Creator<PoiCategoryInfo>() {
        @Override
        public PoiCategoryInfo createFromParcel(Parcel source) {
            return new PoiCategoryInfo(source);
        }

        @Override
        public PoiCategoryInfo[] newArray(int size) {
            return new PoiCategoryInfo[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleZh() {
        return titleZh;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }
}
