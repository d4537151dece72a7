/*
 * Shows short, centered toasts through the application context. Calls made off the main thread are
 * posted to it through the application, and text from a resource id is resolved there too.
 */
package app.util;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import cn.norvavio.yun.YunApp;

public class ToastUtils2 {


    static Toast makeToast(String text) {
        return createToast(text);
    }

    public static void showToast(int resId) {
        showToast(YunApp.getInstance().getString(resId));
    }

    public static void showToast(final String text) {
        // The main-looper test decides between showing at once and posting a Runnable that builds
        // and shows the toast later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createToast(text).show();
        } else {
            YunApp.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    makeToast(text).show();
                }
            });
        }
    }

    private static Toast createToast(String msg) {
        Toast toast = Toast.makeText(YunApp.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
