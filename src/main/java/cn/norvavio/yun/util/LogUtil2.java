package cn.norvavio.yun.util;

import android.util.Log;

/** Log lines of the shell's network and pay code. */
public class LogUtil2 {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
