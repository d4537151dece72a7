/*
 * Shows short text messages as toasts built from inflated layouts, either centered or anchored at
 * the bottom-left. Every show method reuses one lazily created Toast: it cancels what that toast
 * is showing, swaps in a new view, gravity and duration, then shows it after a short delay posted
 * through MeetingHandler. A newer message therefore replaces the previous one instead of queuing
 * behind it. Empty messages, and calls made while the application context is null, are dropped
 * before anything is posted.
 */
package cn.norvavio.yun.meetingsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;

import cn.norvavio.yun.meetingsdk.R;

public class ToastUtil {

    /**
     * Time in milliseconds of the last showCenterToast request; it starts at 0, so the first call
     * never waits.
     */
    private static long lastToastTime;

    /**
     * Single Toast shared by every show method and by cancel, built from the application context.
     */
    private static Toast sToast;

    /**
     * 隐藏当前显示的toast
     */
    public static void cancel() {
        final Toast toast = getInstance();
        if (toast == null) {
            return;
        }
        toast.cancel();
    }

    /**
     * 获取时间间隔，防止toast疯狂弹出
     */
    private static synchronized long getDelayTime() {
        // Records the request time rather than the show time, so spacing is measured between
        // calls. Example: two calls 30 ms apart give the second a delay of 100 - 30 = 70 ms, while
        // calls 100 ms or more apart get 0.
        long time = System.currentTimeMillis();
        long duration = time - lastToastTime;
        lastToastTime = time;
        long delay = 0;
        if (duration < 100) {
            delay = 100 - duration;
        }
        return delay;
    }

    /**
     * Creates the shared Toast on first use, checking sToast again inside the class lock so that
     * threads racing past the first check build only one instance.
     */
    public static Toast getInstance() {
        if (sToast == null) {
            synchronized (ToastUtil.class) {
                if (sToast == null) {
                    sToast = new Toast(AppUtil.getApp().getApplicationContext());
                }
            }
        }
        return sToast;
    }

    /**
     * Synchronized on the class together with getDelayTime, so concurrent callers compute their
     * delays one after another against the same lastToastTime; this is the only throttled show
     * path.
     */
    public static synchronized void showCenterToast(final String message) {
        final Context context = AppUtil.getApp().getApplicationContext();
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        long delay = getDelayTime();
        MeetingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.meetingsdk_toast_single_text, null);
                TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
                tvMessage.setText(message);
                Toast toast = getInstance();
                // Cancelling first hides any toast still on screen before its view and settings
                // are replaced.
                toast.cancel();
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(rootView);
                final Toast finalToast = toast;
                // The show itself is posted 50 ms after the toast is reconfigured, whereas the
                // other show methods wait 10 ms.
                MeetingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalToast.show();
                    }
                }, 50);

            }
        }, delay);
    }

    /**
     * Uses the join-user-tips layout, inset 16 dp from the left and 150 dp from the bottom. A
     * negative duration falls back to Toast.LENGTH_SHORT, and any other value goes straight to
     * setDuration. The work is posted at once, with no throttling.
     */
    public static void showLeftBottomToast(final String message, final int duration) {
        final Context context = AppUtil.getApp().getApplicationContext();
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.meetingsdk_toast_joinusertips, null);
                TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
                tvMessage.setText(message);
                Toast toast = getInstance();
                toast.cancel();
                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, DimensUtil.dp2px(context,16), DimensUtil.dp2px(context,150));
                if (duration < 0) {
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(duration);
                }
                toast.setView(rootView);
                final Toast fToast = toast;
                MeetingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fToast.show();
                    }
                }, 10);
            }
        });
    }


    /**
     * Same flow as showLeftBottomToast, but centered and using the single-text layout.
     */
    public static void showSingletonCenterToast(final String message, final int duration) {
        final Context context = AppUtil.getApp().getApplicationContext();
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.meetingsdk_toast_single_text, null);
                TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
                tvMessage.setText(message);
                Toast toast = getInstance();
                toast.cancel();
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (duration < 0) {
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(duration);
                }
                toast.setView(rootView);
                final Toast fToast = toast;
                MeetingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fToast.show();
                    }
                }, 10);

            }
        });
    }

    /**
     * Uses the same 16 dp and 150 dp bottom-left offsets as showLeftBottomToast, but with the
     * single-text layout used by the centered toasts.
     */
    public static void showSingletonLeftBottomToast(final String message, final int duration) {
        final Context context = AppUtil.getApp().getApplicationContext();
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.meetingsdk_toast_single_text, null);
                TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
                tvMessage.setText(message);
                Toast toast = getInstance();
                toast.cancel();
                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, DimensUtil.dp2px(context,16), DimensUtil.dp2px(context,150));
                if (duration < 0) {
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(duration);
                }
                toast.setView(rootView);
                final Toast fToast = toast;
                MeetingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fToast.show();
                    }
                }, 10);
            }
        });
    }

    /**
     * Resolves the string resource id through the application's resources and forwards it to the
     * string overload, where an empty result is dropped.
     */
    public static void showSingletonCenterToast(int message, int duration) {
        showSingletonCenterToast(AppUtil.getApp().getResources().getString(message), duration);
    }


    /**
     * Resource-id form that shares the throttling of the string version.
     */
    public static void showCenterToast(int message) {
        showCenterToast(AppUtil.getApp().getResources().getString(message));
    }

}
