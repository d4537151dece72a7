/*
 * Shows short toasts on the app context from any thread.
 */
package cn.norvavio.yun.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.norvavio.yun.YunApp;

/** Short toasts from any thread. */
public class ToastUtil2 {
    public static void showText(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(YunApp.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The post runs showText again on the main thread, where the first branch then shows
            // the toast.
            new Handler(Looper.getMainLooper()).post(() -> showText(text));
        }
    }

    public static void showToast(String text) {
        showText(text);
    }
}
