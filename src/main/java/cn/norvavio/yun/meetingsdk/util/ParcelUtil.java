package cn.norvavio.yun.meetingsdk.util;

import android.os.Parcel;

/**
 * Booleans in a Parcel as one int (1 true, 0 false), readable on every API level.
 */
public final class ParcelUtil {

    private ParcelUtil() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
