package cn.norvavio.yun.meetingsdk.web;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcConfig;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewBase;
import cn.norvavio.yun.meetingsdk.ui.personal.net.ApiDiskDataManager;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import com.google.gson.Gson;

import app.log.DebugLogger;
import brimezo.KMixManager;
import brimezo.MixThirdViewModel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;

@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback, TVEventCallback, Observer {

    private static String TAG = WebMeetingWrap.class.getSimpleName();
    protected FragmentActivity mHost;
    private KMeetingStateStorage kMeetingStateStorage;
    protected String wpsSid;
    private FragmentManager fragmentManager;

    protected boolean isLoadingRtcConfig = false;

    public BrimeZoViewModel mBrimeZoViewModel;
    private MixThirdViewModel mKMixViewModel;

    public MeetingViewModel mMeetingViewModel;

    // 初始化ViewModel和功能最小开关监听
    public void initViewModel(FragmentActivity host) {
        // A null host skips all observer registration and handleSwitchConfig.
        if (host == null) {
            return;
        }
        if(CommonApp.INSTANCE.isThird()) {
            mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
            // The third and mix observers are bound to getHostActivity(), while MeetingViewModel
            // below is scoped to host.
            mBrimeZoViewModel.requestStatusLiveData.observe(getHostActivity(), this::_lambda$initViewModel$0);
            mBrimeZoViewModel.joinStatusLiveData.observe(getHostActivity(), this::_lambda$initViewModel$1);
        } else if(CommonApp.INSTANCE.isMix()) {
            mKMixViewModel = KMixManager.viewModel;
            mKMixViewModel.requestStatusData.observe(getHostActivity(), this::_lambda$initViewModel$2);
            mKMixViewModel.joinStatusData.observe(getHostActivity(), this::_lambda$initViewModel$3);
        }
        // Because ViewModelProvider scopes it to host, every caller in the same activity shares
        // this MeetingViewModel.
        mMeetingViewModel = new ViewModelProvider(host).get(MeetingViewModel.class);
        ProtectedUnPeekLiveData<HashMap<String, Integer>> preSwitchConfig = mMeetingViewModel.getPreSwitchConfig();
        androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer<HashMap>) map -> _lambda$initViewModel$4(host, map);
        // the observer is registered under its identity hash as key
        preSwitchConfig.observeWithKey(Integer.valueOf(System.identityHashCode(observer)), host, observer);
        // Applies the current switch config right away instead of waiting for the observer to
        // fire.
        handleSwitchConfig(host);
    }

    @Override
    public boolean isComponentForeground() {
        return kMeetingStateStorage != null && kMeetingStateStorage.isComponentForeground();
    }

    @Override
    public boolean isProjectionProceed() {
        return kMeetingStateStorage != null && kMeetingStateStorage.isProjectionProceed();
    }

    /**
     * The id matches if it equals either the accessCode or the linkId. Any exception while reading
     * the meeting data gives false.
     */
    @Override
    public boolean isSameMeeting(String meetingId) {
        try {
            LogUtil.d(TAG,"isSameMeeting() called with: meetingId = [" + meetingId + "]");
            if (TextUtils.isEmpty(meetingId)) {
                LogUtil.i(TAG, "isSameMeeting meetingId is null");
                return false;
            }
            MeetingMainViewBase meetingMainView = getMeetingView();
            if (meetingMainView == null) {
                LogUtil.i(TAG, "isSameMeeting Meeting Fragment is null");
                return false;
            }
            if (meetingMainView.getMeetingData() == null) {
                LogUtil.i(TAG, "isSameMeeting Meeting Data is null");
                return false;
            }
            String accessCode = meetingMainView.getMeetingData().accessCode;
            String linkId = meetingMainView.getMeetingData().linkId;
            LogUtil.i(TAG, "isSameMeeting cur meeting accessCode = " + accessCode + "  linkId = " + linkId);
            if (Objects.equals(accessCode, meetingId) || Objects.equals(linkId, meetingId)) {
                LogUtil.i(TAG, "isSameMeeting Meeting is Same");
                return true;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "isSameMeeting have exception");
        }
        return false;
    }

    @Override
    public boolean isDisableInMeeting() {
        return WebMeetingCallbackHelper.isDisableInMeeting(this);
    }

    @Override
    public boolean inviteMembersJoinMeeting(List wpsIdList, String url) {
        return WebMeetingCallbackHelper.inviteMembersJoinMeeting(this, wpsIdList,url);
    }

    @Override
    public boolean isTab() {
        return WebMeetingCallbackHelper.isTab(this);
    }

    @Override
    public void keepScreenOn(boolean screenOn) {
        // Without a host there is no window, so the request is dropped.
        if (mHost == null) {
            return;
        }
        if (screenOn) {
            mHost.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mHost.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void joinMeetingSuccess(String url) {

    }

    @Override
    public void leaveOrExitMeeting() {

    }

    @Override
    public void loginOtherAccount() {
        WebMeetingCallbackHelper.loginOtherAccount(this);
    }

    @Override
    public void loadImage(String url, ImageView target, int defaultResId) {
        LogUtil.d(TAG, "loadImage() called with: url = [" + url + "], target = [" + target + "], defaultResId = [" + defaultResId + "]");
        // A destroyed host is not used to start a load.
        if (AppUtil.isDestroy(mHost)) {
            return;
        }
        try {
            z1.b_2 urlModel = null;
            // An empty url skips building urlModel, so the raw url string is passed on instead.
            if (!TextUtils.isEmpty(url)) {
                // The wps_sid cookie is attached only when ServerEnvManager reports V7.
                if (ServerEnvManager.INSTANCE.isV7()) {
                    urlModel = new z1.b_2(url, new z1.e_2.a_2()
                            .a("Cookie", "wps_sid=" + wpsSid)
                            .c());
                } else {
                    urlModel = new z1.b_2(url);
                }
            }


            // With 0 no fallback drawables are set. With -1 the SDK default avatar is used for
            // both calls. Any other id is resolved through mHost and used for both.
            if (defaultResId == 0) {
                com.bumptech.glide.c_2.w(mHost)
                        .l(urlModel != null ? urlModel : url)
                        .L0(0.3f)
                        .z0(target);
            } else if (defaultResId == -1) {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.c_2.w(mHost)
                        .l(urlModel != null ? urlModel : url)
                        .L0(0.3f)
                        .Y(cn.norvavio.yun.meetingsdk.MeetingSdkResources.drawable.ic_index_default_avatar))
                        .l(cn.norvavio.yun.meetingsdk.MeetingSdkResources.drawable.ic_index_default_avatar))
                        .z0(target);
            } else {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.c_2.w(mHost)
                        .l(urlModel != null ? urlModel : url)
                        .L0(0.3f)
                        .Z(mHost.getDrawable(defaultResId)))
                        .m(mHost.getDrawable(defaultResId)))
                        .z0(target);
            }
        } catch (Exception e) {
            // Load errors are only printed, and target keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int isInMeetingByEnterMeeting(String url, String meetingNo) {
        DebugLogger.logConcatenated("isInMeetingInnerWrap | webUrl = ", url, "  linkId = ", meetingNo, TAG);

        // Result codes: 0 means not in a meeting, 1 means the same meeting, 2 means a different
        // meeting. An empty meetingNo while already in a meeting counts as 2, not 1.
        int result = 0;// 0 : not in meeting , 1:same meeting , 2:diff meeting
        if (fragmentManager == null) {
            LogUtil.d(TAG, "isInMeetingInnerWrap | fragmentManager == null");
        }
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentByTag(MeetingMainView.class.getName()) : null;
        if (fragment instanceof MeetingMainView) {
            MeetingMainView meetingMainView = (MeetingMainView) fragment;
            if (meetingMainView.getMeetingData() != null && meetingMainView.getMeetingData().isInMeeting()) {
                // When no meetingNo is passed, the link id is taken from the URL. A link id of
                // exactly "meeting" is cleared to "", so such a URL gives result 2 during a
                // meeting.
                if (TextUtils.isEmpty(meetingNo) && !TextUtils.isEmpty(url)) {
                    meetingNo = CommonUtil.getUrlLinkId(url);
                    if ("meeting".equals(meetingNo)) {
                        meetingNo = "";
                    }
                }
                LogUtil.d(TAG, "isInMeetingInnerWrap | isInMeeting linkId = " + meetingMainView.getMeetingData().linkId + "    accessCode = " + meetingMainView.getMeetingData().accessCode);
                if (TextUtils.isEmpty(meetingNo)) {
                    result = 2;
                } else if (Objects.equals(meetingMainView.getMeetingData().linkId, meetingNo) || Objects.equals(meetingMainView.getMeetingData().accessCode, meetingNo)) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
        }

        // In mix mode, a meeting held by the mix view model is checked only when the local meeting
        // view gave 0. Any such meeting is reported as 2, because no id is compared there.
        if(CommonApp.INSTANCE.isMix() && result == 0) {
            MixThirdViewModel mixViewModel = KMixManager.viewModel;
            if (mixViewModel != null && mixViewModel.isInMeeting()){
                result = 2;
            }
        }

        // The toast is shown only for 2. The caller still receives the code and decides what to
        // do.
        if(result == 2) {
            ToastUtil.showCenterToast(AppUtil.getString(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_already_in_meeting_no_jump));//无法加入，当前已在会议中
        }
        return result;
    }

    /**
     * Returns false only when there is no meeting fragment or it is not in a meeting. Otherwise
     * the result is true, whether or not meetingNo matches.
     */
    @Override
    public boolean isInAgoraMeeting(String url, String meetingNo) {
        DebugLogger.logConcatenated("isInMeetingInner | webUrl = ", url, "  linkId = ", meetingNo, TAG);
        if (fragmentManager == null) {
            LogUtil.d(TAG, "isInMeetingInner | fragmentManager == null");
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
        if (fragment instanceof MeetingMainView) {
            MeetingMainView meetingMainView = (MeetingMainView) fragment;
            if (meetingMainView.getMeetingData() != null && meetingMainView.getMeetingData().isInMeeting()) {
                if (TextUtils.isEmpty(meetingNo) && !TextUtils.isEmpty(url)) {
                    meetingNo = CommonUtil.getUrlLinkId(url);
                    if ("meeting".equals(meetingNo)) {
                        meetingNo = "";
                    }
                }
                LogUtil.d(TAG, "isInMeetingInner | isInMeeting linkId = " + meetingMainView.getMeetingData().linkId + "    accessCode = " + meetingMainView.getMeetingData().accessCode);
                // A matching meetingNo returns true without a toast.
                if (!TextUtils.isEmpty(meetingNo) && (Objects.equals(meetingMainView.getMeetingData().linkId, meetingNo) || Objects.equals(meetingMainView.getMeetingData().accessCode, meetingNo))) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        // Reached only while in a meeting with an empty or non-matching meetingNo. The toast is
        // shown and the result is still true.
        ToastUtil.showCenterToast(AppUtil.getString(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_already_in_meeting_no_jump));//无法加入，当前已在会议中
        return true;
    }

    @Override
    public boolean isInMeeting() {
        boolean isInMeeting = isInMeetingWrap();
        boolean isShareCasting = isInShareCast();
        LogUtil.i(TAG, "isInMeeting result isInMeeting = " + isInMeeting + "   isInShareCast = " + isShareCasting);
        // Share casting alone also counts as being in a meeting.
        return isInMeeting || isShareCasting;
    }

    /**
     * Unlike isInAgoraMeeting, this compares no ids and only reports the meeting view's own state.
     */
    public boolean isInAgoraMeeting2() {
        LogUtil.d(TAG, "isInAgoraMeeting2");
        if (fragmentManager == null) {
            LogUtil.d(TAG, "isInAgoraMeeting2 | fragmentManager == null");
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
        if (fragment instanceof MeetingMainView) {
            MeetingMainView meetingMainView = (MeetingMainView) fragment;
            if (meetingMainView.getMeetingData() != null) {
                return meetingMainView.getMeetingData().isInMeeting();
            }
        }
        return false;
    }

    public void jumpToJoinMeetingPage() {
        LogUtil.d(TAG, "jumpToJoinMeetingPage");
        showFragment(3, null);
    }

    @Override
    public void loadUrl(@NonNull String url) {
        Log.i(TAG, "loadUrl | url:" + url);
        // 加载url开始  先初始化权限数据  放在解析url的上面
        initFunctionConfig();
        FunctionConfigManager.getInstance().printFunctionBlacks();
        LogUtil.i(TAG, "loadUrl | url = " + url + " meeting state = " + MeetingSDKApp.getInstance().getMeetingState());

        // The state is set before the URL is checked, so early failure paths leave ENTER_ING
        // outside third mode and IDLE in third mode.
        if(!CommonApp.INSTANCE.isThird()) {
            MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.ENTER_ING);
        } else {
            MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.IDLE);
        }

        if (TextUtils.isEmpty(url)) {
            // -1001 marks an empty URL. -1008 marks a missing third view model or a URL parse
            // error.
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1001, AppUtil.getString(EnterMeetingStateBean.MSG_URL_NULL));
            return;
        }
        if(noMeetingUrlHandle(url)) {
            LogUtil.i(TAG, "loadUrl --> url no Meeting");
            MeetingSDKApp.getInstance().callBackEnterMeetingProcessEnd();
            return;
        }

        // In third mode every URL goes to handleScanCode, and the QR code and calendar branches
        // below are never reached.
        if(CommonApp.INSTANCE.isThird()) {
            getHost();
            if (mBrimeZoViewModel != null) {
                try {
                    // The guard is started before the hand-off. The exception path calls
                    // checkAndFinishEmptyActivity, so a failed hand-off does not leave the guard's
                    // activity open.
                    startEmptyActivitySafetyGuard("loadUrl_third");
                    mBrimeZoViewModel.handleScanCode(url);
                } catch (Exception e) {
                    ExceptionLogger.appendAndLogError(e, new StringBuilder("发起第三方入会异常 | Activity标识=")
                            .append(activityIdentity(mHost)).append(", 异常="), TAG, e);
                    checkAndFinishEmptyActivity("loadUrl_third_exception");
                }
            } else {
                LogUtil.e(TAG, "loadUrl | mBrimeZoViewModel is null, cannot handle third-party url");
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, "third_viewmodel_null");
            }
            return;
        }
        // 扫码加入
        if (canHandleQRCodeInner(url)) {
            handleQRCode(url);
            return;
        }
        // 日历跳转会议
        if (isCalendarLink(url)) {
            LogUtil.i(TAG, "loadUrl --> is rili link url");
            startEmptyActivitySafetyGuard("loadUrl_calendar_link");
            handleCalendarLinkUrl(url, true);
            return;
        }
        // Short links are rewritten first, e.g. "/meeting/s/abc" becomes "/office/meeting/abc".
        // The link code and params are then read from the rewritten URL.
        String newUrl = url.replace("/meeting/s/", "/office/meeting/");
        LogUtil.i(TAG, "loadurl | trans url = " + newUrl);
        // URLs containing "officetype" skip link-code parsing entirely.
        if (newUrl.contains("officetype")) {
            interceptUrlHandle(newUrl);
            return;
        }
        try {
            String linkCode = getLinkCode(newUrl);
            String waitRoom = getUrlParam(newUrl, "waitroom");

            LogUtil.d(TAG, "loadUrl linkCode = " + linkCode + "    waitRoom = " + waitRoom);
            Log.d(TAG, "loadUrl linkCode = " + linkCode + "    waitRoom = " + waitRoom);
            // Entering by code needs a non-empty link code. A waitroom param of exactly "false"
            // sends the URL to interceptUrlHandle instead.
            if (!TextUtils.isEmpty(linkCode) && !"false".equals(waitRoom)) {
                startEmptyActivitySafetyGuard("loadUrl_enter_by_code");
                enterMeetingByCode(linkCode, newUrl, getSwitchConfig(mHost), true);
            } else {
                interceptUrlHandle(newUrl);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadUrl解析入会链接异常 | Activity标识=" + activityIdentity(mHost) + ", 异常=" + e.getMessage(), e);
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, "url parse error");
        }
    }

    /**
     * The flag is read and set inside the synchronized method, so only one request is in flight.
     * Later calls return until the posted task clears the flag.
     */
    public synchronized void loadRtcConfig() {
        if (isLoadingRtcConfig) {
            Log.d(TAG, "isLoadingRtcConfig");
            return;
        }
        Log.d(TAG, "loadRtcConfig()");
        isLoadingRtcConfig = true;
        ApiServer.getInstance().getRtcConfig(new HttpCallback<RtcConfig>() {
            @Override
            public void onFailed(int requestId, int errorCode, String errorMsg) {
                super.onFailed(requestId, errorCode, errorMsg);

                // The flag is cleared inside the posted task, not in the callback itself. A call
                // made before that task runs is still skipped.
                MeetingHandler.postTask(() -> {
                    isLoadingRtcConfig = false;
                    Log.i(TAG, "loadRtcConfig onFailed errorCode :" + errorCode + ", msg : " + errorMsg);
                });
            }

            @Override
            public void onSucceed(int requestId, RtcConfig data) {
                super.onSucceed(requestId, data);
                final String tag = TAG;
                StringBuilderLogger.appendAndLog(new StringBuilder("loadRtcConfig onSucceed response = "), (data == null ? "null" : data.toString()), tag);

                MeetingHandler.postTask(() -> {
                    // A null or unsuccessful response stores nothing, but the flag is still
                    // cleared below.
                    if (data != null && data.isSuccess()) {
                        MeetingSDKApp.getInstance().setRtcConfig(data);
                        RtcIpDetector.Companion.getInstance().initRtcConfig(data);
                        RtcIpDetector.Companion.getInstance().doPingIP();

                        if(CommonApp.INSTANCE.isThird()) {
                            if (mBrimeZoViewModel != null) {
                                Map<String, Object> localAccessPointBean = data.local_access_point;
                                StringBuilderLogger.appendAndLog(new StringBuilder("loadRtcConfig localAccessPointBean = "), (localAccessPointBean == null ? "null" : localAccessPointBean.toString()), tag);
                                // An empty or null map resets cas to "" and the domain JSON to "".
                                // A non-empty map without a String "cas" leaves the previous cas
                                // unchanged.
                                if (localAccessPointBean != null && localAccessPointBean.size() > 0) {
                                    if (localAccessPointBean.containsKey("cas") && localAccessPointBean.get("cas") != null && localAccessPointBean.get("cas") instanceof String) {
                                        String cas = (String) localAccessPointBean.get("cas");
                                        mBrimeZoViewModel.setCas(cas);
                                    }
                                    // The whole map, including the "cas" entry, is passed on as
                                    // JSON together with network_type.
                                    String domainList = new Gson().toJson(localAccessPointBean);
                                    mBrimeZoViewModel.setDomainJson(domainList, data.network_type);
                                } else {
                                    mBrimeZoViewModel.setCas("");
                                    mBrimeZoViewModel.setDomainJson("", data.network_type);
                                }
                            }
                        } else if (CommonApp.INSTANCE.isMix()) {
                            // The mix branch follows the same rules as the third branch above.
                            if(getKMixViewModel(WebMeetingWrap.this) != null) {
                                Map<String, Object> localAccessPointBean = data.local_access_point;
                                if(localAccessPointBean != null && localAccessPointBean.size() > 0) {
                                    if(localAccessPointBean.containsKey("cas") && localAccessPointBean.get("cas") != null && localAccessPointBean.get("cas") instanceof String) {
                                        String cas = (String) localAccessPointBean.get("cas");
                                        getKMixViewModel(WebMeetingWrap.this).setCas(cas);
                                    }
                                    String domainList = new Gson().toJson(localAccessPointBean);
                                    getKMixViewModel(WebMeetingWrap.this).setDomainJson(domainList, data.network_type);
                                } else {
                                    getKMixViewModel(WebMeetingWrap.this).setCas("");
                                    getKMixViewModel(WebMeetingWrap.this).setDomainJson("", data.network_type);
                                }
                            }
                        }

                    }
                    isLoadingRtcConfig = false;
                    LogUtil.i(tag, "loadRtcConfig success data is " + (data != null ? data.toString() : null));
                });
            }
        }, "loadRtcConfig");
    }

    @Override
    public void logout() {
        LogUtil.d(TAG, "logout");
        // The TV link is dropped before the session data is cleared.
        disconnectTV();
        //退出登录 调用登出接口
        ApiServer.getInstance().apiUsersLogout();
        // Cookies are cleared both in ApiServer and in the WebView, then the disk data and stored
        // key values.
        ApiServer.getInstance().clearCookies();
        WebViewUtil.cleanWPSIDCookie();
        ApiDiskDataManager.getInstance().clean();
        AppUtil.clearKeyValue();
    }


}
