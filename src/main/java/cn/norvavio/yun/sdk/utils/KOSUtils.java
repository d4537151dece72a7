package cn.norvavio.yun.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs, with its version as the system property gives it (WebViewUtil
 * puts it in the wpsua cookie). A ROM is known by its version property; none found is Unknow.
 */
public final class KOSUtils {
    public enum ROM {
        MIUI("ro.miui.ui.version.name"),
        EMUI("ro.build.version.emui"),
        Flyme("ro.build.display.id"),
        ColorOS("ro.build.version.opporom"),
        FuntouchOS("ro.vivo.os.version"),
        Unknow(null);

        private final String property;
        private String version = "";
        private int baseVersion = -1;

        ROM(String property) {
            this.property = property;
        }

        public String getVersion() {
            return version;
        }

        /** The leading number of the version ("V12.5" gives 12), -1 when there is none. */
        public int getBaseVersion() {
            return baseVersion;
        }
    }

    private static ROM sRom;

    private KOSUtils() {
    }

    public static synchronized ROM getRomType() {
        if (sRom == null) {
            sRom = ROM.Unknow;
            for (ROM rom : ROM.values()) {
                if (rom.property == null) continue;
                String value = getProp(rom.property);
                if (rom == ROM.Flyme && (value == null || !value.toLowerCase().contains("flyme")
                        || !"meizu".equalsIgnoreCase(Build.MANUFACTURER))) continue;
                if (!TextUtils.isEmpty(value)) {
                    rom.version = value;
                    String digits = value.replaceAll("^\\D*(\\d+).*$", "$1");
                    rom.baseVersion = digits.matches("\\d+") ? Integer.parseInt(digits) : -1;
                    sRom = rom;
                    break;
                }
            }
        }
        return sRom;
    }

    private static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
