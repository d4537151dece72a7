package cn.wpsx.support.base.log;

import android.util.Log;

/** The support library's log: errors go to the platform log. */
public final class KLog {
    private KLog() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
