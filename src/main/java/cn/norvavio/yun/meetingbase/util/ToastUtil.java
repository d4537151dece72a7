/*
 * Shows toasts through one static Toast, posting every show, cancel and destroy to a main-thread
 * Handler. Callers can therefore be on any thread, and the posted actions run in the order they
 * were posted. Each show cancels the previous toast before making a new one, so only the latest
 * message stays on screen. Empty messages, or no app context, show nothing.
 */
package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;

/**
 * One shared Toast on the main thread: a new message cancels the one on screen instead of
 * queueing behind it.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside runnables posted to MAIN, so every access happens on the main
     * thread.
     */
    private static Toast sToast;

    public static void showCenterToast(String message) {
        show(message, Toast.LENGTH_SHORT, false);
    }

    public static void showCenterToast(int message) {
        showCenterToast(AppUtil.getString(message));
    }

    /** Shown only in debug builds (AppUtil.isDebug()). */
    public static void showToastDebug(String message) {
        if (AppUtil.isDebug()) showCenterToast(message);
    }

    /** A negative duration means Toast.LENGTH_SHORT. */
    public static void showSingletonCenterToast(String message, int duration) {
        show(message, duration, false);
    }

    public static void showSingletonCenterToast(int message, int duration) {
        showSingletonCenterToast(AppUtil.getString(message), duration);
    }

    /** 16 dp from the left and 150 dp above the bottom. */
    public static void showLeftBottomToast(String message, int duration) {
        show(message, duration, true);
    }

    public static void cancel() {
        MAIN.post(() -> {
            if (sToast != null) sToast.cancel();
        });
    }

    public static void destroy() {
        MAIN.post(() -> {
            if (sToast != null) sToast.cancel();
            // Clearing the reference after cancel drops the last Toast, so the next show starts
            // fresh.
            sToast = null;
        });
    }

    private static void show(final String message, final int duration, final boolean leftBottom) {
        final Context context = AppUtil.getApp();
        // Checked on the calling thread before posting, so an empty message never schedules work.
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        MAIN.post(() -> {
            if (sToast != null) sToast.cancel();
            Context app = context.getApplicationContext();
            // A negative duration becomes LENGTH_SHORT; e.g. -1 gives a short toast, while 0 and 1
            // pass through as LENGTH_SHORT and LENGTH_LONG.
            sToast = Toast.makeText(app, message, duration < 0 ? Toast.LENGTH_SHORT : duration);
            if (leftBottom) {
                // Offsets are converted from dp, so the position keeps the same physical distance
                // on every screen density.
                sToast.setGravity(Gravity.BOTTOM | Gravity.LEFT, Dp2Px.convert(app, 16), Dp2Px.convert(app, 150));
            } else {
                sToast.setGravity(Gravity.CENTER, 0, 0);
            }
            sToast.show();
        });
    }
}
