package cn.norvavio.yun.meetingbase.util;

import android.os.Build;

public final class RomUtils {
    private RomUtils() {
    }

    /** Devices whose screen curves on all four edges (Huawei Mate 40/50 Pro and P50 Pro series). */
    public static boolean isFourCurvedScreen() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        String[] prefixes = {"NOH-", "NOP-", "DCO-", "JAD-", "CET-", "BNE-"};
        for (String p : prefixes) if (model.startsWith(p)) return true;
        return false;
    }
}
