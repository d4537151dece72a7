/*
 * Builds a native login screen inside a FrameLayout. It inflates a base layout, swaps either an
 * index page or an email/password page into a container, and routes clicks to a QingLoginHelper
 * that starts the login, register and third-party flows. Most login entries first pass a
 * protocol-consent gate. Results arrive as messages registered through MsgUtil at construction:
 * success sets the hosting activity's result and finishes it, failure maps an error code to a
 * toast or an inline error, and a wait-screen message toggles the progress overlay. The host must
 * call destroy() to release the helper and unregister the receiver, and may forward back presses
 * to onBackPressed().
 */
package cn.norvavio.yun.sdk.login.ivew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.sdk.R_2;
import cn.norvavio.yun.sdk.login.LoginConst;
import cn.norvavio.yun.sdk.login.QingLoginHelper;
import cn.norvavio.yun.sdk.utils.CommonUtil;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.sdk.utils.NetUtil;
import cn.norvavio.yun.sdk.utils.ProtocolUtil;
import cn.norvavio.yun.sdk.utils.SoftKeyboardUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;
import cn.norvavio.obderio.model.session.Session;

/**
 * The context given to any constructor must be an Activity, because initView casts getContext() to
 * Activity; any other context throws ClassCastException during construction. The view itself is
 * the click listener for the index page and the listener for the third-party button container.
 */
public class QingLoginNativeView extends FrameLayout implements View.OnClickListener, ThirdLoginButtonContainer.ThirdLoginClickListener {

    private static final String TAG = "QingLoginNativeView";

    private static final boolean USE_WEB_LOGIN = true;

    private static final String PRIVACY_PROTECT_URL = "https://privacy.example/policies/privacy/app";
    private static final String PRIVACY_ACCOUNT_URL = "https://privacy.example/policies/agreements/app";
    private static final String PRIVACY_URL = "https://meeting.example/meeting/privacy?hideheader=true";

    /**
     * Records which content currently fills mLoginContainer; onBackPressed reads it to decide
     * whether a back press is consumed.
     */
    private enum Page {
        email, index
    }

    private Activity mActivity;
    private QingLoginHelper mLoginHelper;

    private LoginScrollView mScrollView;
    private ViewGroup mLoginContainer;
    private View mProgressBar;

    private View mTitleShadow;

    private View mBottomBtnContainer;
    private View mBottomLoginQQ;
    private View mBottomLoginSSO;
    private View mBottomTipsContainer;

    /**
     * Found from the whole view each time the index page is built; when it is null, onPreLogin
     * returns without running anything.
     */
    private CheckBox mProtocolCheckbox;
    /**
     * Holds the last value passed to setDefaultAgreeProtocol.
     */
    private boolean mDefaultAgreeProtocol;

    private EmailLoginHolder mEmailLoginHolder;

    /**
     * Caches the enabled state last pushed to the login button, so setEnabled is called only when
     * the computed state flips.
     */
    private boolean mIsActiveLogin = false;
    /**
     * Screen coordinates filled once by the runnable that EmailLoginHolder posts; index 1 holds
     * the y value used for scrolling.
     */
    private int[] mBtnLoc = new int[2];
    private int[] mScrLoc = new int[2];
    // 显示的控制页面
    private Page mCurPage = Page.index;
    /**
     * Number of logo taps in the current burst; it is reset to 1 whenever the gap since the
     * previous tap exceeds one second.
     */
    private int mClickTipNum;

    private long mLastClickTipTime;
    private static final int CANCEL_DIRECT_IP_lOGIN_CLICK_NUM = 10;//连续点击数达到10即可触发
    /**
     * Pixel margin kept between the account field and the scroll target, computed once as
     * BUTTON_SCROLL_BLANK dp times density, e.g. 10 * 3.0 = 30 px.
     */
    private int mScrollBlank; //登陆账号TextView到底部最小距离
    private static final int SCROLLVIEW_UP = 0;
    private static final int BUTTON_SCROLL_BLANK = 10;//登陆文本框与底部间隙
    /**
     * Scroll-delta threshold in pixels; only an upward jump larger than 80 px in one callback
     * hides the title shadow.
     */
    private static final int SCROLLVIEW_DOWN = -80; //底部阴影切换
    /**
     * Counts rapid taps on the logo when the helper allows it. With taps under one second apart,
     * taps 1–6 are silent, taps 7, 8 and 9 toast the remaining count (3, 2, 1), and tap 10 cancels
     * IP direct login and resets the counter.
     */
    private View.OnClickListener mCancelIPLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!QingLoginHelper.isCancelIPLoginEnable()) {
                return;
            }
            long now = System.currentTimeMillis();
            // The gap is measured from the previous tap rather than the first, so a steady stream
            // of taps each under one second keeps counting no matter how long the whole burst
            // takes.
            if ((now - mLastClickTipTime) > 1000L) {
                mClickTipNum = 1;
            } else {
                mClickTipNum++;
            }
            mLastClickTipTime = System.currentTimeMillis();
            if (mClickTipNum == CANCEL_DIRECT_IP_lOGIN_CLICK_NUM) {
                ToastUtil.show("已取消IP直连登录，杀进程后将重置回IP直连");
                mClickTipNum = 0;
                mLastClickTipTime = 0L;
                QingLoginHelper.cancelIPLogin();
            } else {
                // Starts the countdown toast from tap 7, i.e. CANCEL_DIRECT_IP_lOGIN_CLICK_NUM -
                // 3.
                if (mClickTipNum >= CANCEL_DIRECT_IP_lOGIN_CLICK_NUM - 3) {
                    ToastUtil.show("再按多" + (CANCEL_DIRECT_IP_lOGIN_CLICK_NUM - mClickTipNum) + "次可取消IP直连");
                }
            }
        }
    };

    /**
     * Shared by both input fields on the email page; it does nothing on the index page, where the
     * holder is null.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mEmailLoginHolder == null) {
                return;
            }
            if (hasFocus) {
                // Gaining focus schedules the delayed scroll that brings the account field into
                // view.
                checkAndScrollToShowLoginButton();
            }

            int id = v.getId();
            if (id == R_2.id.wpsyunsdk_login_input_account) {
                // The clear button is shown only for a focused, non-empty field, the same rule
                // TextWatcherAdapter applies on every edit.
                if (hasFocus && mEmailLoginHolder.mAccountText.getText().length() > 0) {
                    mEmailLoginHolder.mAccountClearButton.setVisibility(VISIBLE);
                } else {
                    mEmailLoginHolder.mAccountClearButton.setVisibility(GONE);
                }
            } else if (id == R_2.id.wpsyunsdk_login_input_password) {
                if (hasFocus && mEmailLoginHolder.mPassWordText.getText().length() > 0) {
                    mEmailLoginHolder.mPwdClearButton.setVisibility(VISIBLE);
                } else {
                    mEmailLoginHolder.mPwdClearButton.setVisibility(GONE);
                }
            }
        }
    };

    /**
     * Handles the three login actions registered in initView; an intent with no action is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "cn.norvavio.yun.login.LOGIN_SUCCESS":
                    try {
                        LogUtil.d(TAG, "receiver login success msg");
                        // Hides the keyboard before the activity is finished in the finally block.
                        SoftKeyboardUtil.hideSoftKeyboard(QingLoginNativeView.this);
                        // The same string is decoded into a Session and also parsed as the result
                        // intent's data URI.
                        String uriStr = intent.getStringExtra("common_extra_key");
                        Session session = Session.decodeFromString(uriStr);
                        // A session that fails to decode skips the agreement report, but the
                        // result is still set with a null session extra.
                        if (session != null) {
                            ProtocolUtil.userAgreement(session.getWpsSid());
                        }
                        // Defaults to an empty string so the key_wps_sids extra is always present
                        // in the result.
                        String wpsSids = "";
                        if (intent.getStringExtra("common_extra_key_2") != null) {
                            wpsSids = intent.getStringExtra("common_extra_key_2");
                        }

                        Intent callbackIntent = new Intent();
                        callbackIntent.putExtra("key_wps_sids", wpsSids);
                        callbackIntent.setData(Uri.parse(uriStr));
                        callbackIntent.putExtra("session", session);
                        mActivity.setResult(Activity.RESULT_OK, callbackIntent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "receiver login callBack have exception:" + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        LogUtil.d(TAG, "receiver login success msg finish login activity");
                        // Runs in finally, so the activity closes even when decoding or building
                        // the result throws; in that case setResult may never have been reached.
                        mActivity.finish();
                    }
                    break;
                case "cn.norvavio.yun.login.LOGIN_FAIL":
                    // 登录失败
                    String errorMsg = intent.getStringExtra("common_extra_key");
                    // A missing or empty error code falls back to the generic login-error toast.
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(R_2.string.wpsyunsdk_login_error);
                        break;
                    }
                    switch (errorMsg) {
                        case "UserSuspend":
                            ToastUtil.show(R_2.string.wpsyunsdk_login_user_suspend);
                            break;
                        case "RegisterFail":
                            ToastUtil.show(R_2.string.wpsyunsdk_register_fail);
                            break;
                        case "UserNotExists":
                        case "wrongPassword":
                        case "InvalidAccount":
                            // These three credential errors clear the password and show the inline
                            // error with its tip icon; on the index page, where the holder is
                            // null, nothing is shown at all.
                            EmailLoginHolder emailLoginHolder = mEmailLoginHolder;
                            if (emailLoginHolder == null) {
                                break;
                            }
                            emailLoginHolder.mPassWordText.setText("");
                            setErrorText(R_2.string.wpsyunsdk_login_account_or_pwd_error, true);
                            break;
                        case "NoNetwork":
                            ToastUtil.show(R_2.string.wpsyunsdk_no_network);
                            break;
                        case "LoginAll":
                            ToastUtil.show(R_2.string.wpsyunsdk_logined_all);
                            break;
                        default:
                            ToastUtil.show(R_2.string.wpsyunsdk_login_failed_and_tip_try);
                            break;
                    }
                    break;
                case "cn.norvavio.yun.login.WAIT_SCREEN": {
                    // A missing extra reads as false, which hides the progress overlay.
                    boolean isShow = intent.getBooleanExtra("common_extra_key", false);
                    mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
                break;
                default:
            }
        }
    };

    public QingLoginNativeView(@NonNull Context context) {
        this(context, null);
    }

    public QingLoginNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance.
     */
    public QingLoginNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mActivity = (Activity) getContext();
        mLoginHelper = new QingLoginHelper(mActivity);
        inflate(getContext(), R_2.layout.wpsyunsdk_login_view, this);
        mScrollView = findViewById(R_2.id.wpsyunsdk_login_native_scrollview);
        mLoginContainer = findViewById(R_2.id.wpsyunsdk_login_container);
        mProgressBar = findViewById(R_2.id.wpsyunsdk_login_progress_bar);
        mTitleShadow = findViewById(R_2.id.wpsyunsdk_login_shadow);

        // The index page is built before the receiver is registered, so the progress bar and
        // container already exist when the first message arrives.
        toNativeIndexPage();

        // Registers for all three actions; destroy() must unregister the same receiver.
        MsgUtil.register(mReceiver, "cn.norvavio.yun.login.WAIT_SCREEN", "cn.norvavio.yun.login.LOGIN_SUCCESS", "cn.norvavio.yun.login.LOGIN_FAIL");
    }


    /**
     * After 300 ms scrolls to accountY - scrollViewY - mScrollBlank using positions captured once;
     * e.g. field at 900, scroll view at 200 and blank 30 give a scroll target of 670.
     */
    private void checkAndScrollToShowLoginButton() {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int ds = mBtnLoc[1] - mScrLoc[1] - mScrollBlank;
                mScrollView.smoothScrollTo(0, ds);
            }
        }, 300);
    }

    /**
     * Enables the login button only when both fields are non-empty; whitespace counts as content
     * here and is rejected later by doLogin.
     */
    private void checkLoginButtonStatus() {
        if (mEmailLoginHolder == null) {
            return;
        }

        boolean activeLogin = !TextUtils.isEmpty(mEmailLoginHolder.mAccountText.getText()) &&
                !TextUtils.isEmpty(mEmailLoginHolder.mPassWordText.getText());
        if (activeLogin != mIsActiveLogin) {
            mIsActiveLogin = activeLogin;
            mEmailLoginHolder.mLoginButton.setEnabled(activeLogin);
        }
    }

    private void clearEmailLogin() {
        mEmailLoginHolder = null;
    }

    /**
     * Validation runs in order: empty account, then empty password (both without the tip icon),
     * then whitespace-only input (with the tip). The untrimmed strings are what reach the helper.
     */
    private void doLogin() {
        if (mEmailLoginHolder == null) {
            return;
        }

        String account = mEmailLoginHolder.mAccountText.getText().toString();
        String pwd = mEmailLoginHolder.mPassWordText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            setErrorText(R_2.string.wpsyunsdk_login_email_empty_prompt, false);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            setErrorText(R_2.string.wpsyunsdk_login_password_empty_prompt, false);
            return;
        }

        if (TextUtils.isEmpty(account.trim()) || TextUtils.isEmpty(pwd.trim())) {
            setErrorText(R_2.string.wpsyunsdk_login_account_or_pwd_error, true);
            return;
        }

        mLoginHelper.login(account, pwd);
    }

    /**
     * The runnable is run only once the protocol is agreed, and latestAgreement is then reported.
     * If the box is not checked, a dialog asks for consent: accepting checks the box and runs the
     * runnable, while cancelling does nothing. Without a checkbox or an activity, nothing happens.
     */
    private void onPreLogin(final Runnable runnable) {
        if (mProtocolCheckbox == null) {
            return;
        }
        if (mProtocolCheckbox.isChecked()) {
            if (runnable != null) {
                runnable.run();
            }
            // Reported after the runnable returns, even if the runnable returned early, for
            // example because checkNetwork failed.
            ProtocolUtil.latestAgreement();
        } else {
            if (mActivity == null) {
                return;
            }
            new LoginProtocolDialog(mActivity).setCallback(new LoginProtocolDialog.Callback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onPositive() {
                    if (mProtocolCheckbox != null) {
                        // Ticking the box here means later login attempts skip the consent dialog.
                        mProtocolCheckbox.setChecked(true);
                    }

                    if (runnable != null) {
                        runnable.run();
                    }
                    ProtocolUtil.latestAgreement();
                }

                @Override
                public void onOpenLink() {
                    openProtocolActivity();
                }
            }).show();
        }
    }

    /**
     * Starts an activity by action string only, with no explicit component.
     */
    private void openProtocolActivity() {
        if (mActivity != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.open.protocol");
            mActivity.startActivity(intent);
        }
    }

    /**
     * A no-op when the helper is null.
     */
    private void openBrowser(String url) {
        if (mLoginHelper != null) {
            mLoginHelper.openPageUrl(url);
        }
    }

    /**
     * Passing res 0 clears the message; the tip icon's visibility is set independently through
     * show.
     */
    private void setErrorText(int res, boolean show) {
        EmailLoginHolder emailLoginHolder = this.mEmailLoginHolder;
        if (emailLoginHolder == null) {
            return;
        }
        if (res == 0) {
            emailLoginHolder.mErrorText.setText("");
        } else {
            emailLoginHolder.mErrorText.setText(res);
        }
        emailLoginHolder.mAccountErrorTip.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The close button carries an empty listener, so pressing it only dismisses the dialog.
     */
    private void showAccountErrorTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R_2.string.wpsyunsdk_account_possible_error)
                .setMessage(R_2.string.wpsyunsdk_account_possible_error_tips)
                .setPositiveButton(R_2.string.wpsyunsdk_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    /**
     * Replaces the container content; the new holder wires every email-page listener, and the logo
     * reuses the shared tap listener, so tap counts carry over between pages.
     */
    private void toEmailLoginPage() {
        mCurPage = Page.email;
        mLoginContainer.removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(R_2.layout.wpsyunsdk_login_email_content, mLoginContainer, false);
        mLoginContainer.addView(root);
        root.findViewById(R_2.id.wpsyunsdk_login_wps_logo).setOnClickListener(mCancelIPLoginClick);
        mEmailLoginHolder = new EmailLoginHolder(root);
    }

    private void toNativeIndexPage() {
        // Dropping the holder first makes the receiver, focus listener and setErrorText ignore the
        // email fields that are about to be removed.
        clearEmailLogin();
        mCurPage = Page.index;
        mLoginContainer.removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(R_2.layout.wpsyunsdk_login_index_content, mLoginContainer, false);
        mLoginContainer.addView(root);
        root.findViewById(R_2.id.wpsyunsdk_login_with_email_or_phone_layout).setOnClickListener(this);
        root.findViewById(R_2.id.wpsyunsdk_login_with_phone_layout).setOnClickListener(this);
        mBottomLoginQQ = root.findViewById(R_2.id.wpsyunsdk_login_bottom_login_qq);
        mBottomLoginQQ.setOnClickListener(this);
        mBottomLoginSSO = root.findViewById(R_2.id.wpsyunsdk_login_bottom_login_sso);
        mBottomLoginSSO.setOnClickListener(this);
        // Looked up on the whole view rather than on root, so the checkbox may sit in the base
        // layout outside the swapped content.
        mProtocolCheckbox = findViewById(R_2.id.wpsyunsdk_login_protocol_checkbox);
        root.findViewById(R_2.id.wpsyunsdk_login_protocol).setOnClickListener(this);
        root.findViewById(R_2.id.wpsyunsdk_login_privacy_protect).setOnClickListener(this);
        root.findViewById(R_2.id.wpsyunsdk_login_privacy_account).setOnClickListener(this);
        root.findViewById(R_2.id.wpsyunsdk_login_wps_logo).setOnClickListener(mCancelIPLoginClick);

        ThirdLoginButtonContainer container = root.findViewById(R_2.id.wpsyunsdk_login_third_button_container);
        container.setThirdLoginClickListener(this);

        mBottomBtnContainer = findViewById(R_2.id.wpsyunsdk_login_bottom_button_container);
        mBottomTipsContainer = findViewById(R_2.id.wpsyunsdk_login_bottom_tips);

        // The bottom QQ button is visible only when both QQ and WeChat are installed.
        if (mBottomLoginQQ != null){
            if(isShowBottomQQBtn()){
                mBottomLoginQQ.setVisibility(VISIBLE);
            }else{
                mBottomLoginQQ.setVisibility(GONE);
            }
        }
    }

    private boolean isShowBottomQQBtn() {
        boolean isQQInstalled = CommonUtil.isQQInstalled(getContext());
        boolean isWeChatInstalled = CommonUtil.isWechatInstalled(getContext());
        LogUtil.d(TAG, "isShowBottomQQBtn isQQInstalled:" + isQQInstalled + " isWeChatInstalled:" + isWeChatInstalled);
        if (isQQInstalled && isWeChatInstalled){
            return true;
        }
        return false;
    }

    /**
     * Treats anything that is not a phone per the boolean resource as a pad; returns false when
     * the context or its resources are null.
     */
    private boolean isPad() {
        Context c = getContext();
        if (c != null && c.getResources() != null) {
            return !c.getResources().getBoolean(R_2.bool.wpsyunsdk_isPhone);
        }
        return false;
    }

    /**
     * The helper is created in initView, so this is valid once construction has finished.
     */
    public void destroy() {
        mLoginHelper.destroy();
        MsgUtil.unRegister(mReceiver);
    }

    /**
     * Returns true when the back press was consumed by leaving the email page; on the index page
     * it returns false so the host handles it.
     */
    public boolean onBackPressed() {
        if (mCurPage == Page.email) {
            toNativeIndexPage();
            return true;
        }
        return false;
    }

    /**
     * Phone and account entries check the network inside the consent-gated runnable; the QQ and
     * SSO entries go through the same gate without any network check.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R_2.id.wpsyunsdk_login_with_phone_layout) {
            onPreLogin(new Runnable() {
                @Override
                public void run() {
                    if (!NetUtil.checkNetwork()) {
                        return;
                    }
                    mLoginHelper.openPhoneLoginPageUrl();
                }
            });
        } else if (v.getId() == R_2.id.wpsyunsdk_login_with_email_or_phone_layout) {
            onPreLogin(new Runnable() {
                @Override
                public void run() {
                    if (!NetUtil.checkNetwork()) {
                        return;
                    }
                    mLoginHelper.openAccountLoginPageUrl();
                }
            });
        } else if (v.getId() == R_2.id.wpsyunsdk_login_bottom_login_qq) {
            onPreLogin(new Runnable() {
                @Override
                public void run() {
                    mLoginHelper.do3rdLogin(LoginConst.THIRD_BUTTON_TYPE.get(LoginConst.ThirdButton.QQ), false);
                }
            });
        } else if (v.getId() == R_2.id.wpsyunsdk_login_protocol) {
            // Without a network this sends a LOGIN_FAIL NoNetwork message, which this view's own
            // receiver turns into the no-network toast.
            if (!NetUtil.isUsingNetwork()) {
                MsgUtil.send("cn.norvavio.yun.login.LOGIN_FAIL", "NoNetwork");
                return;
            }
            // On a pad, accepting the dialog only ticks the checkbox and its link opens the
            // privacy page in a browser; on a phone the protocol activity is opened instead.
            if (isPad()) {
                new LoginProtocolDialog(mActivity).setCallback(new LoginProtocolDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onPositive() {
                        if (mProtocolCheckbox != null) {
                            mProtocolCheckbox.setChecked(true);
                        }
                    }

                    @Override
                    public void onOpenLink() {
                        openBrowser(PRIVACY_URL);
                    }
                }).show();
            } else {
                openProtocolActivity();
            }
        } else if (v.getId() == R_2.id.wpsyunsdk_login_privacy_protect) {
            openBrowser(PRIVACY_PROTECT_URL);
        } else if (v.getId() == R_2.id.wpsyunsdk_login_privacy_account) {
            openBrowser(PRIVACY_ACCOUNT_URL);
        } else if (v.getId() == R_2.id.wpsyunsdk_login_bottom_login_sso) {
            onPreLogin(new Runnable() {
                @Override
                public void run() {
                    mLoginHelper.openSsoLoginPageUrl();
                }
            });
        }
    }

    /**
     * The checkbox already exists once the index page has been built in the constructor, so a call
     * right after construction updates it immediately.
     */
    public void setDefaultAgreeProtocol(boolean defaultAgreeProtocol) {
        this.mDefaultAgreeProtocol = defaultAgreeProtocol;
        if (mProtocolCheckbox != null) {
            mProtocolCheckbox.setChecked(defaultAgreeProtocol);
        }
    }

    /**
     * Third-party buttons share the consent gate; a null button or helper makes the runnable do
     * nothing, though the agreement is still reported.
     */
    @Override
    public void on3rdLoginClick(final LoginConst.ThirdButton thirdButton) {
        onPreLogin(new Runnable() {
            @Override
            public void run() {
                if (mLoginHelper != null && thirdButton != null) {
                    mLoginHelper.do3rdLogin(LoginConst.THIRD_BUTTON_TYPE.get(thirdButton), false);
                }
            }
        });
    }

    /**
     * Every edit clears the inline error and hides the tip, updates the field's clear button, and
     * rechecks whether the login button can be enabled.
     */
    private class TextWatcherAdapter implements TextWatcher {

        View mClearView;
        EditText mEditText;

        TextWatcherAdapter(EditText editText, View clearView) {
            mEditText = editText;
            mClearView = clearView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setErrorText(0, false);
            if (mEditText.isFocused() && s.toString().length() > 0) {
                mClearView.setVisibility(VISIBLE);
            } else {
                mClearView.setVisibility(GONE);
            }
            checkLoginButtonStatus();
        }
    }

    /**
     * Looks up the email-page views and wires text, focus and click listeners to them; one holder
     * is created each time the email page is shown.
     */
    private class EmailLoginHolder implements View.OnClickListener {

        EditText mAccountText;
        EditText mPassWordText;

        View mAccountClearButton;
        View mPwdClearButton;

        TextView mErrorText;
        View mAccountErrorTip;

        View mLoginButton;

        EmailLoginHolder(View rootView) {
            mAccountText = rootView.findViewById(R_2.id.wpsyunsdk_login_input_account);
            mPassWordText = rootView.findViewById(R_2.id.wpsyunsdk_login_input_password);

            mAccountClearButton = rootView.findViewById(R_2.id.wpsyunsdk_login_account_clear);
            mPwdClearButton = rootView.findViewById(R_2.id.wpsyunsdk_login_password_clear);

            mErrorText = rootView.findViewById(R_2.id.wpsyunsdk_login_error);
            mAccountErrorTip = rootView.findViewById(R_2.id.wpsyunsdk_login_error_tip);

            mLoginButton = rootView.findViewById(R_2.id.wpsyunsdk_login_button);

            mAccountText.addTextChangedListener(new TextWatcherAdapter(mAccountText, mAccountClearButton));
            mAccountText.setOnFocusChangeListener(mFocusChangeListener);

            mPassWordText.addTextChangedListener(new TextWatcherAdapter(mPassWordText, mPwdClearButton));
            mPassWordText.setOnFocusChangeListener(mFocusChangeListener);

            // Sets the default typeface and masks the characters with
            // PasswordTransformationMethod.
            mPassWordText.setTypeface(Typeface.DEFAULT);
            mPassWordText.setTransformationMethod(new PasswordTransformationMethod());

            mAccountText.setOnClickListener(this);
            mPassWordText.setOnClickListener(this);

            mAccountClearButton.setOnClickListener(this);
            mPwdClearButton.setOnClickListener(this);

            mAccountErrorTip.setOnClickListener(this);
            mLoginButton.setOnClickListener(this);

            rootView.findViewById(R_2.id.wpsyunsdk_login_back_native).setOnClickListener(this);
            rootView.findViewById(R_2.id.wpsyunsdk_login_register).setOnClickListener(this);
            rootView.findViewById(R_2.id.wpsyunsdk_login_forget_pwd).setOnClickListener(this);
            // Measures only while mScrollBlank is still 0, so positions are captured once per view
            // and reused by later email pages; the post defers measurement until after layout.
            if (mScrollBlank == 0) {
                mScrollBlank = (int) (BUTTON_SCROLL_BLANK * QingLoginNativeView.this.getResources().getDisplayMetrics().density);
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAccountText.getLocationOnScreen(mBtnLoc);
                        mScrollView.getLocationOnScreen(mScrLoc);
                    }
                });
            }
            // Shows the title shadow whenever y grows; it hides the shadow only on an upward jump
            // beyond 80 px, e.g. 300→200 (delta -100) hides it, while 300→250 (delta -50) keeps
            // it.
            mScrollView.setScrollViewListener(new LoginScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY) {
                    if((y - oldY) > 0) {
                        mTitleShadow.setVisibility(VISIBLE);
                    } else if((y - oldY) < SCROLLVIEW_DOWN) {
                        mTitleShadow.setVisibility(GONE);
                    }
                }
            });
            // Reaching the top always hides the shadow and reaching the bottom always shows it,
            // whatever the delta rule decided.
            mScrollView.setScrollViewChangeListener(new LoginScrollView.ScrollViewChangeListener() {

                @Override
                public void onScrolledToTop() {
                    mTitleShadow.setVisibility(GONE);
                }

                @Override
                public void onScrolledToBottom() {
                    mTitleShadow.setVisibility(VISIBLE);
                }
            });
        }


        /**
         * Tapping a field repeats the delayed scroll even when it already has focus; login,
         * register and forgot-password act only when checkNetwork passes.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R_2.id.wpsyunsdk_login_input_account || id == R_2.id.wpsyunsdk_login_input_password) {
                checkAndScrollToShowLoginButton();
            } else if (id == R_2.id.wpsyunsdk_login_account_clear) {
                mAccountText.setText("");
            } else if (id == R_2.id.wpsyunsdk_login_password_clear) {
                mPassWordText.setText("");
            } else if (id == R_2.id.wpsyunsdk_login_error_tip) {
                showAccountErrorTipDialog();
            } else if (id == R_2.id.wpsyunsdk_login_button) {
                if (NetUtil.checkNetwork()) {
                    doLogin();
                }
            } else if (id == R_2.id.wpsyunsdk_login_back_native) {
                toNativeIndexPage();
            } else if (id == R_2.id.wpsyunsdk_login_register) {
                if (NetUtil.checkNetwork()) {
                    mLoginHelper.openRegisterPageUrl();
                }
            } else if (id == R_2.id.wpsyunsdk_login_forget_pwd) {
                if (NetUtil.checkNetwork()) {
                    mLoginHelper.openForgotPageUrl();
                }
            }
        }
    }
}
