/*
 * Urgent-notice state: a read flag plus finished and unfinished lists of Long values. It can be
 * used with Gson, Java serialization and Android Parcel. equals and hashCode cover all three
 * fields. writeToParcel and the Parcel constructor must keep the same field order for a round trip
 * to work.
 */
package com.velberia.kim.core.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UrgentInfo implements Parcelable, Serializable {
    @SerializedName("read")
    public boolean read;
    @SerializedName("finished")
    public List<Long> finished;
    @SerializedName("unfinished")
    public List<Long> unfinished;

    public UrgentInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        UrgentInfo that = (UrgentInfo) o;

        // Objects.equals treats two null lists as equal but treats a null list and an empty list
        // as different.
        return read == that.read && Objects.equals(finished, that.finished) && Objects.equals(unfinished, that.unfinished);
    }

    @Override
    public int hashCode() {
        return Objects.hash(read, finished, unfinished);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here (byte, then finished, then unfinished) must match the Parcel
        // constructor exactly, or values would be read into the wrong fields.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeList(this.finished);
        dest.writeList(this.unfinished);
    }

    protected UrgentInfo(Parcel in) {
        this.read = in.readByte() != 0;
        // Both lists are created before readList fills them, so after unparceling they are never
        // null, even if a null list was written.
        this.finished = new ArrayList<>();
        in.readList(this.finished, Long.class.getClassLoader());
        this.unfinished = new ArrayList<>();
        in.readList(this.unfinished, Long.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild an UrgentInfo from a Parcel.
     */
    public static final Creator<UrgentInfo> CREATOR = new Creator<UrgentInfo>() {
        @Override
        public UrgentInfo createFromParcel(Parcel source) {
            return new UrgentInfo(source);
        }

        @Override
        public UrgentInfo[] newArray(int size) {
            return new UrgentInfo[size];
        }
    };
}
