/*
 * Holds a flag, a download address, a name, a checksum, version text, a description, a byte size
 * and two mode flags, and carries them across components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on one
 * side without the other shifts every later read. Each boolean travels as one byte, 1 for true and
 * 0 for false, and any nonzero byte reads back as true.
 */
package com.evrebex.myou.androidos.update.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Update implements Parcelable {
    public boolean hasUpdate;
    public String downloadUrl;
    public String name;
    public String fileMd5;
    /**
     * Kept as a String, not a number, so it is parceled with writeString and quoted as text in
     * toString.
     */
    public String versionCode;
    public String updateDesc;

    public long fileSize;
    public boolean isSilentDownload;
    public boolean isForceUpdate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Every value, including the booleans and the long, is wrapped in single quotes, e.g.
        // fileSize='1024' and hasUpdate='true'.
        return "Update{" +
                "hasUpdate='" + hasUpdate + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", name='" + name + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", updateDesc='" + updateDesc + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", isSilentDownload='" + isSilentDownload + '\'' +
                ", isForceUpdate='" + isForceUpdate + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(this.hasUpdate ? (byte) 1 : (byte) 0);
        out.writeString(this.downloadUrl);
        out.writeString(this.name);
        out.writeString(this.fileMd5);
        out.writeString(this.versionCode);
        out.writeString(this.updateDesc);
        out.writeLong(this.fileSize);
        out.writeByte(this.isSilentDownload ? (byte) 1 : (byte) 0);
        out.writeByte(this.isForceUpdate ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the same fields in the same order as writeToParcel. A Parcel written by another field
     * layout would give misaligned values rather than an error.
     */
    public Update(Parcel in) {
        this.hasUpdate = in.readByte() != 0;
        this.downloadUrl = in.readString();
        this.name = in.readString();
        this.fileMd5 = in.readString();
        this.versionCode = in.readString();
        this.updateDesc = in.readString();
        this.fileSize = in.readLong();
        this.isSilentDownload = in.readByte() != 0;
        this.isForceUpdate = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Update> CREATOR = new Parcelable.Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel source) {
            return new Update(source);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
}
