/*
 * Two-button confirmation dialog configured through a Builder. build() hands the Builder to
 * newInstance, and onCreateView copies the content text, confirm text, optional confirm view id,
 * callback and dismiss listener into the views and fields. Back presses and outside touches cannot
 * close it, so it leaves only through the buttons, which notify the Callback and then dismiss.
 * onStart sizes the window by device type and orientation, and onDismiss forwards to the optional
 * listener.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

/**
 * 两个按钮的提示弹框
 */
public class EnsureDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM_BUILDER = "builder";

    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    private Builder builder;
    private Callback mCallback;
    private OnDismissListener mOnDismissListener;

    public static EnsureDialogFragment newInstance(Builder builder) {
        EnsureDialogFragment fg = new EnsureDialogFragment();
        fg.builder = builder;
        return fg;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a tap returns here and the dialog stays open. With one set, the
        // callback is notified first and the dialog then dismisses for either button.
        if (mCallback == null) {
            return;
        }
        if (v == mTvConfirm) {
            mCallback.onConfirmClick();
        } else if (v == mTvCancel) {
            mCallback.onCancelClick();
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_ensure, container, false);
        mTvContent = root.findViewById(MeetingSdkResources.id.dialog_ensure_content);
        mTvCancel = root.findViewById(MeetingSdkResources.id.dialog_ensure_cancel);
        mTvConfirm = root.findViewById(MeetingSdkResources.id.dialog_ensure_confirm);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Without a Builder, the layout's own texts and ids stay, and no callback or dismiss
        // listener is taken.
        if (builder == null) {
            return root;
        }

        // -1 is the Builder default and keeps the layout's id. Any other value replaces the
        // confirm view's id.
        int confirmViewId = Builder.getConfirmViewId(builder);
        if (confirmViewId != -1) {
            mTvConfirm.setId(confirmViewId);
        }

        // A non-empty string wins over a string resource, and a resource id of 0 counts as unset
        // and leaves the layout's text. For example, calling setContent("Leave?") together with
        // setContent(someStringRes) shows "Leave?". The confirm text below follows the same rule.
        if (!TextUtils.isEmpty(Builder.getContent(builder))) {
            mTvContent.setText(Builder.getContent(builder));
        } else {
            int contentStringId = Builder.getContentStringId(builder);
            if (contentStringId != 0) {
                mTvContent.setText(contentStringId);
            }
        }

        if (!TextUtils.isEmpty(Builder.getConfirmStr(builder))) {
            mTvConfirm.setText(Builder.getConfirmStr(builder));
        } else {
            int confirmStringId = Builder.getConfirmStringId(builder);
            if (confirmStringId != 0) {
                mTvConfirm.setText(confirmStringId);
            }
        }

        // This replaces any callback set through setCallback before the view was created, even
        // with null when the Builder has none. Call setCallback afterwards to override it.
        mCallback = Builder.getCallback(builder);
        mOnDismissListener = builder.onDismissListener;

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Consumes every event carrying the back key code, so back never cancels the
                // dialog. Other keys fall through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception during sizing is swallowed, leaving the window at its themed size.
        try {
            // On a tablet, the window width is four fifths of the screen width in portrait and
            // nine twentieths in landscape, dividing before multiplying. For example, 1600 px in
            // portrait gives 1600/5*4 = 1280, and 2560 px in landscape gives 2560/20*9 = 1152.
            if (MeetingSDKApp.getInstance().isPad()) {
                if (getDialog() == null) {
                    return;
                }
                Window dialogWindow = getDialog().getWindow();
                if (dialogWindow == null) {
                    return;
                }
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics outMetrics = new DisplayMetrics();
                //获取属性,赋值
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                if (getResources() != null && getResources().getConfiguration() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int h = (outMetrics.widthPixels / 5) * 4;
                    lp.width = h;
                } else {
                    int w = (outMetrics.widthPixels / 20) * 9;
                    lp.width = w;
                }
                dialogWindow.setAttributes(lp);
            } else {
                Dialog dialog = getDialog();
                if (dialog != null && dialog.getWindow() != null) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    //获取属性,赋值
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    // On a phone, the width is 70% of the screen width truncated to int, e.g. 1080
                    // px gives 756, and the height wraps the content.
                    int w = (int) (outMetrics.widthPixels * 0.7d);
                    dialog.getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Unset fields keep their defaults: null strings, 0 resource ids, a -1 view id, and no
     * callback or dismiss listener. Each setter returns this for chaining. Every build() call
     * creates a new fragment that shares this Builder.
     */
    public static class Builder {
        private String content;
        private String confirmStr;
        private int contentStringId;
        private int confirmStringId;
        @IdRes
        private int confirmViewId = -1;

        private Callback callback;
        private OnDismissListener onDismissListener;

        public EnsureDialogFragment build() {
            return EnsureDialogFragment.newInstance(this);
        }

        public Builder setCallback(Callback val) {
            callback = val;
            return this;
        }

        public Builder setConfirm(String val) {
            confirmStr = val;
            return this;
        }

        public Builder setConfirmViewId(@IdRes int val) {
            confirmViewId = val;
            return this;
        }

        public Builder setContent(String val) {
            content = val;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener val) {
            onDismissListener = val;
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            confirmStringId = id;
            return this;
        }

        public Builder setContent(@StringRes int id) {
            contentStringId = id;
            return this;
        }

        /**
         * The static accessors below are how onCreateView reads the Builder's fields.
         */
        static String getConfirmStr(Builder builder) {
            return builder.confirmStr;
        }

        static String getContent(Builder builder) {
            return builder.content;
        }

        static Callback getCallback(Builder builder) {
            return builder.callback;
        }

        static int getConfirmStringId(Builder builder) {
            return builder.confirmStringId;
        }

        static int getContentStringId(Builder builder) {
            return builder.contentStringId;
        }

        static int getConfirmViewId(Builder builder) {
            return builder.confirmViewId;
        }
    }
}
