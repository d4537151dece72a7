/*
 * Non-cancelable dialog that explains why a permission is needed and lets the user allow or
 * refuse, with at most one showing dialog per permission type across the process. Callers chain
 * setType, an optional setContentMessage and the allow and refuse callbacks, then call show. show
 * registers the dialog in a static map and shows it only if no dialog of that type is already
 * showing. onCreate fills the text and wires the buttons; dismiss and window detachment remove the
 * map entry so the type can be shown again, and the window dismiss listener is notified through
 * the dialog's own OnDismissListener.
 */
package cn.norvavio.yun.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.R;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.IWindow;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.OnWindowDismissListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

@Keep
public class BasePermissionDialog extends BaseDialog implements IWindow, DialogInterface.OnDismissListener {

    public static final String TAG = "BasePermissionDialog";
    /**
     * Keyed by permission type; holds the dialog last registered for each type.
     */
    private static final HashMap<String, BaseDialog> dialogHashMap = new HashMap<>();

    private String type;
    private Runnable allowCallback;
    private Runnable refuseCallback;
    private String contentMessage;
    private OnWindowDismissListener onWindowDismissListener;

    public BasePermissionDialog(@NonNull Context context) {
        super(context);
    }

    public BasePermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BasePermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Rejects a null type or dialog, and rejects while a dialog of that type is still showing:
     * with camera dialog A on screen, a second camera dialog B gets false and stays hidden. A
     * stale entry that is no longer showing is overwritten.
     */
    private synchronized boolean addDialog(String type, BaseDialog dialog) {
        if (type != null && dialog != null) {
            BaseDialog old_dialog = (BaseDialog) dialogHashMap.get(type);
            if (old_dialog != null && old_dialog.isShowing()) {
                Log.e("BasePermissionDialog", "dialog exist, no handle type:" + type);
                return false;
            } else {
                Log.i("BasePermissionDialog", "addDialog type:" + type);
                dialogHashMap.put(type, dialog);
                return true;
            }
        } else {
            return false;
        }
    }

    private String getContentTxt(Context context) {
        switch (this.type) {
            case Manifest.permission.CAMERA:
                return context.getString(R.string.permission_camera_desc);
            case Manifest.permission.RECORD_AUDIO:
                return context.getString(R.string.permission_audio_desc);
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return context.getString(R.string.permission_storage_desc);
            default:
                return "";
        }
    }

    private synchronized void removeDialog(String type) {
        if (type != null) {
            // The entry leaves the map before dismiss() is called on it, so the nested
            // removeDialog call made by that dismiss finds nothing and does not loop. The removed
            // dialog may be a different instance registered under the same type.
            BaseDialog dialog = (BaseDialog) dialogHashMap.remove(type);
            if (dialog != null) {
                Log.i("BasePermissionDialog", "removeDialog type:" + type);
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            // Drops the entry only if it still points to this dialog, so a newer dialog of the
            // same type stays registered.
            if (this.type != null && dialogHashMap.get(this.type) == this) {
                dialogHashMap.remove(this.type);
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            this.removeDialog(this.type);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingbase_permission_dialog);
        // A set content message wins over the type's default text.
        if (getContext() != null) {
            ((TextView) findViewById(R.id.permission_info)).setText(contentMessage != null ? contentMessage : getContentTxt(getContext()));
        }
        // Dismissing first clears the map entry, so a callback can show a new dialog of the same
        // type without addDialog rejecting it.
        findViewById(R.id.permission_allow).setOnClickListener((v) -> {
            this.dismiss();
            if (this.allowCallback != null) {
                this.allowCallback.run();
            }
        });
        findViewById(R.id.permission_refuse).setOnClickListener((v) -> {
            this.dismiss();
            if (this.refuseCallback != null) {
                this.refuseCallback.run();
            }
        });
        // Replaces any dismiss listener set earlier; outside listeners go through
        // setOnWindowDismissListener instead.
        this.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(onWindowDismissListener != null) {
            onWindowDismissListener.onDismiss();
        }
    }

    public BasePermissionDialog setAllowCallback(Runnable allowCallback) {
        this.allowCallback = allowCallback;
        return this;
    }

    @Override
    public void setOnWindowDismissListener(OnWindowDismissListener onWindowDismissListener) {
        this.onWindowDismissListener = onWindowDismissListener;
    }

    public BasePermissionDialog setRefuseCallback(Runnable refuseCallback) {
        this.refuseCallback = refuseCallback;
        return this;
    }

    /** Message shown instead of the permission type's default text. */
    public BasePermissionDialog setContentMessage(String contentMessage) {
        this.contentMessage = contentMessage;
        return this;
    }

    /**
     * The type is both the deduplication key and the selector for the default text; show does
     * nothing while it is null.
     */
    public BasePermissionDialog setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public void show() {
        try {
            if (this.addDialog(this.type, this)) {
                // Only the two buttons can close it.
                this.setCancelable(false);
                this.setCanceledOnTouchOutside(false);
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentActivity fragmentActivity) {
        // The activity is only checked, not used: the dialog still shows in the context given to
        // its constructor.
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
            show();
        } else {
            Log.e(TAG, "show activity is invalid");
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionType {
    }
}
