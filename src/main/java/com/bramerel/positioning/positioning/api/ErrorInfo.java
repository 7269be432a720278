/*
 * Carries an error code and message across Parcel boundaries. The constructor fills in a default
 * message when none is given, and the parcel constructor and writeToParcel read and write the same
 * two fields in the same order.
 */
package com.bramerel.positioning.positioning.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {

    private int errorCode;
    private String errorMessage;
    /**
     * Codes 100 to 107 are errors, and 108 marks a warning.
     */
    public static final int ERROR_UNKNOWN = 100;
    public static final int ERROR_NETWORK = 101;
    public static final int ERROR_LACKS_PERMISSION = 102;
    public static final int ERROR_WIFI_DISABLED = 103;
    public static final int ERROR_LOCATION_SERVICE_DISABLED = 104;
    public static final int ERROR_LACKS_SENSOR = 105;
    public static final int ERROR_NONSUPPORT = 106;
    public static final int ERROR_SERVER_EXCEPTION = 107;

    public static final int WARNING = 108;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        // A null message falls back by code: 101 and 107 get their own text, and every other code,
        // including 108, becomes "Unknown error".
        if (errorMessage!=null){
            this.errorMessage = errorMessage;
        }else {
            switch (errorCode){
                case ERROR_NETWORK:
                    this.errorMessage = "Network error";
                    break;
                case ERROR_SERVER_EXCEPTION:
                    this.errorMessage = "Server exception";
                    break;
                default:
                    this.errorMessage = "Unknown error";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ErrorInfo(Parcel source){
        // Must read in the order writeToParcel writes: the int code first, then the string.
        errorCode = source.readInt();
        errorMessage = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field, which
     * Parcelable requires.
     */
    public final static Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel source) {
            return new ErrorInfo(source);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
