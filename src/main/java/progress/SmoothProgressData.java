package progress;

import android.os.Handler;
import android.os.Looper;

/**
 * Moves a shown progress (percent) smoothly towards the last reported one on the main thread: a
 * run from 0 to 100 takes the set duration. It never moves backwards.
 */
public class SmoothProgressData {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 1000;
    private float current;
    private float target;
    private ProgressCallbacks.ProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            current = Math.min(target, current + 100f * FRAME_MS / duration);
            if (listener != null) {
                listener.updateProgress((int) current);
            }
            if (current < target) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public void setDuration(long durationMs) {
        duration = Math.max(1, durationMs);
    }

    public void setProgress(float progress) {
        target = Math.max(target, Math.min(100f, progress));
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void setProgressListener(ProgressCallbacks.ProgressListener listener) {
        this.listener = listener;
    }

    public void release() {
        handler.removeCallbacks(tick);
        listener = null;
    }
}
