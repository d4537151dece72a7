/*
 * Shows text in a centred toast built from a custom layout. A single shared static toast is kept,
 * so each new message cancels the one before it. Empty text or a null context shows nothing. The
 * two-argument show uses the long duration, and showLastShort the short one.
 */
package com.cydelix.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.tangmeeting.R;

/**
 * 自定义Toast
 */
public class QsToast {
    private static final String TAG = "QsToast";
    /**
     * Last toast shown; only show and cancel touch it.
     */
    private static Toast toast;

    private QsToast() {
    }

    public static void cancel() {
        if (toast != null)
            toast.cancel();
    }

    public static void show(Context context, String content) {
        show(context, content, Toast.LENGTH_LONG);
    }

    public static void showLastShort(Context context, String content) {
        show(context, content, Toast.LENGTH_SHORT);
    }


    public static void show(Context context, String content, int duration) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.gnet_layout_qs_toast, null);
        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText(content);

        // A fresh Toast for each message, because the previous one was cancelled above.
        toast = new Toast(context);
        int xOffset = 0;
        int yOffset = 0;
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
