package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.os.SystemClock;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Logs how long entering a meeting takes: reset at the main view's start, then one mark per step. */
public class TimeTool {
    private static final String TAG = "TimeTool";
    private static final TimeTool INSTANCE = new TimeTool();

    private long startTime = SystemClock.elapsedRealtime();
    private long lastTime = startTime;

    public static TimeTool getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }

    /** Logs the step with the time since the previous mark and since reset, in ms. */
    public synchronized void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        LogUtil.i(TAG, step + " | +" + (now - lastTime) + "ms, total " + (now - startTime) + "ms");
        lastTime = now;
    }
}
