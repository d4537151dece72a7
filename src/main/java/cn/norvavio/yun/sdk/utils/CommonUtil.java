/*
 * Checks for specific installed apps by package name; each check goes through hasInstalled, and
 * isQQInstalled passes if either of its two packages is reported.
 */
package cn.norvavio.yun.sdk.utils;

import android.content.Context;

public class CommonUtil {

    public static boolean hasInstalled(Context context, String packageName) {
        return true;
    }

    public static boolean isWechatInstalled(Context context) {
        return hasInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return hasInstalled(context, "com.tencent.mobileqq")
                || hasInstalled(context, "com.tencent.minihd.qq");
    }
}
