/*
 * Shows a modal consent dialog for the login service agreement and privacy policy, and reports the
 * user's choice through a Callback. On tablets (when the wpsyunsdk_isPhone resource is false) two
 * links each open a LoginProtocolDetailDialog while this dialog hides, and that dialog's back,
 * accept and reject actions lead back here. On phones a single link only calls onOpenLink.
 * Accepting notifies the callback and then dismisses, while rejecting dismisses and ends the app.
 * onCreate measures the tablet window size that onStart then applies.
 */
package cn.norvavio.yun.sdk.login.ivew;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.login.core.impl.web.LoginProtocolDetailDialog;
import cn.norvavio.yun.sdk.utils.Dp2Px;

public class LoginProtocolDialog extends AppCompatDialog implements View.OnClickListener {
    public static final  String URL_KS_SERVICE_AGREEMENT = "https://privacy.example/policies/agreements/app";
    public static final  String URL_KS_PRIVACY_POLICY    = "https://privacy.example/policies/privacy/app";
    /**
     * Optional listener; both places that use it check for null, so without one the buttons still
     * close the dialog.
     */
    private              Callback mCallback;
    /**
     * Pixel sizes set by setWidthAndHeight during onCreate and used only on tablets in onStart;
     * until then they stay 0.
     */
    private              int mDialogWidth                = 0;
    private              int mDialogHeight               = 0;
    private Activity mActivity;
    private boolean mIsPad;

    /**
     * Returns this so it can be chained, e.g. new
     * LoginProtocolDialog(activity).setCallback(cb).show().
     */
    public LoginProtocolDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * The device counts as a tablet when the boolean resource wpsyunsdk_isPhone is false; with no
     * context or resources it falls back to phone.
     */
    private boolean isPad(Context context) {
        if (context != null && context.getResources() != null) {
            return !context.getResources().getBoolean(R.bool.wpsyunsdk_isPhone);
        }
        return false;
    }

    /**
     * onOpenLink fires only from the phone layout's link, and onPositive fires just before the
     * dialog closes on accept.
     */
    public interface Callback {
        void onOpenLink();

        void onPositive();

        void onCancel();
    }

    public LoginProtocolDialog(Activity activity) {
        super(activity, R.style.wpsyunsdk_dialog_translucent_style);
        // With a null activity no layout is set and no listeners are attached, so the dialog has
        // no buttons to press.
        if (activity == null) {
            return;
        }
        mActivity = activity;
        mIsPad = isPad(activity);
        setContentView(R.layout.wpsyunsdk_login_protocol_dialog);
        // The tablet layout has two separate links and the phone layout one; each view is
        // null-checked, so an id missing from a layout is skipped.
        if (mIsPad) {
            View linkView1 = findViewById(R.id.wpsyunsdk_login_protocol_link_1);
            if (linkView1 != null) {
                linkView1.setOnClickListener(this);
            }

            View linkView2 = findViewById(R.id.wpsyunsdk_login_protocol_link_2);
            if (linkView2 != null) {
                linkView2.setOnClickListener(this);
            }
        } else {
            View linkView = findViewById(R.id.wpsyunsdk_login_protocol_link);
            if (linkView != null) {
                linkView.setOnClickListener(this);
            }
        }

        View okView = findViewById(R.id.wpsyunsdk_login_protocol_ok);
        if (okView != null) {
            okView.setOnClickListener(this);
        }

        View cancelView = findViewById(R.id.wpsyunsdk_login_protocol_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        // A tap outside the window does not close it, so the choice has to come from the buttons.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing unless both title and url are non-empty. It calls hide rather than dismiss so
     * this same instance, with its listeners and callback, can be shown again from onBack.
     */
    private void jumpDetail(String title, String url) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }
        hide();
        LoginProtocolDetailDialog detailDialog = new LoginProtocolDetailDialog(mActivity, new LoginProtocolDetailDialog.ProtocolDetailCallBack() {
            @Override
            public void onBack() {
                // 需要重新弹出登录弹窗
                if (!isShowing()) {
                    show();
                }
            }

            @Override
            public void onPositive() {
                // Accept and reject in the detail dialog run the same handlers as the buttons
                // here, including the callback and the app exit.
                onClickPositive();
            }

            @Override
            public void onCancel() {
                onClickCancel();
            }
        });
        detailDialog.load(title, url);
        detailDialog.show();
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from the window are printed and swallowed, so callers such as
            // onClickPositive and onClickCancel carry on after a failed dismiss.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wpsyunsdk_login_protocol_link) {
            if (mCallback != null) {
                mCallback.onOpenLink();
            }

        } else if (view.getId() == R.id.wpsyunsdk_login_protocol_ok) {
            onClickPositive();

        } else if (view.getId() == R.id.wpsyunsdk_login_protocol_cancel) {
            onClickCancel();
        } else if (view.getId() == R.id.wpsyunsdk_login_protocol_link_1) {
            // The title comes from a string resource and the address from the constant above, and
            // jumpDetail opens the detail dialog only when both are non-empty.
            Context context = getContext();
            if (context != null) {
                jumpDetail(context.getString(R.string.wpsyunsdk_login_protocol_1), URL_KS_SERVICE_AGREEMENT);
            }
        } else if (view.getId() == R.id.wpsyunsdk_login_protocol_link_2) {
            Context context = getContext();
            if (context != null) {
                jumpDetail(context.getString(R.string.wpsyunsdk_privacy_policy), URL_KS_PRIVACY_POLICY);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are measured here because onCreate runs before onStart, which reads them.
        setWidthAndHeight();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Phones keep the window size given by the dialog style and layout.
        if (mIsPad) {
            Window mWindow = this.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            mWindow.setGravity(Gravity.CENTER);
            lp.width = mDialogWidth;
            lp.height = mDialogHeight;
            mWindow.setAttributes(lp);
        }
    }

    private void onClickPositive() {
        // The callback is notified first and the dialog is dismissed afterwards, on both the
        // button path and the detail dialog path.
        if (mCallback != null) {
            mCallback.onPositive();
        }
        dismiss();
    }

    /**
     * 拒绝协议：关闭页面并退出应用
     */
    private void onClickCancel() {
        // Dismisses first, then finishes the activity, asks ActivityManager.restartPackage about
        // this package and exits the process with status 0. Any exception in this sequence is
        // ignored, and with a null activity only the dismiss happens.
        dismiss();
        try {
            if (mActivity != null) {
                mActivity.finish();

                ActivityManager am = (ActivityManager) mActivity.getSystemService(
                        Context.ACTIVITY_SERVICE);
                am.restartPackage(mActivity.getPackageName());
                System.exit(0);
            }
        } catch (Exception ignore) {

        }

    }

    public void setWidthAndHeight() {
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (dm != null) {
            // Each side is the smaller of the screen minus 20dp and a dimension resource. For
            // example, with a 1200px wide screen at density 2, 1200 - 40 = 1160, and an 800px
            // resource gives a width of 800.
            mDialogWidth = Math.min((dm.widthPixels - Dp2Px.convert(getContext(), 20.0F)),
                    getContext().getResources().getDimensionPixelSize(R.dimen.meetingsdk_max_fragment_width));
            mDialogHeight = Math.min((dm.heightPixels - Dp2Px.convert(getContext(), 20.0F)),
                    getContext().getResources().getDimensionPixelSize(R.dimen.meetingsdk_min_fragment_height));
        }
    }

    @Override
    public void show() {
        try {
            // Failures are printed and swallowed, so the reshow from the detail dialog's onBack
            // cannot throw.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
