/*
 * Shows short, centered toasts from any thread. A call off the main thread is re-posted to
 * AppRuntime's main handler and returns at once. On the main thread the previous toast is
 * cancelled if its weak reference still holds it, so only the newest toast stays up. The new toast
 * uses the application context, gets ToastCompat's handler hook, and is restyled when it has a
 * view with the standard message text.
 */
package density;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavio.woa.lib.utils.R;

import java.lang.ref.WeakReference;

public final class ToastUtils2
{
    /**
     * Held weakly so a finished toast can be collected, and the cancel is skipped once it is gone.
     */
    private static WeakReference<Toast> lastToast;

    private static void styleToastText(TextView textView)
    {
        if (null != textView)
        {
            textView.setGravity(Gravity.CENTER);
            // Unlimited lines let a long message wrap fully instead of being cut off.
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * 短时显示toast
     *
     * @param content 内容
     */
    public static void showToast(String content)
    {
        showToastWithDuration(content, Toast.LENGTH_SHORT);
    }

    private static void showToastWithDuration(final String message, final int duration)
    {
        //Toast不能在非UI线程使用，需要切到UI线程
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            AppRuntime.getMainHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    showToastWithDuration(message, duration);
                }
            });
            return;
        }
        //如果上一个Toast存在，先取消
        if (null != lastToast && lastToast.get() != null)
        {
            lastToast.get().cancel();
        }

        Toast toast = Toast.makeText(AppRuntime.getApplication(), message, duration);
        // hook Toast 的 Handler
        ToastCompat.hookToastHandler(toast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = toast.getView();
        // When getView returns null or the message view is absent, the toast is shown with its
        // default styling.
        if (null != toastView)
        {
            TextView toastTextView = toastView.findViewById(android.R.id.message);
            if (null != toastTextView)
            {
                toastView.setBackgroundResource(R.drawable.lib_common_toast_background);

                if (toastTextView.getLayoutParams() instanceof LinearLayout.LayoutParams)
                {
                    ((LinearLayout.LayoutParams) toastTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
                toastTextView.setTextSize(14);
                // If the color resource is missing, getColorSafe returns 0, a transparent text
                // color.
                toastTextView.setTextColor(ResourceUtils.getColorSafe(R.color.kd_color_text_white));
                styleToastText(toastTextView);
            }
        }
        lastToast = new WeakReference<Toast>(toast);
        toast.show();
    }
}
