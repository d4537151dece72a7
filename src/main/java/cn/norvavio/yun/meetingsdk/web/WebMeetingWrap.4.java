package cn.norvavio.yun.meetingsdk.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import callqueue.CallQueueManager;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.bean.MeetingSimpleInfo;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.multidevice.callback.ScanCallback;
import cn.norvavio.yun.meetingsdk.multidevice.scan.PCScanEventHandler;
import cn.norvavio.yun.meetingsdk.multidevice.scan.TVScanEventHandler;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.evaluate.tool.FeedBackHelper;
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observer;

/**
 * Drives the SDK's meeting screens inside a host FragmentActivity. It reacts to fragment
 * back-stack changes, opens meetings from tokens, QR codes and calendar links, and passes results
 * to the client callback.
 */
@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback, TVEventCallback, Observer {

    private FragmentManager fragmentManager;

    private static String TAG = WebMeetingWrap.class.getSimpleName();

    protected MeetingNotifyManager meetingNotifyManager;

    protected IWebMeetingCallback mCallback;

    /**
     * Static, so every instance shares it. Only the back-stack listener sets it, and only to true.
     */
    public static boolean isInHomeFragment = false;


    /**
     * Runs on the main thread after init returns. The host may already be destroyed by then, so it
     * checks before touching the status bar.
     */
    protected final Runnable onCreateTask = new Runnable() {
        @Override
        public void run() {
            if (AppUtil.isDestroy(mHost)) {
                return;
            }
            setStatusBarColor("#FFFFFF", true);
        }
    };
    private View mRoot;
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

    /**
     * 当前Activity
     */
    protected FragmentActivity mHost;

    /**
     * 跳转到会议中页面的回调，会议页面fragment出栈后继续执行任务
     */
    protected volatile StartChatCallHelper.CallParams mJumpToMeetingTask;

    /**
     * Order matters: the client and fragment callbacks are registered before the back-stack
     * listener can fire. The status-bar task is posted before applyInit runs. Returns this for
     * chaining.
     */
    public WebMeetingWrap init(FragmentActivity host, IWebMeetingCallback callback) {
        LogUtil.d(TAG, "WebMeetingWrap init");
        mHost = host;
        mCallback = callback;
        mRoot = LayoutInflater.from(host).inflate(R.layout.meetingsdk_activity_meeting, null);
        fragmentManager = mHost.getSupportFragmentManager();
        initViewModel(mHost);

        MeetingSDKApp.getInstance().setClientCallback(mCallback).setFragmentCallback(this);

        onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Any exception here is only logged, so a failure in one change does not stop
                // later ones.
                try {
                    FragmentManager fm = getFragmentManager(WebMeetingWrap.this);

                    if (fm == null) {
                        return;
                    }

                    int count = fm.getBackStackEntryCount();

                    LogUtil.i(TAG, "onBackStackChanged count=" + count);

                    Fragment tmpFragment = getFragmentManager(WebMeetingWrap.this).findFragmentByTag(HomeMainFragment.class.getName());
                    HomeMainFragment fragment = null;
                    if (tmpFragment instanceof HomeMainFragment) {
                        fragment = (HomeMainFragment) tmpFragment;
                    }
                    // The home page counts as visible only when it is the single entry left. With
                    // two entries, for example, home stays hidden and the flag is unchanged.
                    final boolean isHomeValid = count == 1 && fragment != null;
                    invokeUpdateHomeForeground(WebMeetingWrap.this, isHomeValid, "WEB_BACK_STACK_" + count);
                    if (isHomeValid) {
                        FragmentTransaction transaction = getFragmentManager(WebMeetingWrap.this).beginTransaction();
                        transaction.show(fragment);
                        transaction.commitAllowingStateLoss();
                        fragment.setUserVisibleHint(true);
                        isInHomeFragment = true;
                    }

                    // Checked before the finish branch. An emptied stack with a pending call
                    // starts that call instead of finishing the host, and the task is cleared so
                    // it runs only once.
                    if ((isInHomeFragment || count == 0) && null != mJumpToMeetingTask) {
                        LogUtil.i(TAG, "mJumpToMeetingTask = " + mJumpToMeetingTask);
                        CallQueueManager.AcceptCallHelper.acceptCallDelayed(mJumpToMeetingTask, 0L);
                        mJumpToMeetingTask = null;
                        return;
                    }

                    // The stack is empty and there is no pending call. The safety guard is
                    // cancelled first, then the host is finished.
                    if (WebMeetingWrap.this.mHost != null && count == 0) {
                        LogUtil.i(TAG, "call host.finish()");
                        MeetingActivityGuard.getInstance().cancelSafetyGuard(WebMeetingWrap.this.mHost, "返回栈已清空");
                        WebMeetingWrap.this.mHost.finish();
                        return;
                    }

                    //回到首页检测是否有其他任务
                    if (isInHomeFragment) {
                        handleIntentTask();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "onBackStackChanged | have exception");
                }

            }
        };

        fragmentManager.addOnBackStackChangedListener(onBackStackChangedListener);

        meetingNotifyManager = new MeetingNotifyManager(
                mHost,
                KMeeting.getInstance().getNotificationConfig()
        );
        DataCollectionUtils.init(mHost.getApplicationContext(), this.mCallback);
        TVWebSocketManager.getInstance().addEventCallbackTV(this);

        WebMeetingWrapManager.getInstance().setWebMeetingWrap(this);

        runOnMain(onCreateTask);
        applyInit();
        return this;
    }

    /**
     * Called when the back stack returns to the home page. It lets a pending request, such as
     * feedback, start once home is showing.
     */
    public void handleIntentTask() {
        // 处理意见反馈等请求
        new FeedBackHelper().parseIntent().directStart(mHost);
    }

    /**
     * Makes sure the home page exists before the scan result is handled, so any screen it opens
     * sits above home.
     */
    public WebMeetingWrap handleQRCode(String codeString) {
        LogUtil.i(TAG, "handleQRCode | codeString = " + codeString);
        startHomePageIfNeed();
        onScanSuccess(codeString);
        return this;
    }

    /**
     * 能否处理二维码
     */
    public boolean canHandleQRCodeInner(String codeString) {
        LogUtil.d(TAG, "canHandleQRCodeInner | codeString = " + codeString);
        // Null or empty codes are rejected before any handler is built.
        if (CommonUtil.isStrNull(codeString)) {
            LogUtil.d(TAG, "canHandleQRCodeInner | return false");
            return false;
        }
        // The PC and TV scan handlers get the first chance. A match from either accepts the code
        // without the link-id checks below.
        LinkedList<ScanCallback> list = new LinkedList<>();
        list.add(new PCScanEventHandler(this, mCallback));
        list.add(new TVScanEventHandler(this));
        for (ScanCallback callback : list) {
            if (callback.hasMatchUrl(codeString)) {
                LogUtil.d(TAG, "canHandleQRCodeInner | ScanCallback return true");
                return true;
            }
        }
        String linkId = CommonUtil.getUrlLinkId(codeString);
        // A bare "meeting" link id counts as no link, so such codes return false.
        if ("meeting".equals(linkId)) {
            linkId = "";
        }
        LogUtil.d(TAG, "canHandleQRCodeInner | linkId = " + linkId);
        if (TextUtils.isEmpty(linkId)) {
            LogUtil.d(TAG, "canHandleQRCodeInner | link is null return false");
            return false;
        }

        // 手机扫描PC端的文件分享码
        if (codeString.contains("meeting/view/homepage/finder") && "finder".equals(linkId)) {
            LogUtil.d(TAG, "canHandleQRCodeInner | phone scan pc fileShareCode to share file return true");
            return true;
        }
        LogUtil.d(TAG, "canHandleQRCodeInner | return false");
        return false;
    }

    @Override
    public void enterMeetingByCode(String bCode, String accessCode, Map<String, String> config) {
        enterMeetingByCode(bCode, accessCode, config, false);
    }

    @Override
    public void enterMeetingByToken(String token, String bCode) {
        LogUtil.i(TAG, "openMeetingByToken | token是否为空=" + TextUtils.isEmpty(token) + ", bCode是否为空=" + TextUtils.isEmpty(bCode));
        // An empty token shows the home page with a "meeting not exist" message and sends no
        // request.
        if (TextUtils.isEmpty(token)) {
            openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
            return;
        }
        // The guard is armed before the asynchronous request. The success path arms it again
        // before entering.
        startEmptyActivitySafetyGuard("enterMeetingByToken");
        try {
            ApiServer.getInstance().getMeetingSimpleInfo(token, bCode, new HttpCallback<MeetingSimpleInfo>() {
                @Override
                public void onSucceed(int httpCode, MeetingSimpleInfo response) {
                    LogUtil.i(WebMeetingWrap.getTag(), "openMeetingByToken | 请求成功，response是否为空=" + (response == null));
                    try {
                        // A response without an access code or meeting URL is reported as -1009,
                        // the same code as a request failure.
                        if (response == null ||
                                TextUtils.isEmpty(response.getAccess_code()) ||
                                TextUtils.isEmpty(response.getMeeting_url())) { //如果接口未返回则-1009
                            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, AppUtil.getString(EnterMeetingStateBean.MSG_RILI_URL_FAIL));
                            openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
                        } else {
                            invokeStartEmptyActivitySafetyGuard(WebMeetingWrap.this, "enterMeetingByToken_enter_auth");
                            enterMeetingByCode(response.getAccess_code(), response.getMeeting_url(), getSwitchConfig(mHost));
                        }
                    } catch (Exception e) {
                        LogUtil.e(WebMeetingWrap.getTag(), "Token入会成功回调处理异常 | Activity标识=" + resolveActivityIdentity(WebMeetingWrap.this, mHost) + ", 异常=" + e.getMessage(), e);
                        MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, AppUtil.getString(EnterMeetingStateBean.MSG_RILI_URL_FAIL));
                        // Opening home is wrapped separately, so a second failure cannot escape
                        // the callback.
                        try {
                            openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
                        } catch (Exception openHomeException) {
                            LogUtil.e(WebMeetingWrap.getTag(), "Token入会异常后打开首页失败 | Activity标识=" + resolveActivityIdentity(WebMeetingWrap.this, mHost) + ", 异常=" + openHomeException.getMessage(), openHomeException);
                        }
                    }
                }

                @Override
                public void onFailed(int httpCode, int errorCode, String error) {
                    super.onFailed(httpCode, errorCode, error);
                    LogUtil.i(WebMeetingWrap.getTag(), "openMeetingByToken | onError");
                    MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, error);
                    try {
                        openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
                    } catch (Exception e) {
                        LogUtil.e(WebMeetingWrap.getTag(), "Token入会失败后打开首页异常 | Activity标识=" + resolveActivityIdentity(WebMeetingWrap.this, mHost) + ", 异常=" + e.getMessage(), e);
                    }
                }
            }, "openMeetingByToken");
        } catch (Exception e) {
            // If the request cannot be sent, failure -1009 is reported but the home page is not
            // opened.
            LogUtil.e(TAG, "Token入会请求异常 | Activity标识=" + activityIdentity(mHost) + ", 异常=" + e.getMessage(), e);
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, e.getMessage());
        }
    }

    @Override
    public Fragment getTopFragment() {
        if (fragmentManager == null) {
            return null;
        }
        // Looks up the top entry's name as a fragment tag. This only finds fragments whose
        // back-stack name equals their tag. Returns null when the stack is empty.
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            count--;
            FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(count);
            Fragment fragment = fragmentManager.findFragmentByTag(backStackEntryAt.getName());
            return fragment;
        }
        return null;
    }

    public boolean disableMeeting() {
        try {
            // Returns true when the client says a meeting is already in progress, and shows a
            // toast. An exception from the client counts as not disabled.
            if (mCallback != null && mCallback.isDisableInMeeting()) {//入会中试图其他入会
                LogUtil.i(TAG, "disable meeting");
                Log.i(TAG, "disable meeting");
                ToastUtil.showCenterToast(mHost == null ? "" : mHost.getString(R.string.meetingsdk_in_call_try_again));
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "isDisableInMeeting error: " + e.getMessage());
        }
        LogUtil.i(TAG, "no disable meeting");
        Log.i(TAG, "no disable meeting");
        return false;
    }

    /**
     * The callback always gets one result: onSuccess with the access code and meeting URL, or
     * onFail. It gets none when it is null.
     */
    public void getAccessCodeByCalendarLink(String linkUrl, IAccessCodeCallBack callback) {
        LogUtil.i(TAG, "getAccessCodeByCalendarLink --> linkUrl = " + linkUrl);
        try {
            if (null == callback) {
                LogUtil.i(TAG, "getAccessCodeByCalendarLink --> callback is null");
                return;
            }
            if (TextUtils.isEmpty(linkUrl)) {
                LogUtil.i(TAG, "getAccessCodeByCalendarLink --> linkUrl is null");
                callback.onFail("");
                return;
            }
            Uri uri = Uri.parse(linkUrl);
            if (uri == null) {
                LogUtil.i(TAG, "getAccessCodeByCalendarLink --> uri is null");
                callback.onFail("");
                return;
            }
            // The path must contain "/meeting/rili" and have at least two segments. The last
            // segment is the token. For example, "/meeting/rili/abc" gives the segments meeting,
            // rili and abc, and the token "abc".
            if (null == uri.getEncodedPath() || !uri.getEncodedPath().contains("/meeting/rili")) {
                LogUtil.i(TAG, "getAccessCodeByCalendarLink --> linkurl no legal");
                callback.onFail("");
                return;
            }
            // linkurl 合法性
            if (null == uri.getPathSegments() || uri.getPathSegments().size() <= 1) {
                LogUtil.i(TAG, "getAccessCodeByCalendarLink --> linkurl no legal");
                callback.onFail("");
                return;
            }

            String token = uri.getLastPathSegment();
            if (TextUtils.isEmpty(token)) {
                LogUtil.i(TAG, "getAccessCodeByCalendarLink --> token is null");
                callback.onFail("");
                return;
            }
            String bCode = MeetingUrlUtil.INSTANCE.getBCode(linkUrl);
            ApiServer.getInstance().getMeetingSimpleInfo(token, bCode, new HttpCallback<MeetingSimpleInfo>() {
                @Override
                public void onSucceed(int httpCode, MeetingSimpleInfo response) {
                    super.onSucceed(httpCode, response);
                    LogUtil.i(WebMeetingWrap.getTag(), "getAccessCodeByCalendarLink | onSuccess --> response = " + (response == null ? "null" : response.toString()));
                    if (response == null ||
                            TextUtils.isEmpty(response.getAccess_code()) ||
                            TextUtils.isEmpty(response.getMeeting_url())) {
                        // Local failures report an empty message. Server failures pass on the
                        // server's error text.
                        if (callback != null) {
                            callback.onFail("");
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(response.getAccess_code(), response.getMeeting_url());
                    }
                }

                @Override
                public void onFailed(int httpCode, int errorCode, String error) {
                    super.onFailed(httpCode, errorCode, error);
                    LogUtil.i(WebMeetingWrap.getTag(), "getAccessCodeByCalendarLink | onError");
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            }, "getAccessCodeByCalendarLink");
        } catch (Exception ex) {
            LogUtil.e(TAG, "getAccessCodeByCalendarLink --> have exception");
            // Only reached after the null check above, so the callback is non-null here.
            callback.onFail("");
        }
    }

    public Activity getHost() {
        return mHost;
    }

    public void finishActivityIfNeed() {
        finishActivityIfNeed("finishActivityIfNeed");
    }

    @Override
    public String getRtcNativeLibraryDir() {
        return null;
    }

    @Override
    public @IdRes
    int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    public boolean confirmExitMeeting(Runnable runnable) {
        return false;
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        if (meetingNotifyManager != null) {
            meetingNotifyManager.cancelNotification();
        }
    }

    @Override
    public boolean closeMeeting() {
        LogUtil.i(TAG, "closeMeeting");
        // Returns false when no meeting view exists. Otherwise it returns the view's own result.
        MeetingMainView view = getMeetingView();
        if (view == null) {
            LogUtil.i(TAG, "closeMeeting Meeting Fragment is null");
            return false;
        }

        boolean result = view.closeMeeting();
        LogUtil.i(TAG, "closeMeeting result is " + result);
        return result;
    }

    public boolean checkSelfPermission(FragmentActivity activity, String perms, int requestCode, boolean fromResult, Runnable onCallback) {
        // Below API 23, permissions are granted at install time. True is returned at once and
        // onCallback is never run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request result goes through onCheckSelfPermissionResult before the caller's
            // callback, with the same permission and request code.
            Runnable runnable = () -> onCheckSelfPermissionResult(onCallback, perms, requestCode);
            boolean isGranted = PermissionTool.checkSelfPermission(activity, perms, requestCode, fromResult, runnable);
            LogUtil.d(TAG, "checkSelfPermission is granted:" + isGranted);
            return isGranted;
        } else {
            LogUtil.d(TAG, "checkSelfPermission is granted: true");
            return true;
        }

    }

    @Override
    public FragmentActivity getHostActivity() {
        return mHost;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

}
