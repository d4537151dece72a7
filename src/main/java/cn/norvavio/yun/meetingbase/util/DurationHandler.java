package cn.norvavio.yun.meetingbase.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread once a fixed time has passed without a reset: start sets the task
 * and arms the timer, reset arms it again from now, stop disarms it.
 */
public class DurationHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long durationMs;
    private Runnable task;

    public DurationHandler(long durationMs) {
        this.durationMs = durationMs;
    }

    public void start(Runnable task) {
        stop();
        this.task = task;
        reset();
    }

    public void reset() {
        if (task == null) return;
        handler.removeCallbacks(task);
        handler.postDelayed(task, durationMs);
    }

    public void stop() {
        if (task != null) handler.removeCallbacks(task);
    }
}
