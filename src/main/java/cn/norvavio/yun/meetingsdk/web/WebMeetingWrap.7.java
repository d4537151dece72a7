package cn.norvavio.yun.meetingsdk.web;

import app.meeting.LogBuilder;
import app.meeting.StringConcat;
import logerror.ErrorLog;
import android.app.Service;
import android.os.Build;
import android.text.TextUtils;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.bean.DataCollectBean;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.AESUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.net.ApiSupportManager;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil;
import cn.norvavio.yun.meetingsdk.web.webview.MeetingRecordWebViewFragment;
import brimezo.MixThirdViewModel;
import isv.AppIsvManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback, TVEventCallback, Observer {

    private static String TAG = "WebMeetingWrap";
    protected FragmentActivity mHost;
    private FragmentManager fragmentManager;

    protected String wpsSid;

    protected String ua;

    protected IWebMeetingCallback mCallback;
    private boolean isActive;
    protected MeetingNotifyManager meetingNotifyManager;
    public BrimeZoViewModel mBrimeZoViewModel;
    private MixThirdViewModel mKMixViewModel;
    private final String meetlessPageHostId = MeetlessMobilePageCoordinator.generateHostId();
    private final Map<Long, MeetlessMobileOpenParams> pendingMeetlessOpenParams = new HashMap<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showFragment(int fragmentId) {
        showFragment(fragmentId, null, null);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showFragment(int fragmentId, String url) {
        showFragment(fragmentId, url, null);
    }

    @Override
    public void showMeetlessMobileWebView(@Nullable MeetlessMobileOpenParams openParams) {
        if (fragmentManager == null || openParams == null) {
            LogUtil.e(TAG, "打开 Meetless 页面失败：FragmentManager 或参数为空");
            return;
        }
        // The session ID is checked before asking the coordinator, so a request without a usable
        // session never gets a request ID.
        if (TextUtils.isEmpty(openParams.resolveSessionId())) {
            LogUtil.e(TAG, "打开 Meetless 页面失败：缺少可用会话参数");
            return;
        }
        // The coordinator decides whether this host may open the page. A request ID of zero or
        // less means the request was refused. Any positive ID is the key under which these params
        // wait until the page is opened.
        long requestId = MeetlessMobilePageCoordinator.requestOpen(
                meetlessPageHostId,
                openParams.resolveSessionId(),
                openParams.source,
                meetlessPageHostController
        );
        // On refusal, return before touching pendingMeetlessOpenParams so that params from earlier
        // accepted requests stay as they were.
        if (requestId <= 0) {
            LogUtil.i(TAG, "首页 Meetless 页面打开请求被拒绝，不修改宿主已有待打开参数");
            return;
        }

        // Params are stored only for accepted requests, one entry per request ID. Nothing in this
        // method removes them.
        pendingMeetlessOpenParams.put(requestId, openParams);
        LogUtil.i(TAG, "首页 Meetless 页面打开请求已接受：requestId=" + requestId);
    }

    @Override
    public void showRecordWebFragment(String url, boolean isShowTitle, boolean isShowOpenOutSide, String title, String funcName)  {
        if(fragmentManager == null){
            return;
        }
        // At most one record web fragment is added. If one with this tag already exists, the call
        // does nothing.
        Fragment meetingWebFragment = fragmentManager.findFragmentByTag(MeetingRecordWebViewFragment.class.getName());
        if(meetingWebFragment != null){
            return;
        }
        url = CommonUtil.addCommonParams(url, "kmeeting");
        BaseFragment fragment = MeetingRecordWebViewFragment.newInstance(url, wpsSid, ua,isShowTitle,
                isShowOpenOutSide, title, funcName, true);
        fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    @Override
    public void showWebFragment(String url) {
        showWebFragment(url, false, "");
    }

    @Override
    public void showWebFragment(String url, boolean isShowTitle, String title) {
        showWebFragment(url, isShowTitle, true, title);
    }

    @Override
    public void singleShare(ShareLinkBean bean, String s) {
    }

    @Override
    public WebMeetingWrap setWpsSid(String wpsSid) {
        // An empty or null sid falls back to the sid already held by MeetingSDKApp. The chosen
        // value is then written back, so the wrapper and the app always agree.
        if (!TextUtils.isEmpty(wpsSid)) {
            // Only an AES-encoded hex form of the sid goes to the log, never the raw value.
            LogUtil.w(TAG, "setWpsSid | encodeSid=" + AESUtil.defaultEncodeHex(wpsSid));
            this.wpsSid = wpsSid;
        } else {
            LogUtil.w(TAG, "setWpsSid | wpsSid is null");
            this.wpsSid = MeetingSDKApp.getInstance().getWpsSid();
        }
        // The sid must be stored before the refresh, account, privilege, config and RTC calls
        // below, because they run against the current session.
        MeetingSDKApp.getInstance().setWpsSid(this.wpsSid);
        ApiServer.getInstance().apiUsersRefresh();
        UserAccountManager.getInstance().getAccountInfo(true);
        MeetingSDKApp.getInstance().loadWpsPlusPrivilege();
        MeetingSDKApp.getInstance().updateSDKConfig();
        loadRtcConfig();
        initTVWebSocket();
        // R and XY meetings take precedence over the mixed mode. Each SDK is started only if its
        // view model has been set.
        if ((CommonApp.INSTANCE.isRMeet() || CommonApp.INSTANCE.isXy())
                && mBrimeZoViewModel != null) {
            //XYKit和R会议 
            mBrimeZoViewModel.initSDK();
        } else if (CommonApp.INSTANCE.isMix() && mKMixViewModel != null) {
            //混合接入
            mKMixViewModel.initSDK();
        }
        UserAccountManager.getInstance().getThirdUserId(mHost);
        UserAccountManager.getInstance().getAuthKey(mHost);
        return this;
    }

    @Override
    public WebMeetingWrap setUA(String ua) {
        // Only the stored field is padded with a space on each side. For example, "abc" is kept as
        // " abc ". AppUtil and MeetingSDKApp receive the unpadded value.
        this.ua = " " + ua + " ";
        AppUtil.setUA(ua);
        MeetingSDKApp.getInstance().setMeetingUA(ua);
        return this;
    }

    @Override
    public boolean startForeground(Service service) {
        // This returns false when the host is destroyed or the service is null. It still returns
        // true when no notification manager is set and nothing is shown.
        if (AppUtil.isDestroy(mHost)) {
            return false;
        }
        if (service == null) {
            return false;
        }
        if (meetingNotifyManager != null) {
            meetingNotifyManager.createAndShowNotification(service);
        }
        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events are dropped while the wrapper is inactive. Each event name is checked on its own,
        // and only one name can match.
        if (!isActive) {
            return;
        }
        if (arg instanceof HttpEvent) {
            HttpEvent httpEvent = (HttpEvent) arg;
            if ("http_event_logout".equals(httpEvent.event)) {
                LogUtil.d(TAG, "update | event is logout");
                requestLogout();
            }
            if ("http_event_data_collect".equals(httpEvent.event)) {
                // A failure while casting or reporting a data-collect event is caught and printed,
                // so later checks in update still run.
                try {
                    DataCollectBean dataCollectBean = (DataCollectBean) ((HttpEvent) arg).body;
                    if (dataCollectBean != null) {
                        DataCollectionUtils.onEvent(dataCollectBean.event, dataCollectBean.attributes);
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("http_event_api_support".equals(httpEvent.event)) {
                LogUtil.d(TAG, "update | event is api support");
                ApiSupportManager.Companion.getInstance()
                        .apiSupportAction(getHostActivity(),httpEvent.body.toString());

            }
            //isv应用卸载
            if ("http_event_isv_app_uninstall".equals(httpEvent.event)) {
                AppIsvManager.doAction(fragmentManager);
            }
            if ("ak_sk_token_expire".equals(httpEvent.event)) {
                LogUtil.d(TAG, "update | event is ak sk token expire");
                KMeeting.getInstance().tokenWillExpire();
            }
            if ("ak_sk_token_expire_ed".equals(httpEvent.event)) {
                LogUtil.d(TAG, "update | event is ak sk token is expired");
                KMeeting.getInstance().tokenExpired();
            }
        }
    }

    private void addFragment(Fragment fragment, String tag, boolean isSHowTitle) {
        turnToFragment(2, fragment, tag, isSHowTitle);
    }

    @Override
    public void enterMeetingByCode(String access_code, String webUrl, Map<String, String> headers, boolean isOuterEnter) {
        int meetingState = isInMeetingByEnterMeeting(webUrl, access_code);
        LogBuilder.appendAndLog(new StringBuilder("enterMeetingByCode() called with: access_code = [")
                .append(access_code).append("], webUrl = [")
                .append(webUrl).append("], params = [")
                .append(headers == null ? "null" : headers.toString())
                .append("]isOuterEnter = [").append(isOuterEnter)
                .append("] meetingState = "), meetingState, TAG);
        // A positive meetingState means a meeting is already running, so no new entry is started.
        // State 1 reopens fragment 1 only when the callback reports a tab. State 2 shows the home
        // page. Any other case only closes the host if it holds no fragment.
        if (meetingState > 0) {
            boolean isTab = false;
            try {
                if (mCallback != null) {
                    isTab = mCallback.isTab();
                }
            } catch (Exception e) {
                ErrorLog.appendAndLog(e, new StringBuilder("isTab error: "), TAG);
            }
            if (meetingState == 1 && isTab) {
                showFragment(1, webUrl);
            } else if (meetingState == 2) {
                showHomePageIfNeedInner();
            } else {
                checkAndFinishEmptyActivity("enterMeetingByCode_already_in_meeting_no_ui");
            }
            return;
        }

        // The state is set to ENTER_ING before MeetingEnterUtil runs, so the result callbacks
        // below change it from this state.
        MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.ENTER_ING);
        MeetingEnterUtil meetingEnterUtil = new MeetingEnterUtil(this, mCallback, new MeetingEnterResultCB() {
            @Override
            public void enterSuccess() {
                LogUtil.d(TAG, "enterMeetingByCode | enterSuccess() called");
                MeetingSDKApp.getInstance().callBackEnterMeetingSuccessState();
            }

            @Override
            public void enterFail(@Nullable String reason) {
                LogUtil.d(TAG, StringConcat.concat("enterFail() called with: reason = [", reason, "], hashCode = ")
                        .append(hashCode()).toString());
                // Every entry failure is reported with code -1008, whatever the reason.
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, reason);
            }

            @Override
            public boolean enterWaitRoom(boolean sendApply, @Nullable Integer applyType) {
                LogUtil.d(TAG, "enterMeetingByCode | enterWaitRoom() isSendApply = " + sendApply + "  applyType = " + applyType);
                MeetingSDKApp.getInstance().callBackEnterMeetingWaitState();
                // Returning false from the wait-room callback only reports the wait state upward.
                return false;
            }

            @Override
            public void showHomePageIfNeed() {
                LogUtil.d(TAG, "enterMeetingByCode | showHomePageIfNeed() called");
            }

            @Override
            public void enterBlock(@Nullable String reason) {
                LogUtil.d(TAG, "enterBlock() called with: reason = [" + reason + "]");
                MeetingSDKApp.getInstance().callBackEnterMeetingBlockState();
                // When the camera was refused, the host is finished only if it has no fragment.
                // When the meeting has not started, checkAndFinishEmptyActivity is used instead.
                // Other block reasons leave the activity open.
                if (MeetingEnterResultCB.Companion.getREASON_BLOCK_MEETING_JOIN_OPEN_CAMERA_REFUSE().equals(reason)) {
                    WebMeetingWrap.this.finishActivityIfNeed("enter_block_camera_refuse");
                } else if (MeetingEnterResultCB.Companion.getREASON_BLOCK_MEETING_NO_START().equals(reason)) {
                    //会议未开始
                    checkAndFinishEmptyActivity("enter_block_meeting_no_start");
                }
            }
        });
        meetingEnterUtil.enterMeeting(access_code, webUrl, "", headers, isOuterEnter);
    }


    /**
     * 如果宿主 activity 没有 Fragment，直接关闭进行释放
     */
    public void finishActivityIfNeed(String fun) {
        // With no host this does nothing.
        if (mHost != null) {
            MeetingActivityGuard.finishIfNoFragment(mHost, fun);
        }
    }

    /**
     * 打开首页
     *
     */
    public void openHomePage(String message) {
        ToastUtil.showCenterToast(message);
        loadUrl("https://meeting.example/meeting/view/homepage");
    }
}
