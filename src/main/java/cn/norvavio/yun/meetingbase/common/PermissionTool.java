package cn.norvavio.yun.meetingbase.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.norvavio.yun.meetingbase.R;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;

/**
 * Checks and requests a runtime permission, and runs the caller's action when the answer comes
 * back through onRequestPermissionsResult (matched by request code). "read_clipboard_permission" is
 * the app's own switch, kept in preferences and asked for with the app's permission dialog.
 */
public final class PermissionTool {
    public static final String READ_CLIPBOARD = "read_clipboard_permission";
    /** request code -> {on granted, on denied} */
    private static final SparseArray<Runnable[]> PENDING = new SparseArray<>();

    private PermissionTool() {
    }

    /** Returns the current grant state; with request the user is asked and onResult runs on either answer. */
    public static boolean checkSelfPermission(Activity activity, String permission, int code, boolean request, Runnable onResult) {
        return checkSelfPermission(activity, permission, code, request, onResult, onResult);
    }

    public static boolean checkSelfPermission(Activity activity, String permission, int code, boolean request,
                                              Runnable onGranted, Runnable onDenied) {
        if (activity == null || permission == null) return false;
        if (READ_CLIPBOARD.equals(permission)) {
            if (SharedPrefsUtils.getBooleanPreference(activity, READ_CLIPBOARD, false)) return true;
            if (request) askClipboard(activity, onGranted, onDenied);
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true;
        if (request) {
            synchronized (PENDING) {
                PENDING.put(code, new Runnable[]{onGranted, onDenied});
            }
            ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
        }
        return false;
    }

    /** Hands the answer of a request made here to its action; other codes are ignored. */
    public static void onRequestPermissionsResult(Activity activity, int code, String[] permissions, int[] grantResults) {
        Runnable[] actions;
        synchronized (PENDING) {
            actions = PENDING.get(code);
            PENDING.remove(code);
        }
        if (actions == null) return;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        Runnable action = granted ? actions[0] : actions[1];
        if (action != null) action.run();
    }

    /** Opens the system settings page of this app. */
    public static void gotoPermission(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void askClipboard(Activity activity, Runnable onGranted, Runnable onDenied) {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.meetingbase_permission_dialog);
        ((TextView) dialog.findViewById(R.id.permission_info)).setText(R.string.meetingbase_read_clipboard_tip);
        dialog.findViewById(R.id.permission_allow).setOnClickListener(v -> {
            dialog.dismiss();
            SharedPrefsUtils.applyBooleanPreference(activity, READ_CLIPBOARD, true);
            if (onGranted != null) onGranted.run();
        });
        dialog.findViewById(R.id.permission_refuse).setOnClickListener(v -> {
            dialog.dismiss();
            if (onDenied != null) onDenied.run();
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
