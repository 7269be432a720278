package com.bramerel.map.mapxusmap.api.services.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common part of every search result: status 0 means success, otherwise it holds the error code,
 * error tells the kind of failure and errorMessage the server's error body.
 */
public abstract class SearchResult implements Parcelable {
    public int status;
    public ERRORNO error;
    public String errorMessage;

    public SearchResult() {
    }

    public SearchResult(Parcel in) {
        this.status = in.readInt();
        int error = in.readInt();
        this.error = error == -1 ? null : ERRORNO.values()[error];
        this.errorMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.error == null ? -1 : this.error.ordinal());
        dest.writeString(this.errorMessage);
    }

    public enum ERRORNO {
        RESULT_NOT_FOUND,
        NETWORK_TIME_OUT,
        NETWORK_ERROR,
        SEARCH_OPTION_ERROR
    }
}
