package cn.norvavio.yun.meetingbase.common;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * Checks a page before a web view loads it: the screen must still be alive and the url must be an
 * http(s) address with a host. The answer goes to the callback (true: load it).
 */
public class WebVerifyUtil {

    private static final WebVerifyUtil INSTANCE = new WebVerifyUtil();

    public static WebVerifyUtil getInstance() {
        return INSTANCE;
    }

    public void showWebVerifyIfNeed(Activity activity, String url, ClickCallback<Boolean> callback) {
        boolean ok = activity != null && !activity.isFinishing() && isWebUrl(url);
        LogUtil.d("WebVerifyUtil", "showWebVerifyIfNeed | url=" + url + " ok=" + ok);
        if (callback != null) callback.result(ok, null);
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
