package cn.norvavio.yun.meetingbase.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

/** Facts about this device for reports, user agents and the meeting's device list. */
public class DeviceUtil {

    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        return model.toLowerCase(Locale.ROOT).startsWith(maker.toLowerCase(Locale.ROOT)) ? model : (maker + " " + model).trim();
    }

    /** A large screen (sw >= 600dp class) counts as a pad. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** ANDROID_ID, or a random id kept in the preferences when the system gives none. */
    public static String getDeviceId(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        id = SharedPrefsUtils.getStringPreference(context, "meeting_device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SharedPrefsUtils.setStringPreference(context, "meeting_device_id", id);
        }
        return id;
    }

    public static String getCpuIsa() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** Total memory in bytes, as text. */
    public static String getTotalMemory() {
        Context context = AppUtil.getApp();
        if (context == null) return "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    /** Free bytes of the data partition, as text. */
    public static String getAllAvailableSize() {
        return String.valueOf(getSdSize());
    }

    /** Free bytes of the data partition. */
    public static long getSdSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** Screen diagonal in inches, one decimal. */
    public static String getScreenPhysicalSize() {
        Context context = AppUtil.getApp();
        if (context == null) return "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = dm.widthPixels / dm.xdpi, y = dm.heightPixels / dm.ydpi;
        return String.format(Locale.ROOT, "%.1f", Math.sqrt(x * x + y * y));
    }

    /** "width*height" in pixels. */
    public static String getDisplayMetrics() {
        Context context = AppUtil.getApp();
        if (context == null) return "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Share of CPU time busy since boot, in percent, from /proc/stat; "" when unreadable. */
    public static String getTotalCpuRate() {
        try (RandomAccessFile f = new RandomAccessFile("/proc/stat", "r")) {
            String[] p = f.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < p.length; i++) total += Long.parseLong(p[i]);
            long idle = Long.parseLong(p[4]);
            return total == 0 ? "" : String.format(Locale.ROOT, "%.1f", 100.0 * (total - idle) / total);
        } catch (Exception e) {
            return "";
        }
    }

    /** This process's heap in use against the heap limit, in percent. */
    public static String getProcessMemoryRate() {
        Runtime rt = Runtime.getRuntime();
        return String.format(Locale.ROOT, "%.1f", 100.0 * (rt.totalMemory() - rt.freeMemory()) / rt.maxMemory());
    }
}
