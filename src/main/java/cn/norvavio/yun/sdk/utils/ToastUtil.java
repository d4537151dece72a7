/*
 * Shows short toasts from any thread. Resource ids and strings are turned into toasts on the main
 * looper.
 */
package cn.norvavio.yun.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.norvavio.yun.sdk.context.SdkAgent;

/** Short toasts of the login SDK, shown on the main thread from any thread. */
public class ToastUtil {

    public static void show(int resId) {
        // Resolves the text with the SDK context, which must already be set.
        show(SdkAgent.getContext().getString(resId));
    }

    public static void show(final String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkAgent.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once. Otherwise it is posted there, because a
        // Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
