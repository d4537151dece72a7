/*
 * Hosts the SDK's web-based meeting screen: launch extras are copied into fields, a WebMeetingWrap
 * is built from them, its root view becomes the content, and start() routes to a page, a web view,
 * a token entry or a plain URL load by intent type. As IWebMeetingCallback it answers the wrap's
 * requests for permissions, screen flags, sharing, scanning and accounts, mostly by forwarding to
 * the host callback from MeetingCallBackManager, fetched anew per call and skipped when null.
 * Lifecycle events go to both the wrap and the host, and onDestroy releases the wrap once and
 * clears the shared silent-auth manager.
 */
package cn.norvavio.yun.meetingsdk.ui.activity;

import app.log.ExceptionLogger;

import app.meeting.LogBuilder;
import app.meeting.StringConcat;

import app.meeting.entry.LogHelper2;


import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import isv.SilentIsvConfigListener;
import isv.SilentIsvLoadTask;
import isv.SilentIsvWebManager;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.ConfigBean;
import cn.norvavio.yun.meetingbase.bean.SDKConfigData;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AESUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;
import cn.norvavio.yun.meetingsdk.bean.eventbus.MeetingKeyBoardEvent;
import cn.norvavio.yun.meetingsdk.chatcall.util.BluetoothPermissionUtil;
import cn.norvavio.yun.meetingsdk.receiver.ActivityActionReceiver;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.util.MeetingKeyBoardManager;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.IDorsaVoCode;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.TabletUtil;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;

import java.util.HashMap;
import java.util.List;

/**
 * 会议入口Activity
 */
@Keep
public class MeetingActivity extends MeetingBaseActivity implements IWebMeetingCallback {

    private static final String TAG = "MeetingActivityTag";
    /**
     * Passed to the host's loginOtherAccount and matched in onActivityResult, where a RESULT_OK
     * result under this code hands the returned intent to the host's loginSuccess.
     */
    private static final int REQUEST_LOGIN_CODE = 30002;
    /**
     * Extra key whose string value picks the routing branch in start(); it is stored in
     * mIntentType.
     */
    private static final String MEETING_LEFT_KEY = "MeetingIntentType_key";
    // 打开page页面
    private static final String INTENT_KEY_FLAG = "INTENT_KEY_FLAG";
    /**
     * Extra keys read by initData; each field is overwritten only when its key is present, so a
     * later intent lacking a key keeps the earlier value.
     */
    private static final String INTENT_KEY_WPSSID = "INTENT_KEY_WPSSID";
    private static final String INTENT_KEY_UA = "INTENT_KEY_UA";
    private static final String INTENT_KEY_WEBURL = "INTENT_KEY_WEBURL";
    private static final String INTENT_KEY_CHANNEL = "INTENT_KEY_CHANNEL";
    private static final String INTENT_KEY_FROM = "INTENT_KEY_FROM";
    private static final String INTENT_KEY_RILI_TOKEN = "INTENT_KEY_RILI_TOKEN";
    private static final String INTENT_KEY_RILI_BCODE = "INTENT_KEY_RILI_BCODE";
    private static final String INTENT_KEY_IS_DEBUG = "INTENT_KEY_IS_DEBUG";
    private static final String INTENT_KEY_BUNDLE = "INTENT_KEY_BUNDLE";
    /**
     * The only extras field reset on every initData call, so a new intent without MEETING_LEFT_KEY
     * falls through to the rili or plain-load branches of start().
     */
    private String mIntentType = "";
    private String mWpssid = "";
    private String mUa = "";
    private String mWebUrl = "";
    private String mChannel = "";
    private String mFrom = "";
    private boolean mIsDebug = false;
    private String mRiliToken = "";
    private String mBCode = "";
    /**
     * Page selector passed to showFragment for OPEN_PAGE_JUMP_TYPE; it stays 0 until an intent
     * carries INTENT_KEY_FLAG.
     */
    private int mFlag = 0;
    /**
     * Built only for the two web-view intent types; for other types it keeps whatever an earlier
     * intent left, and start() returns early when it is null.
     */
    private OpenWebBean mOpenWebBean;
    /**
     * Request code and result-extra key supplied by the host through setResultTag; until then the
     * code is 0, so any activity result with request code 0 takes the scan branch of
     * onActivityResult.
     */
    private int mScanRequestCode;
    private String mScanResultDataKey = "";
    /**
     * Created in initMeetingWarp and set to null by releaseData, so every use in this class checks
     * it for null first.
     */
    private WebMeetingWrap mWebMeeting;
    /**
     * Non-null exactly while registered; the null checks keep registration and unregistration to
     * once each.
     */
    private ActivityActionReceiver actionReceiver;
    private MeetingKeyBoardManager mMeetingKeyBoardManager;
    private Bundle mBundle;
    // 是否已经释放数据
    private boolean mIsReleased = false;
    /**
     * Container for the silent-auth web page; found in initView, so doIsv must run after initView
     * or it skips all work.
     */
    private FrameLayout mIsvWebLayout;
    /**
     * Given to the host in scanCode; a non-empty success result goes straight to the wrap, while
     * setResultTag records how onActivityResult recognises a scan that returns as an activity
     * result instead.
     */
    private IDorsaVoCode scanCodeListener = new IDorsaVoCode() {
        @Override
        public void fail(String error) {
            LogHelper2.logConcat("fail() called with: error = [", error, "]", TAG);
        }

        @Override
        public void setResultTag(int requestCode, String dataKey) {
            mScanRequestCode = requestCode;
            mScanResultDataKey = dataKey;
        }

        @Override
        public void success(String data) {
            LogUtil.d(TAG, "success() called with: data = [" + data + "]");
            if (!TextUtils.isEmpty(data) && mWebMeeting != null) {
                mWebMeeting.onScanSuccess(data);
            }
        }
    };

    private void clearIntentType() {
        LogUtil.d(TAG, "clearIntentType");
        mIntentType = "";
    }

    /**
     * mFrom can be null because bundle.getString returns null for a key mapped to null, so it is
     * checked before equals.
     */
    private boolean isFromRiliLink() {
        return mFrom != null && mFrom.equals("rili");
    }

    /**
     * Copies extras onto fields; when the intent or its extras are null it returns right after
     * clearing mIntentType, and every other field keeps its previous value.
     */
    private void initData(Intent intent) {
        // 当前intent页面跳转方式
        clearIntentType();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(MEETING_LEFT_KEY)) {
            mIntentType = bundle.getString(MEETING_LEFT_KEY);
        }
        if (bundle.containsKey(INTENT_KEY_WPSSID)) {
            mWpssid = bundle.getString(INTENT_KEY_WPSSID);
        }
        if (bundle.containsKey(INTENT_KEY_UA)) {
            mUa = bundle.getString(INTENT_KEY_UA);
        }
        if (bundle.containsKey(INTENT_KEY_WEBURL)) {
            mWebUrl = bundle.getString(INTENT_KEY_WEBURL);
        }
        if (bundle.containsKey(INTENT_KEY_CHANNEL)) {
            mChannel = bundle.getString(INTENT_KEY_CHANNEL);
        }
        if (bundle.containsKey(INTENT_KEY_FROM)) {
            mFrom = bundle.getString(INTENT_KEY_FROM);
        }
        if (bundle.containsKey(INTENT_KEY_RILI_TOKEN)) {
            mRiliToken = bundle.getString(INTENT_KEY_RILI_TOKEN);
        }
        if (bundle.containsKey(INTENT_KEY_RILI_BCODE)) {
            mBCode = bundle.getString(INTENT_KEY_RILI_BCODE);
        }
        if (bundle.containsKey(INTENT_KEY_IS_DEBUG)) {
            mIsDebug = bundle.getBoolean(INTENT_KEY_IS_DEBUG);
        }
        // 打开page类型
        if (bundle.containsKey(INTENT_KEY_FLAG)) {
            mFlag = bundle.getInt(INTENT_KEY_FLAG);
        }
        if (bundle.containsKey(INTENT_KEY_BUNDLE)) {
            mBundle = bundle.getBundle(INTENT_KEY_BUNDLE);
        }
        // 打开web页面
        if (!TextUtils.isEmpty(mIntentType) && (mIntentType.equals(
                "OPEN_WEB_VIEW_JUMP_TYPE") || mIntentType.equals("OPEN_RECORD_WEB_VIEW_JUMP_TYPE"))) {
            mOpenWebBean = new OpenWebBean();
            if (bundle.containsKey(INTENT_KEY_WEBURL)) {
                mOpenWebBean.url = bundle.getString(INTENT_KEY_WEBURL);
            }
            if (bundle.containsKey("intent_key_show_title")) {
                mOpenWebBean.isShowTitle = bundle.getBoolean("intent_key_show_title");
            }
            if (bundle.containsKey("intent_key_show_shadow")) {
                mOpenWebBean.isShowShadow = bundle.getBoolean("intent_key_show_shadow");
            }
            if (bundle.containsKey("intent_key_title")) {
                mOpenWebBean.title = bundle.getString("intent_key_title", "");
            }
            if (bundle.containsKey("intent_key_root_ua")) {
                mOpenWebBean.rootUA = bundle.getString("intent_key_root_ua", "");
            }
            if (bundle.containsKey("intent_key_pad_full")) {
                mOpenWebBean.isFull = bundle.getBoolean("intent_key_pad_full", false);
            }
            if (bundle.containsKey(INTENT_KEY_BUNDLE)) {
                mOpenWebBean.bundle = bundle.getBundle(INTENT_KEY_BUNDLE);
            }
        }
        // The session id is written to the log only after AESUtil.defaultEncodeHex, not as given.
        LogUtil.w(TAG, "initData |  intentType = " + mIntentType + "  encodeSid="
                + AESUtil.defaultEncodeHex(mWpssid) + " webUrl = " + mWebUrl
                + " from = " + mFrom + " flag = " + mFlag + " bundle = " + (mBundle == null ?
                "null" : mBundle.toString()));
    }

    /**
     * Uses the wrap's root as the content view, so initMeetingWarp must run first; with a null
     * wrap no content is set and mIsvWebLayout stays null.
     */
    private void initView() {
        if (mWebMeeting != null) {
            View contentView = mWebMeeting.getRoot();
            setContentView(contentView);
            View container = contentView.findViewById(R.id.fl_container);
            if (container != null) {
                SystemUiUtil.applySystemBarsPadding(container, false, true, false, true);
            }
            mIsvWebLayout = (FrameLayout) contentView.findViewById(R.id.fl_isv_web);
        }
    }

    /**
     * Applied unconditionally, before the content view is set in onCreate.
     */
    private void initTransparentWindowIfNeeded() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Watches the decor view for the soft keyboard and republishes changes on the event bus as
     * MeetingKeyBoardEvent, with a height only on show; the manager is released in onDestroy.
     */
    private void initListener() {
        LogUtil.d(TAG, "initListener");
        mMeetingKeyBoardManager = new MeetingKeyBoardManager(getWindow().getDecorView());
        mMeetingKeyBoardManager.setCallback(new MeetingKeyBoardManager.Callback() {
            @Override
            public void onKeyboardHide() {
                LogUtil.d(TAG, "onKeyboardHide");
                EventBusHelper.getDefault().post(new MeetingKeyBoardEvent(false));
            }

            @Override
            public void onKeyboardShow(int keyBoardHeight) {
                LogUtil.d(TAG, "onKeyboardShow | keyBoardHeight = " + keyBoardHeight);
                EventBusHelper.getDefault().post(new MeetingKeyBoardEvent(true, keyBoardHeight));
            }
        });
    }

    /**
     * This activity is both context and callback of the wrap, and the ua, channel, sid and debug
     * flag come from initData, which must run before this.
     */
    private void initMeetingWarp() {
        mWebMeeting = new WebMeetingWrap().init(this, this)
                .setUA(mUa).setChannel(mChannel).setWpsSid(mWpssid);
        mWebMeeting.setDebug(mIsDebug);
    }

    /**
     * Branches are tested in order: page type, web view, record web view, notify bar with empty
     * URL, rili source, otherwise a plain load. For example NOTIFY_BAR_JUMP with a non-empty
     * mWebUrl skips its branch and, unless mFrom is "rili", reaches the final loadUrl with that
     * URL.
     */
    private void start() {
        StringBuilderLogger.log(new StringBuilder("start | intentType = ").append(mIntentType)
                .append("    webUrl = "), mWebUrl, TAG);
        if (!TextUtils.isEmpty(mIntentType) && mIntentType.equals("OPEN_PAGE_JUMP_TYPE")) {
            LogBuilder.appendAndLog(new StringBuilder("start | open page flag = "), mFlag, TAG);
            if (mWebMeeting != null) {
                mWebMeeting.showFragment(mFlag, mWebUrl, mBundle);
            }
        } else if (!TextUtils.isEmpty(mIntentType) && mIntentType.equals("OPEN_WEB_VIEW_JUMP_TYPE")) {
            StringBuilderLogger.log(new StringBuilder("start | open web view openWebBean "),
                    mOpenWebBean == null ? "null" : mOpenWebBean.toString(), TAG);
            if (mOpenWebBean == null) {
                return;
            }
            // A nested bundle takes precedence over the separate url and display fields of the
            // bean.
            if (mOpenWebBean.bundle != null) {
                if (mWebMeeting != null) {
                    mWebMeeting.showWebFragment(mOpenWebBean.bundle);
                }
            } else {
                if (mWebMeeting != null) {
                    mWebMeeting.showWebFragment(mOpenWebBean.url, mOpenWebBean.isShowTitle, mOpenWebBean.isShowShadow, mOpenWebBean.title, mOpenWebBean.rootUA, mOpenWebBean.isFull);
                }
            }
        } else if (!TextUtils.isEmpty(mIntentType) && mIntentType.equals("OPEN_RECORD_WEB_VIEW_JUMP_TYPE")) {
            StringBuilderLogger.log(new StringBuilder("start | open web view openWebBean "),
                    mOpenWebBean == null ? "null" : mOpenWebBean.toString(), TAG);
            if (mOpenWebBean == null) {
                return;
            }
            if (mWebMeeting != null) {
                // The record variant is not given isFull.
                mWebMeeting.showRecordWebFragment(mOpenWebBean.url, mOpenWebBean.isShowTitle, mOpenWebBean.isShowShadow, mOpenWebBean.title, mOpenWebBean.rootUA);
            }
        } else if (!TextUtils.isEmpty(mIntentType) && mIntentType.equals("NOTIFY_BAR_JUMP") && TextUtils.isEmpty(mWebUrl)) {
            // 点击系统顶部通知栏跳转
            LogUtil.d(TAG, "start | notify bar jump type and webUrl is empty, load home url");
            // mWebUrl is set to the same fixed home URL that is loaded, so the field matches what
            // the wrap shows.
            mWebUrl = "https://meeting.example/meeting/view/homepage";
            if (mWebMeeting != null) {
                mWebMeeting.loadUrl("https://meeting.example/meeting/view/homepage");
            }
        } else if (isFromRiliLink()) {
            if (mWebMeeting != null) {
                mWebMeeting.enterMeetingByToken(mRiliToken, mBCode);
            }
        } else {
            if (mWebMeeting != null) {
                // mWebUrl is an empty string when no URL extra has ever been received.
                mWebMeeting.loadUrl(mWebUrl);
            }
        }
    }

    /**
     * True only for http or https URLs containing a fixed host string; null and other schemes
     * return false and go to the in-app web fragment in openUrl.
     */
    private boolean interceptUrl(String url) {
        if (url != null) {
            if (url.startsWith("https://") || url.startsWith("http://")) {
                return url.contains("shortlink.example");
            }
        }
        return false;
    }

    /**
     * Only when AppUtil.isWOA() is true on API 31 (S) or higher is the bluetooth permission dialog
     * shown, and only if not yet granted; exceptions are printed so onCreate carries on.
     */
    private void requestPermission() {
        LogUtil.d(TAG, "requestPermission");
        try {
            if (AppUtil.isWOA() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean isGranted = BluetoothPermissionUtil.Companion.isPermissionGranted(this);
                if (!isGranted) {
                    LogUtil.d(TAG, "requestPermission | isWOA, request bluetooth permission");
                    BluetoothPermissionUtil.Companion.showPermissionDialog(this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exceptions from registration are ignored so onCreate carries on.
     */
    private void registerReceivers() {
        try {
            if (actionReceiver == null) {
                actionReceiver = new ActivityActionReceiver();
                actionReceiver.register(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The field is cleared after unregistering so a second call does nothing.
     */
    private void unRegisterReceivers() {
        try {
            if (actionReceiver != null) {
                actionReceiver.unregister(this);
                actionReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs only with a layout and outside overseas or privatized builds. With a configured link it
     * posts a SilentIsvLoadTask to the UI thread; without one it pulls the SDK config, handing a
     * SilentIsvConfigListener the same manager, activity and layout.
     */
    private void doIsv() {
        SilentIsvWebManager manager = SilentIsvWebManager.InstanceHolder.instance;
        FrameLayout isvWebLayout = mIsvWebLayout;
        LogUtil.d("SilentIsvManager", "doAction");
        if (isvWebLayout != null) {
            CommonApp app = CommonApp.INSTANCE;
            // 海外版和私有化部署不加载静默授权页面
            if (!app.isOverseas() && !app.isPrivatization()) {
                SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
                ConfigBean.IsvApp isvApp;
                String silentAuthLink;
                // The assignment inside the condition reads isvApp once; a null config, a null
                // isvApp or an empty link all yield an empty string.
                if (sdkConfigData != null && (isvApp = sdkConfigData.isvApp) != null
                        && !TextUtils.isEmpty(isvApp.silent_auth_link)) {
                    silentAuthLink = sdkConfigData.isvApp.silent_auth_link;
                } else {
                    silentAuthLink = "";
                }
                // 没有授权链接时先拉取配置
                if (EmptyStringLogger.logIsEmpty("doAction | url = ", silentAuthLink, "SilentIsvManager", silentAuthLink)) {
                    String packageName = getPackageName();
                    String versionName = SystemUtil.getVersionName(this);
                    SDKConfigManager.getInstance()
                            .pullConfig(packageName, versionName, new SilentIsvConfigListener(manager, this, isvWebLayout), true);
                } else {
                    ThreadManager.getInstance().runOnUi(new SilentIsvLoadTask(manager, silentAuthLink, this, isvWebLayout));
                }
            }
        }
    }

    /**
     * Carries web-view display options from initData to start(); as an inner class each instance
     * holds a reference to this activity.
     */
    public class OpenWebBean {
        public String url;
        public boolean isShowTitle;
        public boolean isShowShadow;
        public String title;
        public String rootUA;
        public boolean isFull = false;
        public Bundle bundle;

        @Override
        public String toString() {
            // Used only in start()'s log lines; the bundle is printed through its own toString.
            return "OpenWebBean{" +
                    "url='" + url + '\'' +
                    ", isShowTitle=" + isShowTitle +
                    ", isShowShadow=" + isShowShadow +
                    ", title='" + title + '\'' +
                    ", rootUA='" + rootUA + '\'' +
                    ", isFull=" + isFull +
                    ", bundle=" + bundle +
                    '}';
        }
    }

    /**
     * Returns the fragment in fl_container, or null when there is none or the lookup throws.
     */
    public Fragment getCurMainFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm == null) {
                return null;
            }
            return fm.findFragmentById(R.id.fl_container);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when that fragment is a MeetingMainView; instanceof alone already rejects null.
     */
    public boolean isCurInMeetingPage() {
        Fragment f = getCurMainFragment();
        if (f != null && f instanceof MeetingMainView) {
            return true;
        }
        return false;
    }

    /**
     * True when v is an EditText and the touch lies outside its window-relative bounds, edges
     * counting as outside. Example: left 100 and width 200 give right 300, so a touch at x 300
     * returns true; non-EditText views return false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, as from a view not attached to a window, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finish() {
        // Finishing through this override also removes the task from the recent list; pureFinish
        // is the path that skips this.
        finishAndRemoveTask();
    }

    @Override
    public void onBackPressed() {
        // A pending wait access code is only logged; it does not change how back is handled.
        String waitAccessCode = MeetingSDKApp.getInstance().getWaitAccessCode();
        if (!EmptyStringLogger.logIsEmpty("onBackPressed  | waitAccessCode = ", waitAccessCode, TAG, waitAccessCode)) {
            LogUtil.d(TAG, "onBackPressed | pending waitAccessCode = " + waitAccessCode);
        }
        if (mWebMeeting != null) {
            // Back is handed entirely to the wrap and super.onBackPressed is never called, so the
            // default close does not happen here.
            mWebMeeting.onBackPressed();
        }
    }

    @Override
    public void onChangeFold() {
        try {
            if (mWebMeeting != null) {
                // Re-applies the status bar background from whether the wrap reports being in a
                // meeting, with 0 as second argument; any failure is logged and ignored.
                boolean meeting = mWebMeeting.isInAgoraMeeting2();
                LogUtil.d(TAG, "onChangeFold called | isInMeeting = " + meeting);
                mWebMeeting.setCommonBgStatusBar(meeting, 0);
            } else {
                LogUtil.e(TAG, "onChangeFold mWebMeeting is null");
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "onChangeFold exception");
        }
    }

    /**
     * 接收开启会议图片回调
     */
    @Override
    public void loadImage(String url, ImageView target, int defaultResourcesId) {
        LogUtil.d(TAG, "loadImage() called with: url = [" + url + "], target = [" + target + "], defaultResId = [" + defaultResourcesId + "]");
        // Stops once AppUtil.isDestroy reports this activity destroyed, before the wrap touches
        // the target view.
        if (AppUtil.isDestroy(this)) {
            return;
        }

        if (mWebMeeting != null) {
            mWebMeeting.loadImage(url, target, defaultResourcesId);
        }
    }

    /**
     * 接收开启单独分享回调
     */
    @Override
    public void singleShare(ShareLinkBean shareLinkBean, String from) {
        LogUtil.d(TAG, "singleShare() called with: shareLinkBean = [" + shareLinkBean + "], data = [" + from + "]");
        // Delegates to the host callback fetched on each call; nothing happens when no callback is
        // registered.
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            callback.singleShare(this, shareLinkBean, from);
        }
    }

    /**
     * 扫码
     */
    @Override
    public void scanCode() {
        LogUtil.d(TAG, "scanCode() called");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            // The host gets scanCodeListener, through which it either reports a result directly or
            // records the request code and key used by onActivityResult.
            callback.scanCode(this, scanCodeListener);
        }
    }

    /**
     * 申请权限
     *
     * @param permission  申请的权限
     * @param requestCode 请求码
     */
    @Override
    public boolean checkSelfPermission(String permission, int requestCode, boolean autoGranted) {
        LogUtil.d(TAG, "checkSelfPermission() called with: permission = [" + permission + "], requestCode = [" + requestCode + "], autoGranted = [" + autoGranted + "]");
        // Only microphone, camera, external storage write and the clipboard key are delegated to
        // the wrap; any other permission, or a null wrap, returns false.
        if (Manifest.permission.RECORD_AUDIO.equals(permission) ||
                Manifest.permission.CAMERA.equals(permission) ||
                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                "read_clipboard_permission".equals(permission)) {
            if (mWebMeeting != null) {
                return mWebMeeting.checkSelfPermission(this, permission, requestCode, autoGranted, null);
            }
        }
        return false;
    }

    public void pureFinish() {
        // Plain finish without task removal, going around the override above.
        super.finish();
    }

    @Override
    @Deprecated
    public boolean confirmExitMeeting(Runnable okCallback) {
        // Only logs and returns false; okCallback is never run.
        LogUtil.d(TAG, "confirmExitMeeting() called with: okCallback = [" + okCallback + "]");
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On a pad and outside the meeting page, a touch down outside the focused EditText
            // hides the soft keyboard; exceptions in this check are ignored and the event is
            // always passed to super.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (MeetingSDKApp.getInstance().isPad() && !isCurInMeetingPage()) {
                    if (isShouldHideKeyboard(v, ev)) {
                        hideKeyboard(v.getWindowToken());
                    }
                }
            }
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void callBackEnterMeetingState(EnterMeetingStateBean stateBean) {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            // Host exceptions are logged and not rethrown, the same pattern used by most forwards
            // below.
            try {
                callback.callBackEnterMeetingState(stateBean);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("callBackEnterMeetingState error: "), TAG);
            }
        }
    }

    /**
     * 关闭会议窗口
     */
    @Override
    public void onWebMeetingExit() {
        // 关闭直接finish
        LogUtil.d(TAG, "onWebMeetingExit() called");
        // Goes through the overridden finish, so the task is removed as well.
        finish();
    }

    @Override
    public void notifyProtocolUpdate(PublicAgreementBean bean) {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                callback.notifyProtocolUpdate(this, bean);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("notifyProtocolUpdate error: "), TAG);
            }
        }
    }

    @Override
    public void forProtocolPage() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                callback.forProtocolPage(this);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("forProtocolPage error: "), TAG);
            }
        }
    }

    /**
     * 是否光亮屏幕，无操作屏幕不熄灭
     */
    @Override
    public void keepScreenOn(boolean on) {
        DebugLog.logDebug("keepScreenOn() called with: on = [", on, "]", TAG);
        // The flag is on this window only, so it lapses when the window closes.
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 设置屏幕方向
     */

    @Override
    public void setScreenOrientation(int orientation) {
        LogUtil.d(TAG, "setScreenOrientation() called with: screenOrientation = [" + orientation + "]");
        // Passed straight to setRequestedOrientation, so it must be one of the ActivityInfo screen
        // orientation values.
        setRequestedOrientation(orientation);
    }

    /**
     * 会议最小化
     */
    @Override
    public void meetingMinimized(String type) {
        // The wrap is told first and the host second, each only when present.
        if (mWebMeeting != null) {
            mWebMeeting.meetingMinimized(type);
        }
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            callback.meetingMinimized(type);
        }
    }

    /**
     * 获取账号数量
     */

    @Override
    public void getAccountNum(ValueCallback<Integer> valueCallback) {
        LogUtil.d(TAG, "getAccountNum");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                // The count arrives through valueCallback; without a host, or when the host
                // throws, this method never invokes it.
                callback.getAccountNum(valueCallback);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("getAccountNum error: "), TAG);
            }
        }
    }

    @Override
    public boolean logoutOneAccount(int wpsSid, int wpsKey) {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                // Returns the host's answer, or false when there is no callback or it throws.
                return callback.logoutOneAccount(wpsSid, wpsKey);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("logoutOneAccount error: "), TAG);
            }
        }
        return false;
    }

    @Override
    public boolean isTab() {
        return TabletUtil.isTab(this);
    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        LogUtil.d(TAG, "logout() called");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        // Skipped while the activity is finishing.
        if (callback != null && !isFinishing()) {
            callback.logout(this);
        }
    }

    /**
     * 打开链接
     */
    @Override
    public void openUrl(String url) {
        // Matching URLs open in the external browser; all others, null included, go to the wrap's
        // web fragment.
        if (interceptUrl(url)) {
            //拦截特定url用外部浏览器打开
            cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil.Companion.openInBrowser(url, this);
        } else {
            if (mWebMeeting != null) {
                mWebMeeting.showWebFragment(url, true, "");
            }
        }

    }

    @Override
    public boolean isDisableInMeeting() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                // Defaults to false without a callback or when the host throws.
                return callback.isDisableInMeeting();
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("isDisableInMeeting error: "), TAG);
            }
        }
        return false;
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusBarColor 状态栏颜色
     */
    @Override
    public void setStatusBarColor(String statusBarColor, boolean lightStatusBar) {
        LogUtil.d(TAG, "setStatusBarColor() called with: color = [" + statusBarColor + "], lightStatusBar = [" + lightStatusBar + "]");
        if (mWebMeeting != null) {
            mWebMeeting.setStatusBarColor(statusBarColor, lightStatusBar);
        }
    }

    /**
     * 是否显示状态栏
     */
    @Override
    public void setStatusBarVisible(boolean visible) {
        DebugLog.logDebug("setStatusBarVisible() called with: visible = [", visible, "]", TAG);
    }

    @Override
    public String getRtcNativeLibraryDir() {
        LogUtil.d(TAG, "getRtcNativeLibraryDir() called");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            // Null when no host callback is registered; unlike most forwards here, a host
            // exception is not caught.
            return callback.getRtcNativeLibraryDir();
        }
        return null;
    }

    /**
     * 开启邀请成员
     */
    @Override
    public boolean openContactsSelectWidget(boolean isMultiSelect, List<Long> defUserIds, IContactsCallBack callBack) {
        LogUtil.d(TAG, "openContactsSelectWidget | isMultiSelect = " + isMultiSelect + "   defUserIds = " + (defUserIds == null ? "null" : defUserIds.toString()));
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                // Returns the host's result; false when the callback is missing, which is logged
                // as an error, or when it throws. callBack is passed through unchanged.
                return callback.openContactsSelectWidget(this, isMultiSelect, defUserIds, callBack);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("openContactsSelectWidget error: "), TAG);
            }
        } else {
            LogUtil.e(TAG, "openContactsSelectWidget | callback is null");
        }
        return false;
    }

    /**
     * 邀请人员进入会议
     */
    @Override
    public boolean inviteMembersJoinMeeting(List<Long> userIds, String invitationEnterMeetingInfo) {
        // invitationEnterMeetingInfo appears in the log under the label accessCode.
        LogUtil.d(TAG, StringConcat.concat("openContactsSelectWidget | accessCode = ", invitationEnterMeetingInfo, "   userIds = ")
                .append(userIds == null ? "null" : userIds.toString()).toString());
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                return callback.inviteMembersJoinMeeting(userIds, invitationEnterMeetingInfo);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("inviteMembersJoinMeeting error: "), TAG);
            }
        }
        return false;
    }

    /**
     * 在宿主中打开网页
     */
    @Override
    public void openHostWebView(String url) {
        LogUtil.d(TAG, "openWebView | url=" + url);
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                LogUtil.d(TAG, "openWebView start openWebView");
                // The URL opens in the host's own web view, not in the wrap.
                callback.openWebView(this, url);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("openWebView error: "), TAG);
            }
        } else {
            LogUtil.e(TAG, "openWebView | callback is null");
        }
    }

    @Override
    public void openPaymentPage() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            // Not guarded by try, so a host exception reaches the caller.
            callback.openPaymentPage(this);
        }
    }

    @Override
    public void openAccountSwitchDialog() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        // The callback is read on the calling thread but used inside runOnUiThread, so the dialog
        // is opened on the main thread whatever thread called this.
        runOnUiThread(() -> {
            if (callback != null) {
                try {
                    callback.openAccountSwitchDialog(this);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("openAccountSwitchDialog error: "), TAG);
                }
            }
        });
    }

    @Override
    public void setWpsSids(String wpsSid) {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                callback.setWpsSids(wpsSid);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("setWpsSids error: "), TAG);
            }
        }
    }

    @Override
    public String getWpsSids() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                // Returns an empty string when there is no callback or it throws.
                return callback.getWpsSids();
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("getWpsSids error: "), TAG);
            }
        }
        return "";
    }

    @Override
    public boolean onEvent(String eventName, HashMap<String, Object> map) {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            // Returns false without a host; host exceptions reach the caller.
            return callback.onEvent(eventName, map);
        }
        return false;
    }

    @Override
    public void joinMeetingSuccess(String accessCode) {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            callback.joinMeetingSuccess(accessCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: extras, then the wrap that uses them, its view, listeners and routing;
        // the host hears of creation after routing starts, and doIsv comes last because it needs
        // the layout from initView.
        super.onCreate(savedInstanceState);
        // Configuration locales exist only from API 24 (N); below that null is logged.
        LogUtil.d(TAG, StringConcat.concat("onCreate() called | locale=",
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0).toString() : null,
                ", savedInstanceState=").append(savedInstanceState != null ? "has state" : "null").toString());
        initData(getIntent());
        initTransparentWindowIfNeeded();
        initMeetingWarp();
        initView();
        initListener();
        start();
        callBackCreate();
        registerReceivers();
        requestPermission();
        doIsv();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reuses the existing wrap: extras are re-read and routing restarts, except for notify-bar
        // launches, after release, or while a meeting runs.
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent() called");
        if (intent == null) {
            LogUtil.d(TAG, "onNewIntent() intent == null return");
            return;
        }
        initData(intent);
        // 点击通知栏进入时不处理
        if (CommonUtil.isStrValid(mIntentType) && mIntentType.equals("NOTIFY_BAR_JUMP")) {
            LogUtil.d(TAG, "onNewIntent click notify enter return");
            return;
        }
        if (mWebMeeting == null) {
            LogUtil.d(TAG, "onNewIntent() mWebMeeting == null return");
            return;
        }

        // In a meeting nothing is applied, though initData above has already overwritten the
        // fields with the new extras.
        if (mWebMeeting.isInMeeting()) {
            LogUtil.d(TAG, "onNewIntent() is in meeting return");
            return;
        }

        // Only non-empty sid and ua overwrite the wrap's values, while the debug flag is always
        // reapplied.
        if (!TextUtils.isEmpty(mWpssid)) {
            mWebMeeting.setWpsSid(mWpssid);
        }

        if (!TextUtils.isEmpty(mUa)) {
            mWebMeeting.setUA(mUa);
        }
        mWebMeeting.setDebug(mIsDebug);
        start();

    }

    @Override
    public void onPause() {
        // The wrap is paused before the host's pause callback.
        LogUtil.d(TAG, "onPause");
        super.onPause();
        if (mWebMeeting != null) {
            mWebMeeting.onPause();
        }
        callBackPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWebMeeting != null) {
            mWebMeeting.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebMeeting != null) {
            mWebMeeting.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The locale is read before super.onDestroy and logged after it.
        String locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0).toString() : null;
        super.onDestroy();
        StringPairLogger.log("onDestroy() called | locale=", locale, TAG);
        // The host hears of destruction before releaseData tears down the wrap.
        callBackDestroy();
        releaseData();
        if (mMeetingKeyBoardManager != null) {
            mMeetingKeyBoardManager.onDestroy();
        }
        // 释放静默授权页面的资源
        SilentIsvWebManager manager = SilentIsvWebManager.InstanceHolder.instance;
        LogUtil.d("SilentIsvManager", "destroy");
        // The silent-auth manager is one shared instance; its view model and web view tool are
        // cleared and their fields nulled so none outlives this activity.
        WebViewModel webViewModel = manager.webViewModel;
        if (webViewModel != null) {
            webViewModel.onCleared();
            manager.webViewModel = null;
        }
        MeetingWebViewTool webViewTool = manager.webViewTool;
        if (webViewTool != null) {
            webViewTool.clear();
            manager.webViewTool = null;
        }
    }

    /**
     * A second call only logs and returns. The first unregisters the receiver, drops
     * scanCodeListener and destroys and nulls the wrap, after which each wrap call in this class
     * is skipped by its null check.
     */
    public synchronized void releaseData() {
        LogUtil.d(TAG, "releaseData | mIsReleased = " + mIsReleased);
        Log.d(TAG, "releaseData | mIsReleased = " + mIsReleased);
        if (!mIsReleased) {
            mIsReleased = true;
        } else {
            return;
        }
        unRegisterReceivers();
        scanCodeListener = null;
        if (mWebMeeting != null) {
            mWebMeeting.onDestroy();
            mWebMeeting = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Super runs first; every request code is then forwarded to the wrap.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IntValueLogger.log(requestCode, "onRequestPermissionsResult | requestCode = ", TAG);
        if (mWebMeeting != null) {
            mWebMeeting.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        if (mWebMeeting != null) {
            mWebMeeting.onResume();
        }
        callBackResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two codes are recognised: the scan code recorded by setResultTag, whose non-empty string
        // extra goes to the wrap on RESULT_OK, and REQUEST_LOGIN_CODE, whose intent goes to the
        // host's loginSuccess on RESULT_OK; all other results are ignored.
        if (requestCode == mScanRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A null key is replaced by an empty string before the lookup.
                    String qrCode = data.getStringExtra(mScanResultDataKey == null ? "" : mScanResultDataKey);
                    LogUtil.d(TAG, "onActivityResult() called with: qrCode = [" + qrCode + "]");
                    if (TextUtils.isEmpty(qrCode)) {
                        return;
                    }
                    if (mWebMeeting != null) {
                        mWebMeeting.onScanSuccess(qrCode);
                    }
                }
            }
        } else if (requestCode == REQUEST_LOGIN_CODE) {
            if (resultCode == RESULT_OK) {
                IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
                if (callback != null) {
                    try {
                        callback.loginSuccess(this, data);
                    } catch (Exception e) {
                        ExceptionLogger.logException(e, new StringBuilder("loginSuccess error: "), TAG);
                    }
                }
            }
        }
    }

    /**
     * These four lifecycle notices go to the host only when a callback is registered, and host
     * exceptions reach the lifecycle method.
     */
    private void callBackCreate() {
        LogUtil.d(TAG, "callBackCreate() called");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            callback.onMeetingCreate(this);
        }
    }

    private void callBackDestroy() {
        LogUtil.d(TAG, "callBackDestroy() called");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            callback.onMeetingDestroy();
        }
    }

    private void callBackResume() {
        LogUtil.d(TAG, "callBackResume() called");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            callback.onMeetingResume(this);
        }
    }

    private void callBackPause() {
        LogUtil.d(TAG, "callBackPause() called");
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            callback.onMeetingPause(this);
        }
    }

    @Override
    public void setSystemUIFullscreen(boolean fullscreen) {
        DebugLog.logDebug("setSystemUIFullscreen() called with: fullscreen = [", fullscreen, "]", TAG);
        if (mWebMeeting != null) {
            mWebMeeting.setSystemUIFullscreen(fullscreen);
        }
    }

    @Override
    public boolean startForeground(Service service) {
        LogUtil.d(TAG, "startForeground() called");
        // Needs both a wrap and a service and returns false otherwise; the result is whatever the
        // wrap reports.
        if (mWebMeeting != null && service != null) {
            return mWebMeeting.startForeground(service);
        }
        return false;
    }

    @Override
    public boolean startForeground(Service service, Integer serviceType) {
        LogUtil.d(TAG, "startForeground() called with: service = [" + service + "], foregroundServiceType = [" + serviceType + "]");
        // serviceType is an Integer passed through unchanged, so it may be null.
        if (mWebMeeting != null && service != null) {
            return mWebMeeting.startForeground(service, serviceType);
        }
        return false;
    }

    @Override
    public void leaveOrExitMeeting() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            // Host only; the wrap is not involved and host exceptions reach the caller.
            callback.leaveOrExitMeeting();
        }
    }

    @Override
    public void forPrivacyProtocolPage() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                callback.forPrivacyProtocolPage(this);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("forPrivacyProtocolPage error: "), TAG);
            }
        }
    }

    @Override
    public void loginOtherAccount() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                // REQUEST_LOGIN_CODE goes with the request so the login result can be matched in
                // onActivityResult.
                callback.loginOtherAccount(this, REQUEST_LOGIN_CODE);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("loginOtherAccount error: "), TAG);
            }
        }
    }

    @Override
    public void openLogOutDialog() {
        IMeetingCallback callback = MeetingCallBackManager.getInstance().get();
        if (callback != null) {
            try {
                // Host exceptions are logged and not rethrown.
                callback.openLogOutDialog(this);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("openLogOutDialog error: "), TAG);
            }
        }
    }
}
