/*
 * A transparent, undimmed, non-cancelable loading dialog with a spinner and a tip line. It closes
 * when the caller dismisses it, when a CloseDialog event with a matching tag arrives on the event
 * bus, or when the optional timeout set by setOverTimeConfig runs out after show(). Bus
 * registration and the pending timeout follow the window: attaching registers, and detaching
 * unregisters and drops queued callbacks. updateView replaces the spinner with a final success or
 * failure state.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.eventbus.CloseDialog;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Loading加载弹窗，可设置超时自动消失
public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";

    protected ProgressBar pbLoading;
    protected TextView tvLoading;
    /**
     * Main-looper handler that carries the timeout runnable; it is nulled on detach, and after
     * that show() schedules no timeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String fromTag = "";

    /**
     * Timeout in milliseconds; the default and any value at or below zero disable it.
     */
    private long maxLoadingTime = -1;
    // 弹窗超时消失时展示的文字
    private String overTimeTip = null;
    private TimeOutCallback mTimeOutCb;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClose(CloseDialog cd) {
        // Only a visible dialog whose tag equals the event's tag is closed; TextUtils.equals also
        // treats two null tags as equal.
        if (cd != null && TextUtils.equals(cd.fromTag, fromTag) && isShowing()) {
            LogUtil.d(TAG, "handleClose() " + cd.fromTag);
            dismiss();
        }
    }

    /**
     * Every constructor calls this. The event bus registration happens in onAttachedToWindow,
     * and only onDetachedFromWindow unregisters it.
     */
    public void initView() {
        // Without a context tvLoading and pbLoading stay null, so setLoadingTxt and updateView do
        // nothing.
        if (getContext() == null) {
            return;
        }

        View loadingView = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingbase_dialog_loading_content, null);
        LinearLayout llLayout = loadingView.findViewById(MeetingSdkResources.id.dialog_loading_view);
        tvLoading = loadingView.findViewById(MeetingSdkResources.id.tipTextView);
        pbLoading = loadingView.findViewById(MeetingSdkResources.id.help_center_loading_prgbar);

        // Back and outside taps are blocked, leaving dismiss, the bus event or the timeout to
        // close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(llLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The attributes are fetched again after the first setAttributes so dimAmount 0 is
            // applied on top, leaving the screen behind undimmed.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0;
            window.setAttributes(layoutParams);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.getDefault().unregister(this);
        // Removing every queued message cancels a timeout that has not fired yet, so a dialog
        // dismissed early never shows the tip or calls mTimeOutCb.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setLoadingTxt(String text) {
        if (tvLoading != null && text != null) {
            tvLoading.setText(text);
        }
    }

    /**
     * Must be called before show(), which reads maxLoadingTime once. Example:
     * setOverTimeConfig(15000, tip) followed by show() dismisses after 15 s, toasts the tip and
     * calls the timeout callback.
     */
    public void setOverTimeConfig(long time, String tip) {
        maxLoadingTime = time;
        overTimeTip = tip;
    }

    public void setTimeOut(TimeOutCallback callback) {
        mTimeOutCb = callback;
    }

    @Override
    public void show() {
        super.show();

        if (mHandler != null && maxLoadingTime > 0) {
            // Each call to show() posts its own delayed runnable.
            mHandler.postDelayed(() -> {
                // The tip and mTimeOutCb below run whether or not the dialog was still showing
                // when the delay ran out.
                if (isShowing()) {
                    dismiss();
                }

                // A null tip skips the toast.
                if (overTimeTip != null) {
                    ToastUtil.showCenterToast(overTimeTip);
                }
                if (mTimeOutCb != null) {
                    mTimeOutCb.onTimeOut();
                }
            }, maxLoadingTime);
        }
    }

    public void updateView(boolean isSuccess) {
        updateView(isSuccess, null);
    }

    public void updateView(boolean isSuccess, String info) {
        if (tvLoading != null && pbLoading != null) {
            String tip;
            if (isSuccess) {
                tip = AppUtil.getString(MeetingSdkResources.string.meetingbase_upload_successful);
            } else {
                tip = AppUtil.getString(MeetingSdkResources.string.meetingbase_upload_fail);
            }
            // A null or empty info falls back to the generic success or failure string.
            tvLoading.setText(TextUtils.isEmpty(info) ? tip : info);
            // Clearing the indeterminate drawable stops the spinner; only success swaps in the
            // success image, while failure keeps the existing background.
            pbLoading.setIndeterminateDrawable(null);
            if (isSuccess) {
                pbLoading.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_success);
            }
        }
    }

    public interface TimeOutCallback {
        void onTimeOut();
    }
}
