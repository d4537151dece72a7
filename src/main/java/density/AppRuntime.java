/*
 * Gives static access to the Application and to build facts read from it: the version name, an
 * optional version-name override, and the debuggable flag. The Application is found lazily through
 * the framework ActivityThread by reflection and is cached once found. Each lookup returns an
 * empty string or false when the Application can't be found or a read fails. It also owns one
 * TimedHandler on the main looper, which the toast helper shares.
 */
package density;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.norvavio.woa.lib.wlog.WLog;

/**
 * App中获取Application与当前的环境相关的方法
 *
 */
public final class AppRuntime
{
    /**
     * Because this is a TimedHandler, each message dispatched through it is timed in debuggable
     * builds.
     */
    private static final TimedHandler mainHandler = new TimedHandler(Looper.getMainLooper());

    private static Application application;

    /**
     * 覆盖的版本名，非空时优先返回
     */
    private static String versionNameOverride;

    private static final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();

    public static String getVersionName() {
        Application application = getApplication();
        if (null == application) {
            return "";
        }

        String versionName = "";
        try {
            versionName = getApplication().getPackageManager().getPackageInfo(
                    getApplication().getPackageName(), 0).versionName;
        } catch (Exception exception) {
            WLog.error("util-WAppRuntime", "getVersionName Exception!" + exception);
        }
        return versionName;
    }

    public static Application getApplication()
    {
        // Only a non-null result is cached, so a failed lookup is retried on the next call.
        if (application == null)
        {
            application = findApplication();
        }
        return application;
    }

    /**
     * 通过反射获取application
     * 需要访问不安全的hide api
     *
     * @return Application
     */
    @SuppressLint("PrivateApi")
    private static Application findApplication()
    {
        try
        {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            // Both methods are invoked reflectively, and currentActivityThread is static, hence
            // the null receiver. Any failure, including a missing class or method, is logged and
            // yields null.
            return (Application) activityThreadClass.getMethod("getApplication").invoke(activityThread);
        }
        catch (Exception e)
        {
            WLog.info("util-WAppRuntime", ExceptionFormatter.INSTANCE.format(e));
            return null;
        }
    }

    /**
     * 获取主线程Handler对象
     *
     * @return 主线程Handler对象
     */
    public static TimedHandler getMainHandler() {
        return mainHandler;
    }

    /**
     * 返回版本名,优先返回versionNameOverride
     *
     * @return versionName
     */
    public static String getVersionNameOrDefault() {
        // An override that is null or empty falls through to the package manager lookup.
        if (TextUtils.isEmpty(versionNameOverride)) {
            return getVersionName();
        } else {
            return versionNameOverride;
        }
    }

    /**
     * 是否debug环境
     *
     * @return 是否debug环境
     */
    public static boolean isDebuggable() {
        Application application = getApplication();
        if (null == application) {
            return false;
        }

        try {
            // Any exception while reading the application flags reports false rather than
            // propagating.
            return (getApplication().getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception exception) {
            WLog.info("util-WAppRuntime", ExceptionFormatter.INSTANCE.format(exception));
            return false;
        }
    }
}
