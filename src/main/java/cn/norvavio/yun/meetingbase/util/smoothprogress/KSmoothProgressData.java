package cn.norvavio.yun.meetingbase.util.smoothprogress;

import android.os.Handler;
import android.os.Looper;

/**
 * Moves the reported progress toward the latest target in small steps on the main thread, so a
 * page-load bar does not jump. The speed is the time in ms that a move across the whole bar takes.
 */
public class KSmoothProgressData extends KProgressData {

    private static final int TICK_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int speed = 1000;
    private float current;
    private float target;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            float step = (float) TICK_MS / speed;
            current = target > current ? Math.min(target, current + step) : target;
            notifyProgress(Math.round(current * 100));
            if (current != target) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    /** Target as a fraction 0..1; a lower target than the current one is shown at once. */
    public void updateProgress(float progress) {
        target = Math.max(0f, Math.min(1f, progress));
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Target in percent 0..100, as WebView reports it. */
    public void updateProgress(int percent) {
        updateProgress(percent / 100f);
    }

    @Override
    public void dispose() {
        handler.removeCallbacks(tick);
        super.dispose();
    }
}
