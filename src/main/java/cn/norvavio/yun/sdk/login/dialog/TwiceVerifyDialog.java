/*
 * Runs the second login verification step as a dialog, choosing an initial screen from the
 * account's allowed check types: WeChat first, then QQ, otherwise SMS. The user can move between
 * the SMS screen and a single third-party screen, and every network action goes to
 * TwiceVerifyCallback. The callback replies through showErrorMsg, startSmsTimer and
 * setProgressBarVisibility. The is*Verify flags record the visible screen, the has*Verify flags
 * record what the account allows, and mLastVerifyType records the last attempted method, which
 * showErrorMsg uses to read failures. onCreate must build the views before choosing a screen.
 */
package cn.norvavio.yun.sdk.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.login.BaseDialog;
import cn.norvavio.yun.sdk.login.LoginConst;
import cn.norvavio.yun.sdk.utils.DisplayUtil;
import cn.norvavio.yun.sdk.utils.NetUtil;
import cn.norvavio.yun.sdk.utils.SoftKeyboardUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;
import cn.norvavio.obderio.model.account.SelectUserResult;

public class TwiceVerifyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * These two tags, plus "qq" and "wechat", are the only values stored as view tags on the
     * switch links and compared in onClick.
     */
    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_MORE = "more";
    /**
     * 滑动到底部后底部空余的一块区域
     */
    private static final int BUTTON_SCROLL_BLANK = 10;

    /**
     * 当前界面是否为 手机验证
     */
    private boolean isPhoneVerify;

    /**
     * 当前界面是否为 微信验证
     */
    private boolean isWechatVerify;

    /**
     * 当前界面是否为 QQ验证
     */
    private boolean isQQVerify;

    /**
     * 上一个选择的验证方式
     */
    private String mLastVerifyType;

    /**
     * 是否拥有微信 验证
     */
    private boolean hasWechatVerify;

    /**
     * 是否拥有qq 验证
     */
    private boolean hasQQVerify;

    private TextView mResendView;
    private TextView mErrorView;
    private EditText mInputCodeView;
    private Button mVerifyCodeView;
    private TextView mPhoneToThirdVerifyText;
    private TextView mThirdToPhoneVerifyText;
    private View mQQVerifyButton;
    private View mWechatVerifyButton;

    private View mThirdVerifyLayout;
    private View mPhoneVerifyLayout;
    /**
     * Stays null until startSmsTimer first runs; showPhoneVerifyLayout sends a code automatically
     * only while it is still null.
     */
    private CountDownTimer mTimer;
    private SelectUserResult mSelectUserResult;
    private TwiceVerifyCallback mTwiceVerifyCallback;
    /**
     * Passed unchanged to verifySms and verify3rd.
     */
    private String mSSID;
    private View mRootView;
    private View mProgressBar;
    private ScrollView mScrollView;

    /**
     * 登陆按钮的 位置对象
     */
    private int[] mBtnLoc = new int[2];

    /**
     * 滑动布局的 位置对象
     */
    private int[] mScrLoc = new int[2];

    /**
     * 底部空余区域的 px 值
     */
    private int mScrollBlank;

    /**
     * Only stores the arguments; the views are built later in onCreate, and init reads
     * selectUserResult.phone there.
     */
    public TwiceVerifyDialog(@NonNull Context context, @NonNull SelectUserResult selectUserResult,
                             @NonNull TwiceVerifyCallback twiceVerifyCallback, @NonNull String ssid) {
        super(context, R.style.wpsyunsdk_dialog_translucent_push_animations);
        this.mSelectUserResult = selectUserResult;
        this.mTwiceVerifyCallback = twiceVerifyCallback;
        this.mSSID = ssid;
    }

    /**
     * 根据滑动区域的位置和登陆按钮的位置，
     * 滑动到未被遮挡的区域显示登陆按钮
     */
    private void checkAndScrollToShowLoginButton() {
        // The verify button lives in the phone layout, so there is nothing to reveal on a
        // third-party screen.
        if (!isPhoneVerify) {
            return;
        }
        // The check runs 300 ms later on the UI thread and uses the screen positions cached in
        // mBtnLoc and mScrLoc by showPhoneVerifyLayout, not fresh ones.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int btnBottom = mBtnLoc[1] + mVerifyCodeView.getHeight();
                int scrollBottom = mScrLoc[1] + mScrollView.getHeight();
                // Example: a scroll view at y=200 and 600 tall ends at 800; a button at y=750 and
                // 100 tall ends at 850; with a 30 px blank, diff = 800 - 880 = -80, so it scrolls
                // to 80 unless already scrolled past that.
                int diff = scrollBottom - (btnBottom + mScrollBlank);
                if (diff < 0 && mScrollView.getScrollY() < Math.abs(diff)) {
                    mScrollView.smoothScrollTo(0, Math.abs(diff));
                }
            }
        }, 300);
    }

    private void checkData() {
        // A missing result or an empty type list shows a toast and closes the dialog right after
        // creation.
        if (mSelectUserResult == null || mSelectUserResult.double_check_types == null || mSelectUserResult.double_check_types.isEmpty()) {
            ToastUtil.show(R.string.wpsyunsdk_login_get_safe_lock_info_fail);
            dismiss();
        } else {
            hasWechatVerify = mSelectUserResult.double_check_types.contains("wechat");
            hasQQVerify = mSelectUserResult.double_check_types.contains("qq");
            // When both services are allowed, WeChat wins and QQ is offered through the "more"
            // chooser.
            if (hasWechatVerify) {
                show3rdVerifyLayout("wechat");
            } else if (hasQQVerify) {
                show3rdVerifyLayout("qq");

            } else {
                showPhoneVerifyLayout();
            }
        }
    }

    private void init(Context context) {
        // Inflated without a parent, so the root's layout params come from setContentView.
        mRootView = LayoutInflater.from(context).inflate(R.layout.wpsyunsdk_login_twice_verify_dialog, null);
        mProgressBar = mRootView.findViewById(R.id.wpsyunsdk_login_progressBar);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.wpsyunsdk_login_scrollview);
        mPhoneVerifyLayout = mRootView.findViewById(R.id.wpsyunsdk_login_verify_phone_layout);
        mResendView = (TextView) mRootView.findViewById(R.id.wpsyunsdk_login_resend);
        mErrorView = (TextView) mRootView.findViewById(R.id.wpsyunsdk_login_error);
        mInputCodeView = (EditText) mRootView.findViewById(R.id.wpsyunsdk_login_input_code);
        mVerifyCodeView = (Button) mRootView.findViewById(R.id.wpsyunsdk_login_enable_button);
        mPhoneToThirdVerifyText = (TextView) mRootView.findViewById(R.id.wpsyunsdk_login_to_third_verify);
        mThirdVerifyLayout = mRootView.findViewById(R.id.wpsyunsdk_login_verify_third_layout);
        mQQVerifyButton = mRootView.findViewById(R.id.wpsyunsdk_login_verify_qq);
        mWechatVerifyButton = mRootView.findViewById(R.id.wpsyunsdk_login_verify_weixin);
        mThirdToPhoneVerifyText = (TextView) mRootView.findViewById(R.id.wpsyunsdk_login_to_phone_verify);
        // Fills the hint format with the first three characters of the phone and everything from
        // index 7 on; an 11-character number gives 3 and 4 characters, and a number shorter than 7
        // characters throws StringIndexOutOfBoundsException.
        String hint = String.format(context.getString(R.string.wpsyunsdk_login_input_verify_code),
                this.mSelectUserResult.phone.substring(0, 3),
                this.mSelectUserResult.phone.substring(7));
        ((TextView) mRootView.findViewById(R.id.wpsyunsdk_login_phone_hint)).setText(hint);
        // Every listener here is this dialog, so onClick tells them apart by view id.
        mResendView.setOnClickListener(this);
        mInputCodeView.setOnClickListener(this);
        mVerifyCodeView.setOnClickListener(this);
        mPhoneToThirdVerifyText.setOnClickListener(this);
        mQQVerifyButton.setOnClickListener(this);
        mWechatVerifyButton.setOnClickListener(this);
        mThirdToPhoneVerifyText.setOnClickListener(this);
        mRootView.findViewById(R.id.wpsyunsdk_back).setOnClickListener(this);
        // Gaining focus triggers the scroll check; the click listener above covers taps on a field
        // that already has focus.
        mInputCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkAndScrollToShowLoginButton();
                }
            }
        });
        mInputCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the inline error; the button is enabled on any non-empty text,
                // including text that is only spaces, although the code is trimmed when sent.
                mErrorView.setText("");
                if (s.toString().length() > 0) {
                    mVerifyCodeView.setEnabled(true);
                    mVerifyCodeView.setTextColor(getContext().getResources().getColor(android.R.color.white));
                } else {
                    mVerifyCodeView.setEnabled(false);
                    mVerifyCodeView.setTextColor(getContext().getResources().getColor(R.color.wpsyunsdk_login_button_disable));
                }
            }
        });
        setContentView(mRootView);

        // Converts the dp blank to pixels, for example 10 × 3.0 density = 30 px.
        mScrollBlank = (int) (DisplayUtil.getDensity() * BUTTON_SCROLL_BLANK);
    }

    /**
     * Clears all three screen flags so the show methods can set at most one.
     */
    private void resetNowVerifyType() {
        isPhoneVerify = false;
        isQQVerify = false;
        isWechatVerify = false;
    }

    private void show3rdVerifyLayout(String type) {
        resetNowVerifyType();
        mPhoneVerifyLayout.setVisibility(View.GONE);
        mThirdVerifyLayout.setVisibility(View.VISIBLE);
        // A type other than "qq" or "wechat" sets no flag and leaves both buttons as they were.
        if ("qq".equals(type)) {
            isQQVerify = true;
            mQQVerifyButton.setVisibility(View.VISIBLE);
            mWechatVerifyButton.setVisibility(View.GONE);
        } else if ("wechat".equals(type)) {
            isWechatVerify = true;
            mQQVerifyButton.setVisibility(View.GONE);
            mWechatVerifyButton.setVisibility(View.VISIBLE);
        }
        // With both services allowed, the link opens the chooser instead of going straight to the
        // phone screen.
        if (hasWechatVerify && hasQQVerify) {
            mThirdToPhoneVerifyText.setText(R.string.wpsyunsdk_login_verify_by_more);
            mThirdToPhoneVerifyText.setTag(TYPE_MORE);
        } else {
            mThirdToPhoneVerifyText.setTag(TYPE_PHONE);
            mThirdToPhoneVerifyText.setText(R.string.wpsyunsdk_login_verify_by_phone);
        }
    }

    private void showPhoneVerifyLayout() {
        resetNowVerifyType();
        isPhoneVerify = true;
        mPhoneVerifyLayout.setVisibility(View.VISIBLE);
        mThirdVerifyLayout.setVisibility(View.GONE);

        // The tag set here decides the action in onClick; with no third-party service the link is
        // hidden.
        if (hasWechatVerify && hasQQVerify) {
            mPhoneToThirdVerifyText.setText(R.string.wpsyunsdk_login_verify_by_more);
            mPhoneToThirdVerifyText.setTag(TYPE_MORE);
        } else if (hasQQVerify) {
            mPhoneToThirdVerifyText.setText(R.string.wpsyunsdk_login_verify_by_qq);
            mPhoneToThirdVerifyText.setTag("qq");
        } else if (hasWechatVerify) {
            mPhoneToThirdVerifyText.setText(R.string.wpsyunsdk_login_verify_by_wechat);
            mPhoneToThirdVerifyText.setTag("wechat");
        } else {
            mPhoneToThirdVerifyText.setVisibility(View.GONE);
        }
        //获取按钮和滚动区域的位置属性
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mVerifyCodeView.getLocationOnScreen(mBtnLoc);
                mScrollView.getLocationOnScreen(mScrLoc);
                checkAndScrollToShowLoginButton();
            }
        });

        //默认执行一次验证码发送
        if (mTimer == null) {
            // The click goes through onClick's resend branch, so the network check and sendSms
            // apply as for a manual tap.
            mResendView.performClick();
        }
    }


    @Override
    public void dismiss() {
        // cancel() on a CountDownTimer does not call onFinish, so it is called here to restore the
        // resend view's state.
        SoftKeyboardUtil.hideSoftKeyboard(mRootView);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wpsyunsdk_login_enable_button) {
            SoftKeyboardUtil.hideSoftKeyboard(v);
            mLastVerifyType = TYPE_PHONE;
            // Marking the attempt as phone makes showErrorMsg map a failure to the inline SMS
            // messages; the dialog passes itself so the callback can report back.
            mTwiceVerifyCallback.verifySms(mSelectUserResult.phone, mInputCodeView.getText().toString().trim(), mSSID, this);
        } else if (id == R.id.wpsyunsdk_login_resend) {
            // Without a network nothing is sent and no countdown starts; this dialog never starts
            // the countdown itself, as startSmsTimer is left public for the callback.
            if (!NetUtil.checkNetwork()) {
                return;
            }
            mTwiceVerifyCallback.sendSms(mSelectUserResult.phone, this);
            mErrorView.setText("");
        } else if (id == R.id.wpsyunsdk_login_input_code) {
            //点击输入框时，滑动区域并显示登陆按钮
            checkAndScrollToShowLoginButton();
        } else if (id == R.id.wpsyunsdk_back) {
            dismiss();
        } else if (id == R.id.wpsyunsdk_login_verify_qq) {
            mLastVerifyType = "qq";
            mTwiceVerifyCallback.verify3rd(mLastVerifyType, mSSID, this);
        } else if (id == R.id.wpsyunsdk_login_verify_weixin) {
            mLastVerifyType = "wechat";
            mTwiceVerifyCallback.verify3rd(mLastVerifyType, mSSID, this);
        } else if (id == R.id.wpsyunsdk_login_to_phone_verify || id == R.id.wpsyunsdk_login_to_third_verify) {
            SoftKeyboardUtil.hideSoftKeyboard(v);

            // A view without a tag yields the string "null", which matches no branch and does
            // nothing.
            mLastVerifyType = String.valueOf(v.getTag());
            if ("qq".equals(mLastVerifyType) || "wechat".equals(mLastVerifyType)) {
                mTwiceVerifyCallback.verify3rd(mLastVerifyType, mSSID, this);
            } else if (TYPE_MORE.equals(mLastVerifyType)) {
                // The chooser lists the allowed methods other than the one on screen.
                new ThirdPartyDialog(getContext()).show();
            } else if (TYPE_PHONE.equals(mLastVerifyType)) {
                showPhoneVerifyLayout();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because checkData shows layouts and may dismiss, and both use the
        // views built there.
        init(getContext());
        checkData();
        Window window = getWindow();
        if (window != null) {
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while
            // the code is entered.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Public so the callback can show or hide progress around its requests.
     */
    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    public void showErrorMsg(String msg) {
        if (mErrorView != null) {
            mErrorView.setText("");
        }
        // Any message containing "Exception" is treated as a failed request and shows only the
        // network toast, skipping the mapping below.
        if (!TextUtils.isEmpty(msg) && msg.contains("Exception")) {
            ToastUtil.show(R.string.wpsyunsdk_no_network_operation_fail);
            return;
        }
        int res = R.string.wpsyunsdk_login_verify_fail;
        // A third-party attempt started from the phone screen still counts as third-party, so its
        // errors go to toasts and not the inline text.
        boolean isThirdLogin = "qq".equals(mLastVerifyType) || "wechat".equals(mLastVerifyType);
        if (isPhoneVerify && !isThirdLogin && mErrorView != null) {
            // Matching ignores case; a null or unknown code keeps the generic verify-failure text.
            if ("InvalidSMSCode".equalsIgnoreCase(msg)) {
                res = R.string.wpsyunsdk_login_verify_code_error;
            } else if ("SMSLimitReached".equalsIgnoreCase(msg)) {
                res = R.string.wpsyunsdk_login_login_verify_sms_limit_reached;
            } else if ("apiRateLimitExceede".equalsIgnoreCase(msg)) {
                res = R.string.wpsyunsdk_login_api_rate_limit;
            }
            mErrorView.setText(res);
        } else {
            // Only "SecondVerifyFail" after a QQ or WeChat attempt produces the unbound-account
            // message; everything else falls back to the generic toast.
            if (isThirdLogin && "SecondVerifyFail".equalsIgnoreCase(msg)) {
                String thirdName = "";
                // A type missing from the map leaves the service name empty in the message.
                Integer nameRes = LoginConst.loginTypeTextMap.get(mLastVerifyType);
                if (nameRes != null) {
                    thirdName = getContext().getString(nameRes);
                }
                msg = getContext().getString(R.string.wpsyunsdk_login_verify_no_bind, thirdName);
                ToastUtil.show(msg);
            } else {
                ToastUtil.show(res);
            }
        }
    }

    public void startSmsTimer() {
        // The resend link stays disabled and grey until onFinish re-enables it.
        mResendView.setClickable(false);
        mResendView.setTextColor(getContext().getResources().getColor(R.color.wpsyunsdk_c9b9b9b));
        // Runs for 60 seconds with one tick per second; each call replaces mTimer without
        // cancelling an earlier timer.
        mTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsUntilFinished = millisUntilFinished / 1000;
                // Ticks arrive slightly under whole seconds, so 59,980 ms → 59 → shown as 60,
                // keeping the display counting 60 down to 1.
                secondsUntilFinished++;
                mResendView.setText(String.format(getContext().getString(R.string.wpsyunsdk_login_resend), secondsUntilFinished));
            }

            @Override
            public void onFinish() {
                mResendView.setClickable(true);
                mResendView.setTextColor(getContext().getResources().getColor(R.color.wpsyunsdk_login_resend_enable));
                mResendView.setText(R.string.wpsyunsdk_login_send_code);
            }
        }.start();
    }

    /**
     * Each method receives the dialog so the implementation can call showErrorMsg, startSmsTimer
     * or setProgressBarVisibility on it.
     */
    public interface TwiceVerifyCallback {
        void verifySms(String phone, String verifyCode, String ssid, TwiceVerifyDialog dialog);

        void sendSms(String phone, TwiceVerifyDialog dialog);

        void verify3rd(String thirdSource, String ssid, TwiceVerifyDialog dialog);
    }

    /**
     * An inner class, so it reads the outer screen and availability flags and writes the outer
     * mLastVerifyType.
     */
    private class ThirdPartyDialog extends BaseDialog {
        ThirdPartyDialog(Context context) {
            super(context);
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initView(getContext());
        }

        private View getItem(Context context, final String uType, int icon, int name) {
            View item = LayoutInflater.from(context).inflate(R.layout.wpsyunsdk_login_dialog_item, null);
            // Each row is 60 dp tall.
            item.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(60)));

            ImageView iconView = (ImageView) item.findViewById(R.id.wpsyunsdk_login_third_dialog_icon);
            TextView nameView = (TextView) item.findViewById(R.id.wpsyunsdk_login_third_dialog_name);
            iconView.setImageResource(icon);
            nameView.setText(name);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chooser closes before the outer dialog switches screens or starts a
                    // third-party request.
                    dismiss();
                    mLastVerifyType = uType;
                    if (TYPE_PHONE.equals(uType)) {
                        showPhoneVerifyLayout();
                    } else {
                        mTwiceVerifyCallback.verify3rd(uType, mSSID, TwiceVerifyDialog.this);
                    }
                }
            });
            return item;
        }

        private void initView(Context context) {
            setContentView(R.layout.wpsyunsdk_login_dialog_layout);
            TextView mTitle = (TextView) findViewById(R.id.wpsyunsdk_login_dialog_title);
            mTitle.setText(R.string.wpsyunsdk_login_verify_by_more);
            ViewGroup mPanel = (ViewGroup) findViewById(R.id.wpsyunsdk_login_dialog_panel);
            LinearLayout itemGroup = new LinearLayout(context);
            itemGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemGroup.setOrientation(LinearLayout.VERTICAL);
            // A service is offered only if the account allows it and it is not the screen already
            // shown; the phone row appears on any screen but the phone one.
            if (!isQQVerify && hasQQVerify) {
                itemGroup.addView(getItem(getContext(), "qq", R.drawable.wpsyunsdk_login_qq, R.string.wpsyunsdk_login_verify_by_qq));
            }
            if (!isWechatVerify && hasWechatVerify) {
                itemGroup.addView(getItem(getContext(), "wechat", R.drawable.wpsyunsdk_login_wechat, R.string.wpsyunsdk_login_verify_by_wechat));
            }
            if (!isPhoneVerify) {
                itemGroup.addView(getItem(getContext(), "phone", R.drawable.wpsyunsdk_login_phone, R.string.wpsyunsdk_login_verify_by_phone));
            }
            mPanel.addView(itemGroup);
        }
    }
}
