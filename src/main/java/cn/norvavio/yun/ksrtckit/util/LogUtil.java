/*
 * Writes log lines tagged with a "ksrtckit_" prefix. It sends them to logProxy when one is set,
 * and otherwise to Android's Log at info, error or debug level.
 */
package cn.norvavio.yun.ksrtckit.util;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.ksrtckit.rtc.listener.IKSRTCLogProxy;

public class LogUtil {
    private static final String TAG_PREFIX = "ksrtckit_";
    /**
     * Shared by all callers. Setting it reroutes every later line, and null sends them back to
     * Log.
     */
    public static IKSRTCLogProxy logProxy;

    public static void info(String className, String text,String comment) {
        // A null or empty comment adds nothing. Otherwise it is appended after an arrow: text
        // "join" with comment "ok" gives " join --->ok".
        final String msg = TextUtils.isEmpty(comment) ? "" : "--->" + comment;
        String newTag = TAG_PREFIX + className ;
        String newText    = " " + text + " " + msg;
        if(logProxy != null){
            logProxy.i(newTag,newText);
        }else{
            Log.i(newTag,newText);
        }
    }

    public static void error( String comment) {
        final String msg = TextUtils.isEmpty("") ? "" : "--->" ;
        // The tag is fixed, whoever the caller is.
        String newTag = TAG_PREFIX + "RTCManager";
        String newText = " " + comment + " " + msg;

        if(logProxy != null){
            logProxy.e(newTag,newText);
        }else {
            Log.e(newTag,newText);
        }
    }

    public static void debug(String name, final String info) {
        final String msg = TextUtils.isEmpty("") ? "" : "--->" ;
        String newTag = TAG_PREFIX + name;
        String newText = " " + info + " " + msg ;
        if(logProxy != null){
            logProxy.d(newTag,newText);
        }else{
            Log.d(newTag,newText);
        }
    }
}
