package cn.norvavio.yun.meetingbase.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Throttle per action key: a repeat of the same key within the interval is "too fast". */
public final class FastActionLimitHelper {
    private static final long INTERVAL_MS = 1000;
    private static final Map<String, Long> LAST = new HashMap<>();

    private FastActionLimitHelper() {
    }

    /** True when the key was done less than a second ago; otherwise records now and returns false. */
    public static synchronized boolean isFastDo(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(key);
        if (last != null && now - last < INTERVAL_MS) return true;
        LAST.put(key, now);
        return false;
    }
}
