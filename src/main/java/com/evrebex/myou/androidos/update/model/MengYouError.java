/*
 * Holds an int error code and a text message, and lets Android pass them between components as a
 * Parcelable. writeToParcel writes code then message, and the Parcel constructor must read them
 * back in that same order, because a Parcel stores no field names. The framework uses CREATOR to
 * rebuild instances and arrays.
 */
package com.evrebex.myou.androidos.update.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MengYouError implements Parcelable {
    /**
     * appKey不正确
     */
    public static final int CODE_APPKEY_ERROR = 101;
    /**
     * versionCode不正确
     */
    public static final int CODE_VERSIONCODE_ERROR = 102;


    /**
     * Can be one of the CODE_ constants above or any other int; nothing here checks the range.
     */
    public int code;
    public String message;

    public MengYouError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MengYouError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.code);
        out.writeString(this.message);
    }

    public MengYouError(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Creator<MengYouError> CREATOR = new Creator<MengYouError>() {
        @Override
        public MengYouError createFromParcel(Parcel source) {
            return new MengYouError(source);
        }

        @Override
        public MengYouError[] newArray(int size) {
            return new MengYouError[size];
        }
    };

}
