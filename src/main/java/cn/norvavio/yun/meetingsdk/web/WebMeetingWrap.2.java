package cn.norvavio.yun.meetingsdk.web;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdJoinStatus;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus;
import cn.norvavio.yun.meetingbase.bean.websocket.SupportAlertBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.LogBuilderHelper;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator;
import cn.norvavio.yun.meetingsdk.net.ApiSupportManager;
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewBase;
import cn.norvavio.yun.meetingsdk.web.intercepts.LoadUrlIntercepts;

import com.google.gson.Gson;

import app.log.BooleanLogger;
import brimezo.KMixManager;
import brimezo.MixThirdViewModel;
import java.util.HashMap;
import java.util.Observer;

@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback,
        IWebMeetingCallback, TVEventCallback, Observer{

    /**
     * Not final, so every log line uses whatever value this holds at call time.
     */
    private static String TAG = "WebMeetingWrap";

    protected FragmentActivity mHost;
    public BrimeZoViewModel mBrimeZoViewModel;
    private MixThirdViewModel mKMixViewModel;
    private FragmentManager fragmentManager;

    /**
     * 初始化功能配置
     */
    private void initFunctionConfig() {
        // Blacklist IDs are only ever added here, never removed. Init config can disable more
        // features but cannot re-enable one blocked for privatized deployment. The privatized list
        // is added before the config checks, so an early return below still keeps it.
        FunctionConfigManager.getInstance().initConfig();

        // 私有化部署下将部分功能加入黑名单
        if (CommonApp.INSTANCE.isPrivatization()){
            Log.d(TAG, "initFunctionConfig | isPrivatization");
            LogUtil.d(TAG, "initFunctionConfig | isPrivatization");
            // Some IDs added here (33, 3, 4) can be added again by the caller's config flags
            // below.
            FunctionConfigManager.getInstance().addFuncToBlackList(35);
            FunctionConfigManager.getInstance().addFuncToBlackList(33);
            FunctionConfigManager.getInstance().addFuncToBlackList(23);
            FunctionConfigManager.getInstance().addFuncToBlackList(18);
            FunctionConfigManager.getInstance().addFuncToBlackList(19);
            // The extra V7 entries apply only inside privatized deployment.
            if(ServerEnvManager.INSTANCE.isV7()){
                Log.d(TAG, "initFunctionConfig | isPrivatization isV7");
                LogUtil.d(TAG, "initFunctionConfig | isPrivatization isV7");
                FunctionConfigManager.getInstance().addFuncToBlackList(4);
                FunctionConfigManager.getInstance().addFuncToBlackList(3);
            }
        }else{
            Log.d(TAG, "initFunctionConfig | No isPrivatization");
            LogUtil.d(TAG, "initFunctionConfig | No isPrivatization");
        }

        KMeetingInitConfig config = KMeeting.getInstance().getInitConfig();
        // With no init config or no function config, only the deployment-based blacklist applies.
        if(config == null){
            Log.d(TAG, "initFunctionConfig | initConfig == null");
            LogUtil.d(TAG, "initFunctionConfig | initConfig == null");
            return;
        }
        KMeetingInitConfig.KMeetingFunctionConfig kMeetingFunctionConfig = config.functionConfig;
        if(kMeetingFunctionConfig == null){
            Log.d(TAG, "initFunctionConfig | functionConfig == null");
            LogUtil.d(TAG, "initFunctionConfig | functionConfig == null");
            return;
        }
        Log.d(TAG, "initFunctionConfig | functionConfig = " + kMeetingFunctionConfig.toString());
        LogUtil.d(TAG, "initFunctionConfig | functionConfig = " + kMeetingFunctionConfig.toString());

        if (kMeetingFunctionConfig.disableCalendarFilter){
            FunctionConfigManager.getInstance().addFuncToBlackList(2);
        }
        if (kMeetingFunctionConfig.disableCalendar){
            FunctionConfigManager.getInstance().addFuncToBlackList(1);
        }

        if (kMeetingFunctionConfig.disableChat){
            FunctionConfigManager.getInstance().addFuncToBlackList(20);
        }

        if (kMeetingFunctionConfig.disableSystemFloatWindow){
            FunctionConfigManager.getInstance().addFuncToBlackList(34);
        }

        if (kMeetingFunctionConfig.disableReport){
            FunctionConfigManager.getInstance().addFuncToBlackList(33);
        }

        if (kMeetingFunctionConfig.disableScanTV){
            FunctionConfigManager.getInstance().addFuncToBlackList(25);
        }

        if (kMeetingFunctionConfig.disableShareFile){
            FunctionConfigManager.getInstance().addFuncToBlackList(3);
        }

        if (kMeetingFunctionConfig.disableShareScreen){
            FunctionConfigManager.getInstance().addFuncToBlackList(32);
        }

        if (kMeetingFunctionConfig.disableRiliUrl){
            FunctionConfigManager.getInstance().addFuncToBlackList(36);
        }

        if (kMeetingFunctionConfig.disableContactsUrl){
            FunctionConfigManager.getInstance().addFuncToBlackList(37);
        }

        if (kMeetingFunctionConfig.disableAttach){
            FunctionConfigManager.getInstance().addFuncToBlackList(4);
        }

        if (kMeetingFunctionConfig.disableWhiteboard){
            FunctionConfigManager.getInstance().addFuncToBlackList(38);
        }
    }

    private void initTVWebSocket(){
        LogUtil.d(TAG, "initTVWebSocket");
        // The socket is created only when TV device info exists and no connection is open, so a
        // second call never opens a second socket.
        if(MeetingSDKApp.getInstance().getTVDeviceInfo()==null){
            return;
        }
        if(TVWebSocketManager.getInstance().isConnect()){
            return;
        }else{
            LogUtil.d(TAG, "initTVWebSocket | create");
            TVWebSocketManager.getInstance().createWebSocket();
        }
    }

    private void interceptUrlHandle(String url){

        boolean interceptResult = LoadUrlIntercepts.getInstance().interceptUrl(WebMeetingWrap.this,url);

        // An unrecognized URL shows a toast and may close the activity; a recognized one is fully
        // handled by the intercept chain.
        if (interceptResult) {
            LogUtil.d(TAG, "interceptUrlHandle | interceptUrl: true");
        } else {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_0a8f78));
            LogUtil.d(TAG, "interceptUrlHandle | interceptUrl: false, url ：" + url);
            finishActivityIfNeed("interceptUrlHandle_unrecognized");
        }
    }

    private static boolean isCalendarLink(String url) {
        String encodePath = null;
        try {
            if(TextUtils.isEmpty(url)) {
                LogUtil.i(TAG,"isCalendarLink --> url is null");
                return false ;
            }
            Uri data = Uri.parse(url);
            if(data == null) {
                LogUtil.i(TAG,"isCalendarLink --> uri is null");
                return false ;
            }

            encodePath = data.getEncodedPath();
            // A calendar link is any encoded path containing "/meeting/rili". Empty, unparsable or
            // path-less URLs return false.
            if(encodePath!=null&&encodePath.contains("/meeting/rili")){
                return true;
            }else{
                LogUtil.i(TAG,"isCalendarLink --> uri no rili link");
                return false ;
            }

        } catch (Exception e) {
            LogUtil.i(TAG,"isCalendarLink --> have exception");
            return false ;
        }
    }


    private boolean isInMeetingWrap() {
        // Third mode wins over mix mode when both flags are set. The static isInMeeting() decides
        // the result; the instance field only has to be non-null.
        if (CommonApp.INSTANCE.isThird()) {
            LogUtil.d(TAG, "isInMeetingWrap | isThird");
            if (mBrimeZoViewModel != null) {
                boolean result = BrimeZoViewModel.isInMeeting();
                BooleanLogger.logWithFlag("isInMeetingWrap | mBrimeZoViewModel != null result = ", TAG, result);
                return result;
            } else {
                LogUtil.d(TAG, "isInMeetingWrap | mBrimeZoViewModel == null return false");
                return false;
            }
        }
        if (CommonApp.INSTANCE.isMix()) {
            LogUtil.d(TAG, "isInMeetingWrap | isMix");
            // In mix mode, an active mixed meeting is enough. Otherwise it falls back to the same
            // main-view check as normal mode.
            MixThirdViewModel viewModel = KMixManager.viewModel;
            if (viewModel != null && viewModel.isInMeeting()) {
                return true;
            }
            MeetingMainViewBase meetingMainView = getMeetingView();
            if(meetingMainView == null){
                LogUtil.i(TAG,"isInMeetingWrap Meeting Fragment is null");
                return false;
            }
            if(meetingMainView.getMeetingData() == null){
                LogUtil.i(TAG,"isInMeetingWrap Meeting Data is null");
                return false;
            }
            boolean result =  meetingMainView.getMeetingData().isInMeeting();
            AgoraBoolLogger.logResult("isInMeetingWrap result is ", TAG, result);
            return result;
        }

        LogUtil.d(TAG, "isInMeetingWrap | not isThird");
        MeetingMainViewBase meetingMainView = getMeetingView();


        // A missing view or missing meeting data means "not in a meeting", never an error.
        if(meetingMainView == null){
            LogUtil.i(TAG,"isInMeetingWrap Meeting Fragment is null");
            return false;
        }
        if(meetingMainView.getMeetingData() == null){
            LogUtil.i(TAG,"isInMeetingWrap Meeting Data is null");
            return false;
        }
        boolean result =  meetingMainView.getMeetingData().isInMeeting();
        AgoraBoolLogger.logResult("isInMeetingWrap result is ", TAG, result);
        return result;
    }

    private boolean isInShareCast() {
        // Both must hold: the share-cast view exists and the global share-cast flag is set.
        if(getShareCastView() == null){
            LogUtil.d(TAG,"isInShareCast | shareCastMainView == null");
            return false;
        }else{
            boolean isShareCasting = MeetingSDKApp.getInstance().isShareCastIng();
            BooleanLogger.logWithFlag("isInShareCast | shareCastMainView exit  isShareCastIng = ", TAG, isShareCasting);
            return isShareCasting;
        }
    }

    private static boolean isMeetingLink(String url) {
        String encodePath = null;
        try {
            LogUtil.i(TAG, "isMeetingLink | url = " + url);
            if (TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "isMeetingLink | url is null return false");
                return false;
            }
            Uri data = Uri.parse(url);
            if(data == null) {
                LogUtil.i(TAG,"isMeetingLink | uri is null return false");
                return false ;
            }
            encodePath = data.getEncodedPath();
            if(encodePath == null) {
                LogUtil.i(TAG,"isMeetingLink | uri.getEncodedPath() == null return false");
                return false;
            }
            // These are substring tests on the encoded path only, so "/meeting/sabc" also counts
            // as "/meeting/s". Query and fragment are never examined. The branch order only
            // changes which line is logged, since every match returns true.
            if (encodePath.contains("/meeting/rili")) {
                LogUtil.i(TAG,"isMeetingLink | uri is calender return true");
                return true;
            } else if (encodePath.contains("/meeting/s")) {
                LogUtil.i(TAG,"isMeetingLink | uri is meeting/s return true");
                return true;
            }  else if (encodePath.contains("/meeting/ts")) {
                LogUtil.i(TAG,"isMeetingLink | uri is meeting/ts return true");
                return true;
            } else if (encodePath.contains("/office/meeting")) {
                LogUtil.i(TAG,"isMeetingLink | uri is office/meeting return true");
                return true;
            }
            else {
                LogUtil.i(TAG,"isMeetingLink | return false");
                return false ;
            }

        } catch (Exception e) {
            LogUtil.i(TAG,"isCalendarLink --> have exception");
            LogUtil.i(TAG,"isMeetingLink | return false");
            return false ;
        }
    }

    private void onTvStartTimeout() {
        LogUtil.w(TAG, "TV入会等待超时，检查透明Activity | Activity标识=" + activityIdentity(mHost));
        // A TV join that never starts must not leave the transparent activity open.
        checkAndFinishEmptyActivity("tv_start_timeout");
    }

    private void onPermissionHandled(Runnable runnable, String permission, int requestCode) {
        // The runnable runs even when the host is already destroyed.
        if (runnable != null) {
            runnable.run();
        }
        if (AppUtil.isDestroy(mHost)) {
            return;
        }
        // Runs only after the runnable and only while the host is alive. It forwards a single
        // permission with result code 2 through the normal permission-result path.
        onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{2});
    }

    private void onThirdRequestStatus(ThirdRequestStatus status) {
        LogUtil.d(TAG, "third meeting request status observe");
        FragmentActivity hostActivity = getHostActivity();
        // A status with no host activity, or a null status, is dropped. Handler exceptions are
        // logged and never reach the observer.
        if (hostActivity != null && status != null) {
            try {
                BrimeZoViewModel.handleRequestStatus(hostActivity, status);
            } catch (Exception e) {
                ExceptionLogHelper.logException("BrimeZoViewModel", e);
            }
        }
    }

    private void onThirdJoinStatus(ThirdJoinStatus status) {
        LogUtil.d(TAG, "third meeting join status observe state =" + status);
        BrimeZoViewModel viewModel = mBrimeZoViewModel;
        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null && status != null) {
            try {
                viewModel.handleJoinStatus(hostActivity, status);
            } catch (Exception e) {
                ExceptionLogHelper.logException("BrimeZoViewModel", e);
            }
        }
    }

    private void onMixRequestStatus(ThirdRequestStatus status) {
        LogUtil.d(TAG, "third meeting request status observe");
        FragmentActivity hostActivity = getHostActivity();
        // Same rules as the third-party handler, but routed to the mixed-meeting view model.
        if (hostActivity != null && status != null) {
            try {
                MixThirdViewModel.handleRequestStatus(hostActivity, status);
            } catch (Exception e) {
                ExceptionLogHelper.logException("MixThirdViewModel", e);
            }
        }
    }

    private void onMixJoinStatus(ThirdJoinStatus status) {
        LogUtil.d(TAG, "third meeting join status observe state =" + status);
        MixThirdViewModel viewModel = mKMixViewModel;
        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null && status != null) {
            try {
                viewModel.handleJoinStatus(hostActivity, status);
            } catch (Exception e) {
                ExceptionLogHelper.logException("MixThirdViewModel", e);
            }
        }
    }

    private static void saveSwitchConfig(FragmentActivity activity, HashMap map) {
        try {
            LogUtil.d(TAG, "preSwitchConfigWrap() called with: map = [" + map + "]");
            // A null map leaves the stored switch config unchanged. Serialization or storage
            // failures are logged and swallowed.
            if (map != null) {
                Gson gson = new Gson();
                String configJson = gson.toJson(map);
                SharedPrefsUtils.applyStringPreference(activity, "SWITCH_CONFIG_KEY", configJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void handleThirdAgreementConfirmed(String url) {
        if (mBrimeZoViewModel != null) {
            try {
                // The guard is armed before the join starts, so it also covers a join that throws.
                // Every failure path ends in checkAndFinishEmptyActivity with its own reason tag.
                startEmptyActivitySafetyGuard("loadUrl_third_agreement_pass");
                mBrimeZoViewModel.handleScanCode(url);
            } catch (Exception e) {
                ExceptionLogger.logWithMessage(e,
                        new StringBuilder("第三方协议确认后发起入会异常 | Activity标识=")
                                .append(activityIdentity(mHost)).append(", 异常="), TAG, e);
                checkAndFinishEmptyActivity("loadUrl_third_agreement_exception");
            }
        } else {
            LogUtil.e(TAG, "第三方协议确认后ViewModel为空 | Activity标识=" + activityIdentity(mHost));
            checkAndFinishEmptyActivity("loadUrl_third_agreement_viewmodel_null");
        }
    }

    private void showDisconnectDialogOnSucceed(int code) {
        showDisconnectDialog(code);
    }

    private void showDisconnectDialogOnSucceedAgain(int code) {
        showDisconnectDialog(code);
    }

    private void onMeetlessOpenRequest(MeetlessMobilePageCoordinator.OpenRequest request) {
        // request must be non-null; only its requestId is passed on.
        requestScheduleRefreshAfterCustodyClosed(request.requestId);
    }

    private void loadRtcConfigIfNeeded() {
        // No load for a destroyed host. An already loaded config is never reloaded here.
        if (AppUtil.isDestroy(mHost)) {
            return;
        }
        if (MeetingSDKApp.getInstance().getRtcConfig() == null) {
            loadRtcConfig();
        }
    }

    private void onNetworkConnectivityChanged(boolean connected) {
        Log.d(TAG, "registerNetWorkReceiver thread id = " + Thread.currentThread().getId());
        if (connected) {
            // With a config already loaded, a reconnect only re-runs IP detection; the config is
            // fetched again only while it is still missing.
            if (MeetingSDKApp.getInstance().getRtcConfig() != null) {
                //重新执行探测
                RtcIpDetector.Companion.getInstance().doPingIP();
            } else {
                MeetingHandler.removeTaskByTag(11111);
                WebMeetingWrap wrap = this;
                // Drops any pending load with tag 11111 before posting a new one, so repeated
                // "connected" events leave only one load queued, run 3000 ms after the latest
                // event. The task re-checks the host and the config when it runs, since either may
                // change during the delay.
                MeetingHandler.postTaskByTag(() -> wrap.loadRtcConfigIfNeeded(), 11111, 3000L);
            }
        }
    }

    private void onSupportAlert(SupportAlertBean bean) {
        LogBuilderHelper.appendAndLog(new StringBuilder("supportActionReceiver callBack alertBean = "),
                bean == null ? "null" : bean.toString(), TAG);
        // A null bean is only logged as "null"; no alert is shown.
        if (bean != null) {
            ApiSupportManager.Companion.getInstance().showAlert(mHost, bean);
        }
    }

    // Static accessors used by nested classes
    static FragmentManager accessFragmentManager(WebMeetingWrap wrap) {
        return wrap.fragmentManager;
    }

    private boolean noMeetingUrlHandle(String url) {
        // Order matters. Homepage and share-cast URLs are routed before the network check, so they
        // open even offline. Every later route needs a network. A homepage URL containing "finder"
        // skips this branch. The url must be non-null.
        if (url.contains("/homepage") && !url.contains("finder")) {
            LogUtil.i(TAG, "goto homepage");
            showFragment(0, url);
            return true;
        }
        if (url.contains("/sharecastselect")) {
            LogUtil.i(TAG, "goto share cast page isThird = " + CommonApp.INSTANCE.isThird());
            if (CommonApp.INSTANCE.isThird()) {
                openHomePage();
            } else {
                showFragment(26, url);
            }
            return true;
        }
        if (!NetUtil.isUsingNetwork()) {
            LogUtil.i(TAG, "network error，goto homepage");
            showFragment(0, url);
            return true;
        }
        // Must stay before the plain "join_meeting" test, which would also match app-link URLs and
        // send them to fragment 3 instead of the web page.
        if (url.contains("join_meeting") && url.contains("app_link")) {
            LogUtil.i(TAG, "app link join meeting go to web");
            showWebFragment(url, true, null);
            return true;
        }
        if (url.contains("join_meeting")) {
            LogUtil.i(TAG, "goto join_meeting page");
            showFragment(3, url);
            return true;
        }
        if (url.contains("/meeting/r/")) {
            LogUtil.i(TAG, "goto rili sign in page");
            showWebFragment(url, true, null);
            return true;
        }
        // false means no route matched; the caller must handle the URL some other way.
        return false;
    }

    static MixThirdViewModel accessMixViewModel(WebMeetingWrap wrap) {
        return wrap.mKMixViewModel;
    }

}
