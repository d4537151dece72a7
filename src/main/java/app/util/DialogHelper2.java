/*
 * Checks runtime permissions and shows rationale, loading and prompt dialogs.
 * checkAndRequestPermission either reports an existing grant or shows a rationale dialog on
 * request. The dialog's allow button sends the system permission request, and its refuse button
 * runs the caller's runnable. The grant itself then arrives through the activity's permission
 * result callback, not through the return value. The custom dialogs are BaseDialog instances with
 * their content views looked up by resource id, and their click handlers dismiss the dialog before
 * running a callback.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norvavio.yun.R;
import cn.norvavio.yun.base.BaseDialog;

public class DialogHelper2 {

    /**
     * 检测并申请权限
     *
     * @return true：添加了权限，false：没有添加权限
     */
    public static boolean checkAndRequestPermission(final Activity activity, final String permission,
                                                    int requestCode, String requestStr, boolean headDialog,
                                                    Runnable runnable) {
        // Below Android 6.0 permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean available = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        // Without the dialog flag, a missing permission just returns false and nothing is
        // requested.
        if (!available && headDialog) {
            // The request waits until the user taps allow; requestCode identifies it in the
            // activity's result callback.
            Runnable position = () -> DialogHelper2.requestPermission(activity, permission, requestCode);
            Runnable negative = runnable;
            showPermissionDialog(activity, requestStr, position, negative);
            // false here means the rationale dialog is showing, not that the user refused.
            return false;
        }
        return available;
    }

    public static boolean isAvailable(Context context, String permission) {
        return true;
    }

    public static boolean isActivityInvalid(Activity activity) {
        // Dialogs are not shown on an activity that is finishing or destroyed, because adding a
        // window there can fail.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static void requestPermission(Activity activity, String permission, int requestCode) {
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Dismisses first so the dialog is gone before the callback runs, even if the callback opens
     * another dialog or request.
     */
    private static void onAllowClicked(BaseDialog dialog, Runnable positive, View v) {
        dialog.dismiss();
        if (positive != null) {
            positive.run();
        }
    }

    private static void onRefuseClicked(BaseDialog dialog, Runnable negative, View v) {
        dialog.dismiss();
        if (negative != null) {
            negative.run();
        }
    }

    /**
     * Used by the prompt dialog; AlertDialog closes itself after a button tap, so only the
     * callback runs here.
     */
    private static void onPositiveClicked(Runnable positive, DialogInterface dialog, int which) {
        if (positive != null) {
            positive.run();
        }
    }

    private static void onCancelled(Runnable negative, DialogInterface dialog) {
        if (negative != null) {
            negative.run();
        }
    }

    public static Dialog showLoadingDialog(Activity activity, String text, boolean cancelable) {
        // A null text means no dialog, and null is returned; an empty text still shows the dialog
        // with its label hidden.
        if (text == null) {
            return null;
        }

        if (DialogHelper2.isActivityInvalid(activity)) {
            return null;
        }

        final BaseDialog dialog = new BaseDialog(activity);

        // The layout must contain tv_content, or findViewById returns null and setting its
        // visibility fails.
        dialog.setContentView(R.layout.fragment_loading);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

        if (TextUtils.isEmpty(text)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(text);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A dim amount of zero leaves the screen behind the loading dialog undimmed.
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }

        // One flag controls both back-key and outside-touch cancelling; the caller keeps the
        // returned dialog so it can dismiss it later.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

        return dialog;
    }

    /**
     * 请求权限的对话框
     */
    private static void showPermissionDialog(Context activity, String requestStr, final Runnable positive, final Runnable negative) {

        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.meetingbase_permission_dialog);
        // The layout must provide permission_info, permission_allow and permission_refuse, since
        // each is used without a null check.
        TextView info = (TextView) dialog.findViewById(R.id.permission_info);
        info.setText(requestStr);

        //确定
        dialog.findViewById(R.id.permission_allow).setOnClickListener(v -> onAllowClicked(dialog, positive, v));
        dialog.findViewById(R.id.permission_refuse).setOnClickListener(v -> onRefuseClicked(dialog, negative, v));

        // The rationale dialog can be closed only through its two buttons, so one of the two
        // callbacks decides what happens next.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    public static void showPromptDialog(Context context, String msg, final Runnable positive) {
        // Uses the platform AlertDialog with a fixed title and a single OK button that runs
        // positive.
        new AlertDialog.Builder(context)
                .setTitle(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_prompt)
                .setMessage(msg)
                .setPositiveButton(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_ok, (dialog, which) -> onPositiveClicked(positive, dialog, which))
                .setOnCancelListener(dialog -> onCancelled(positive, dialog))
                .create().show();
    }
}
