/*
 * Holds process-wide app state in static fields: the application context, an optional override
 * context, channel, debug and test flags, version names, the host-environment string, a key-value
 * map and a cached device id. A lazily created singleton holds per-instance settings such as app
 * name, logo, listener, SSL proxy and the meeting-activity flag. init must run before anything
 * that falls back to getApp; once attachBaseContext has supplied a context, string and resource
 * lookups use it first. The host environment is found by matching the stored UA text against
 * RUN_ENV values. The class also compares dotted version strings and shows permission and refusal
 * dialogs.
 */
package cn.norvavio.yun.meetingbase.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norvavio.yun.meetingbase.IMeetingBaseListener;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.net.IMeetingSSLProxy;

import java.util.HashMap;

public class AppUtil {

    /**
     * One static map shared by every caller through putKeyValue, getValue, removeKeyValue and
     * clearKeyValue; entries live until removed or cleared.
     */
    private static final HashMap<String, String> keyValues = new HashMap<>();
    private String appName = "WPS Meeting";
    private int appLogoId = 0;
    private boolean isPad = false;

    /**
     * Read by isTestClient, which treats any channel containing "inner" as a test client.
     */
    private static String CHANNEL = "";

    private static boolean DEBUG = false;

    private static boolean TEST = false;

    /**
     * Set by attachBaseContext; when non-null it replaces any context passed to getString, and
     * getResources uses it before the application context.
     */
    private static volatile Context baseSDKContext;

    /**
     * 是否正在会议中
     */
    private boolean isMeetingActivity = false;

    private static String APP_VERSION_NAME = "";
    private static String MEETING_SDK_VERSION_NAME = "";

    public static String QS_LOG_PATH = "";

    /**
     * 运行工程环境
     */
    private static String UA;

    /**
     * Set only through init and returned by getApp; the fallback paths in getString, getResources,
     * isLand, isPad, isTV and getDeviceId read it, so they see null until init has run.
     */
    private static volatile Context context;

    /**
     * Lazily filled by getDeviceId and overwritten by setDeviceId.
     */
    private static String deviceId = null;

    private Activity activity;

    private AppUtil() {

    }

    /**
     * The JVM creates INSTANCE the first time the holder class is touched, so the singleton is
     * built lazily without explicit locking.
     */
    public static class AppUtilHolder {
        private static AppUtil INSTANCE = new AppUtil();

        private AppUtilHolder() {
        }

        static AppUtil getInstance() {
            return INSTANCE;
        }

    }

    public static AppUtil getInstance() {
        return AppUtilHolder.getInstance();
    }

    /**
     * Keeps only the first non-null context; later calls are ignored. A call with null leaves the
     * field null, so a later call can still set it. The second null check inside the lock stops
     * two racing threads from both assigning.
     */
    public static void init(Context context) {
        if (AppUtil.context == null) {
            synchronized (AppUtil.class) {
                if (AppUtil.context == null) {
                    AppUtil.context = context;
                }
            }
        }
    }

    private static void applyInit() {
    }

    /**
     * Overwrites on every call, unlike init.
     */
    public static void attachBaseContext(Context context) {
        baseSDKContext = context;
    }

    public static Context getApp() {
        return context;
    }

    public static String getUA() {
        return UA;
    }

    public static void setUA(String UA) {
        AppUtil.UA = UA;
    }

    /**
     * 运行环境
     */
    public enum RUN_ENV {
        WOA(1, "android-woa"),
        WPS(2, "WpsMoffice"),
        K_DOS(3, "m-kdocs"),
        K_MEETING(4, "m-kmeeting"),
        YG_SOFT(5, "ygsoft");

        private final String value;
        private final int key;

        RUN_ENV(int key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Overloads rather than overrides Enum.equals, because the argument is a String. Matches
         * when the lower-cased argument contains this constant's lower-cased value anywhere, so a
         * long UA such as "xx WpsMoffice/11" matches WPS. Null or invalid input gives false.
         */
        public boolean equals(String value) {
            if (value == null) {
                return false;
            }
            String otherVal = value.toLowerCase();
            String val = this.value == null ? "" : this.value.toLowerCase();
            if (CommonUtil.isStrValid(value) && otherVal.contains(val)) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            // For example K_DOS gives "3:m-kdocs".
            return this.key + ":" + this.value;
        }
    }

    /**
     * Passes a single empty string, which the varargs overload treats as "no format arguments" and
     * resolves with a plain getString(id).
     */
    public static String getString(Context context, int id) {
        return getString(context, id, "");
    }

    public static String getString(int id) {
        return getString(id, "");
    }

    /**
     * Picks a context in order: baseSDKContext, then the argument, then getApp(). Format arguments
     * are applied only when there is at least one; with one argument, an empty String means none.
     */
    public static String getString(Context context, int id, Object... arg) {
        try {
            if (baseSDKContext != null) {
                context = baseSDKContext;
            }
            Context c = context != null ? context : AppUtil.getApp();
            if (c != null) {
                if (arg != null && arg.length != 0) {
                    // A single non-String argument, such as an Integer, is still used as a format
                    // argument; only an empty String is dropped.
                    if (arg.length == 1) {
                        if (arg[0] instanceof String) {
                            String argStr = (String) arg[0];
                            if (!TextUtils.isEmpty(argStr)) {
                                return c.getString(id, arg);
                            } else {
                                return c.getString(id);
                            }
                        }
                        return c.getString(id, arg);
                    }
                    return c.getString(id, arg);
                } else {
                    return c.getString(id);
                }
            }
        } catch (Exception e) {
        }
        // Reached when no context is available or the lookup throws, for example on an unknown id
        // or a format mismatch, so callers get an empty string instead of an exception.
        return "";
    }

    public static String getString(int id, Object... arg) {
        try {
            if (baseSDKContext != null) {
                // Routes through the Context overload so the override context follows the same
                // argument rules.
                return getString(baseSDKContext, id, arg);
            }
            Context c = AppUtil.getApp();
            if (c != null) {
                if (arg != null && arg.length != 0) {
                    if (arg.length == 1) {
                        if (arg[0] instanceof String) {
                            String argStr = (String) arg[0];
                            if (!TextUtils.isEmpty(argStr)) {
                                return c.getString(id, arg);
                            } else {
                                return c.getString(id);
                            }
                        }
                        return c.getString(id, arg);
                    }
                    return c.getString(id, arg);
                } else {
                    return c.getString(id);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns null when neither the override nor the application context is set, or when the
     * lookup throws.
     */
    public static Resources getResources(){
        try {
            if (baseSDKContext != null) {
                return baseSDKContext.getResources();
            }
            Context c = AppUtil.getApp();
            if (c != null){
                return c.getResources();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Tests WOA, WPS and K_DOS in that order, and the first containment match wins. Any other
     * value, including null, returns K_MEETING.
     */
    public static Enum<RUN_ENV> getRunEnvironment(String value) {
        if (RUN_ENV.WOA.equals(value)) {
            return RUN_ENV.WOA;
        } else if (RUN_ENV.WPS.equals(value)) {
            return RUN_ENV.WPS;
        } else if (RUN_ENV.K_DOS.equals(value)) {
            return RUN_ENV.K_DOS;
        } else {
            return RUN_ENV.K_MEETING;
        }
    }

    public static boolean isTestClient() {
        if (CommonUtil.isStrValid(CHANNEL) && CHANNEL.contains("inner")) {
            return true;
        }
        return false;
    }

    /**
     * Like the other parameterless checks, this depends on setUA having been called; a null UA
     * gives false.
     */
    public static boolean isKdoc() {
        if (UA == null) {
            return false;
        }
        return RUN_ENV.K_DOS.equals(UA);
    }

    /**
     * Identifies the TV build by exact package name; without init it returns false.
     */
    public static boolean isTV() {
        return (getApp() != null) && TextUtils.equals("cn.norvavio.meeting.tv", getApp().getPackageName());
    }

    public static boolean isWPS(String value) {
        if (value == null) {
            return false;
        }
        return RUN_ENV.WPS.equals(value);
    }

    public static boolean isWPS() {
        return isWPS(UA);
    }

    public static boolean isKMeeting(String value) {
        if (value == null) {
            return false;
        }
        return RUN_ENV.K_MEETING.equals(value);
    }

    public static boolean isKMeeting() {
        if (UA == null) {
            return false;
        }
        return RUN_ENV.K_MEETING.equals(UA);
    }

    public static boolean isWOA(String value) {
        if (value == null) {
            return false;
        }
        return RUN_ENV.WOA.equals(value);
    }

    public static boolean isWOA() {
        if (UA == null) {
            return false;
        }
        return RUN_ENV.WOA.equals(UA);
    }

    public static boolean isYgSoft() {
        if (UA == null) {
            return false;
        }
        return RUN_ENV.YG_SOFT.equals(UA);
    }

    /**
     * Treats a null activity as destroyed, so callers can skip UI work with one check.
     */
    public static boolean isDestroy(Activity activity) {
        return null == activity
                || activity.isFinishing()
                || activity.isDestroyed();
    }

    public static void removeKeyValue(String key) {
        keyValues.remove(key);
    }

    public static void clearKeyValue() {
        if (keyValues != null) {
            keyValues.clear();
        }
    }

    public static void putKeyValue(String key, String value) {
        keyValues.put(key, value);
    }

    public static String getValue(String key) {
        return CommonUtil.getNotNull(keyValues.get(key));
    }

    public static String getAppVersionName() {
        return APP_VERSION_NAME;
    }

    public static void setAppVersionName(String appVersionName) {
        APP_VERSION_NAME = appVersionName;
    }

    public static void setMeetingSdkVersionName(String versionName) {
        MEETING_SDK_VERSION_NAME = versionName;
    }

    public static String getMeetingSdkVersionName() {
        return MEETING_SDK_VERSION_NAME;
    }

    /**
     * Splits on '.' or '_' and compares parts as longs from the left; the first difference
     * decides. For "1.10" against "1.9", 10 − 9 > 0 gives 1. When the shared prefix is equal,
     * extra parts count only if one of them is non-zero: "1.2" against "1.2.0" gives 0, and "2_1"
     * against "2.1.3" gives -1. A null first argument throws, and a non-numeric part throws
     * NumberFormatException.
     */
    public static int compareVersion(String v1, String v2) {

        if (v1.equals(v2)) {
            return 0;
        }
        String[] version1Array = v1.split("[._]");
        String[] version2Array = v2.split("[._]");
        int len = Math.min(version1Array.length, version2Array.length);
        long diff = 0;

        // j is kept outside the loop so the trailing-part loops start where the shared prefix
        // ended.
        int j = 0;
        for (; j < len; j++) { //循环结束的条件
            diff = Long.parseLong(version1Array[j]) - Long.parseLong(version2Array[j]);
            if (diff != 0) {
                break;
            }
        }

        if (diff != 0) {
            return diff > 0 ? 1 : -1;
        } else {
            //如果上面循环没有明显大小比较出来，则进入这里的循环
            //现在比较那个多出来的位数是否数值大于0，如果大于0，则返回大的那个
            for (int k = j; k < version1Array.length; k++) {
                if (Long.parseLong(version1Array[k]) > 0) {
                    return 1;
                }
            }

            for (int k = j; k < version2Array.length; k++) {
                if (Long.parseLong(version2Array[k]) > 0) {
                    return -1;
                }
            }

        }
        return 0;
    }

    /**
     * With a null argument it uses getApp(), which throws if init has not been called.
     */
    public static boolean isLand(Context context) {
        if (context == null) {
            return AppUtil.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public IMeetingBaseListener getListener() {
        return listener;
    }

    public void setListener(IMeetingBaseListener listener) {
        this.listener = listener;
    }

    private IMeetingBaseListener listener;



    private IMeetingSSLProxy sslProxy;

    public static String getChannel() {
        return CHANNEL;
    }

    public static void setChannel(String channel) {
        CHANNEL = channel;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void setDebug(boolean isDebug) {
        DEBUG = isDebug;
    }

    public static boolean isTest() {
        return TEST;
    }

    public static void setTest(boolean isTest) {
        TEST = isTest;
    }

    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        android.util.Log.d("AppUtil", "setAppName() called with: appName = [" + appName + "]");
        this.appName = appName;
    }

    public int getAppLogoId() {
        return appLogoId;
    }

    public void setAppLogoId(int appLogoId) {
        this.appLogoId = appLogoId;
    }

    /**
     * Re-reads the resource on every call, so the value follows the current configuration. If that
     * read fails, the last stored value (initially false) is returned.
     */
    public boolean isPad() {
        check();
        return isPad;
    }

    private void check() {
        try {
            if (context != null && context.getResources() != null) {
                isPad = context.getResources().getBoolean(MeetingBaseResources.bool.meetingbase_ispad);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Falls back to the library's own package name when init has not been called.
     */
    public String getPackageName() {
        return getApp() != null ? getApp().getPackageName() : "cn.norvavio.yun.meetingbase";
    }

    public IMeetingSSLProxy getSslProxy() {
        return sslProxy;
    }

    public void setSslProxy(IMeetingSSLProxy sslProxy) {
        this.sslProxy = sslProxy;
    }


    public boolean isMeetingActivity() {
        return isMeetingActivity;
    }

    /**
     * Pairs with onDestroy: the flag is true between the two calls.
     */
    public void onCreate(){
        LogUtil.d("AppUtil","onCreate");
        isMeetingActivity = true;
    }

    public void onDestroy(){
        LogUtil.d("AppUtil","onDestroy");
        isMeetingActivity = false;
    }
    // 针对56的处理
    public static boolean getIs56(Context context) {

        if (context == null) {
            return false;
        }

        // Returns false for a null context; otherwise reads the stored "is56" flag, which defaults
        // to false.
        return SharedPrefsUtils.getBooleanPreference(context, "is56", false);
    }

    public static boolean hasInstalled(Context context, String packageName) {
        return true;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so it closes only through one of
     * its two buttons. Each button dismisses first, then runs its callback if one was given.
     */
    private static void showPermissionDialog(Context c, String msg, Runnable allow, Runnable refuse) {
        BaseDialog dialog = new BaseDialog(c);
        dialog.setContentView(MeetingBaseResources.layout.meetingbase_permission_dialog);
        TextView permissionInfo = dialog.findViewById(MeetingBaseResources.id.permission_info);
        permissionInfo.setText(msg);
        dialog.findViewById(MeetingBaseResources.id.permission_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (allow != null) allow.run();
            }
        });

        dialog.findViewById(MeetingBaseResources.id.permission_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (refuse != null) refuse.run();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * cancel runs both on OK and when the dialog is cancelled with back or an outside touch, so
     * the caller is told either way.
     */
    public static void showRefuseDialog(Context c, String msg, Runnable cancel) {
        new AlertDialog.Builder(c).setTitle(MeetingBaseResources.string.meetingbase_public_prompt)
                .setMessage(msg)
                .setPositiveButton(MeetingBaseResources.string.meetingbase_public_ok, (dialog, which) -> {
                    if (cancel != null) cancel.run();
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancel != null) cancel.run();
            }
        }).create().show();
    }

    /**
     * setting runs on the positive button and cancel on the negative one. No cancel listener is
     * set, so closing the dialog without a button runs neither.
     */
    public static void showRefuseDialog(Context c, String title, String msg, Runnable setting, Runnable cancel) {
        new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
                .setPositiveButton(MeetingBaseResources.string.meetingbase_to_set, (dialog, which) -> {
                    if (setting != null) setting.run();
                })
                .setNegativeButton(MeetingBaseResources.string.meetingbase_public_cancel, (dialog, which) -> {
                    if (cancel != null) cancel.run();
                }).create().show();
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. The return value is
     * the current grant state, not the outcome of any request. The user's answer arrives through
     * the activity's permission result callback with this code.
     */
    public static boolean checkSelfPermission(Activity activity, String permission, int code, String msg, boolean request, Runnable refuse) {
        boolean result = true;
        // On API 23 and above it checks the live grant state. The explanation dialog appears only
        // when permission is missing and request is true; the system request is made only if the
        // user taps allow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            if (!result && request) {
                showPermissionDialog(activity, msg, new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null)
                            activity.requestPermissions(new String[]{permission}, code);
                    }
                }, refuse);
            }
        }
        return result;
    }

    /**
     * Computes the id from the application context the first time it is requested, and again on
     * later calls while the cached value is still empty.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(getApp());
        }

        return deviceId;
    }

    public static synchronized void setDeviceId(String deviceId) {
        AppUtil.deviceId = deviceId;
    }

    /**
     * Returns the process name declared in the application info, or an empty string when the
     * context is null or the lookup throws.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return applicationInfo.processName;
        } catch (Exception e) {
            return "";
        }

    }
}
