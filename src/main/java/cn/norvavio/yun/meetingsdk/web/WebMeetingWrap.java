/*
 * Hosts the meeting SDK's screens inside one FragmentActivity. Incoming links and scanned codes
 * are routed to the home page, a meeting, a waiting room, a calendar or token lookup, or a
 * third-party meeting engine, and the matching fragment is stacked in one container. init must run
 * first, because it stores the host, fragment manager, callback and view models that almost every
 * other method reads; onDestroy undoes that work and nulls the host. A 15 second guard closes the
 * activity when an entry path ends without committing a fragment, and turnToFragment cancels it
 * once a fragment is committed.
 */
package cn.norvavio.yun.meetingsdk.web;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import cn.norvavio.yun.meetingbase.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.multidevice.callback.ScanCallback;
import cn.norvavio.yun.meetingsdk.multidevice.scan.PCScanEventHandler;
import cn.norvavio.yun.meetingsdk.multidevice.scan.TVScanEventHandler;
import cn.norvavio.yun.meetingsdk.receiver.SupportActionReceiver;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.xy.XyMeetingViewModel;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.tvlink.ui.TVLinkFragment;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview.ShareCastMainView;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import theme.UiModeChangeListener;
import brimezo.MixThirdViewModel;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.net.Uri;
import android.util.Log;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdJoinStatus;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus;
import cn.norvavio.yun.meetingbase.bean.websocket.SupportAlertBean;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.LogBuilderHelper;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.net.ApiSupportManager;
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewBase;
import cn.norvavio.yun.meetingsdk.web.intercepts.LoadUrlIntercepts;
import app.log.BooleanLogger;
import brimezo.KMixManager;
import app.meeting.StringConcat;
import androidx.fragment.app.FragmentTransaction;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyPermissionManager;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenSource;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessWebLauncher;
import com.norvavio.woa.lib.wui.uimode.UiModeHelper;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import androidx.annotation.IdRes;
import callqueue.CallQueueManager;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.bean.MeetingSimpleInfo;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.evaluate.tool.FeedBackHelper;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.lifecycle.ViewModelProvider;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcConfig;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.ui.personal.net.ApiDiskDataManager;
import app.log.DebugLogger;
import java.util.Objects;
import app.meeting.entry.ScanCodeParser;
import android.app.Dialog;
import app.text.DarkModeUtils;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.receiver.TimeZoneChangeReceiver;
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;
import cn.norvavio.yun.meetingsdk.ui.JoinMeetingFragment;
import cn.norvavio.yun.meetingsdk.ui.TVForScreenFragment;
import java.util.LinkedHashMap;
import app.meeting.LogBuilder;
import android.app.Service;
import androidx.annotation.RequiresApi;
import cn.norvavio.yun.meeting.common.net.bean.DataCollectBean;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.AESUtil;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil;
import cn.norvavio.yun.meetingsdk.web.webview.MeetingRecordWebViewFragment;
import cn.norvavio.yun.meetingsdk.isv.AppIsvManager;
import java.util.Observable;
import android.os.Bundle;
import android.webkit.ValueCallback;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.multidevice.ui.MultiDeviceListFragment;
import cn.norvavio.yun.meetingsdk.speech.ui.MRecordFileFragment;
import cn.norvavio.yun.meetingsdk.ui.booking.MeetingBookingFragment;
import cn.norvavio.yun.meetingsdk.ui.detail.DetailFragment;
import cn.norvavio.yun.meetingsdk.ui.detail.MeetingShareFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.FeedBackMainFragment;
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryFragment;
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean;
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.HistoryDetailFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.MePageFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.WarnNetworkFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.wait.HomeMainPhoneWaitFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.wait.WaitingRoomPhoneFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.start.MeetingStartFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview.ShareCastMainViewBase;
import cn.norvavio.yun.meetingsdk.ui.personal.AboutFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.AgreementPolicyFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.MeetingTimeDetailFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.MeetingTimeFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.PersonalInfoFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.UserModifyNicknameFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.setting.GeneralSettingFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.setting.MediaSettingFragment;
import cn.norvavio.yun.meetingsdk.ui.share.MeetingShareFragmentNew;
import cn.norvavio.yun.meetingsdk.ui.share.MeetingShareFragmentNew2;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastSelectFragment;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardConfig;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardFragment;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.web.webview.MeetingSDKWebViewFragment;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implements several SDK interfaces at once, so fragments, the TV socket manager and the event bus
 * all call back into the same object. init publishes the instance to WebMeetingWrapManager, and
 * onDestroy clears it there.
 */
@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback,
        TVEventCallback, Observer {

    private static String TAG = "WebMeetingWrap";

    /**
     * UI模式变化监听
     */
    private UiModeChangeListener mWUIListener = new UiModeChangeListener() {
        // Each UI mode change is forwarded to setStatusBarColor with an empty color and no system
        // UI update. registerWUI adds this listener in applyInit and unRegisterWUI removes it in
        // onDestroy.
        @Override
        public void onUiModeChange() {
            LogUtil.d(TAG, "onUiModeChanged");
            setStatusBarColor("", false);
        }
    };

    /**
     * Static, so every instance shares it. showFragment clears it on each call, and only home case
     * 0 and the back stack listener set it. The listener then uses it to decide whether a pending
     * jump task or the intent task may run.
     */
    public static boolean isInHomeFragment;
    /**
     * Holds the TV disconnect dialog that showDisconnectDialog last created.
     * dismissDisconnectDialog clears it, but only while its dialog is still showing.
     */
    private TipsDialogFragment mDisconnectDialog;
    private XyMeetingViewModel mXyMeetingViewModel;
    /**
     * Host-supplied callback. It is handed to every fragment created here and set to null in
     * onDestroy, so each use either checks it or happens while the wrapper is alive.
     */
    protected IWebMeetingCallback mCallback;

    /**
     * Set from KMixManager.viewModel by initViewModel, and only in mix mode; in other modes it
     * stays null.
     */
    private MixThirdViewModel mKMixViewModel;

    /**
     * Posted through runOnMain at the end of init. The destroy check skips the status bar update
     * when the host is gone by the time the task runs.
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

    /**
     * Keeps the foreground and projection flags that isComponentForeground and isProjectionProceed
     * report. onResume and onPause set the foreground flag, setProjectionProceed sets the
     * projection flag, and onDestroy resets both.
     */
    private KMeetingStateStorage kMeetingStateStorage = new KMeetingStateStorage();

    /**
     * Returns the identity hash of the activity for log lines, or 0 when there is no activity, so
     * messages from different host instances can be told apart without relying on toString.
     */
    private int activityIdentity(@Nullable FragmentActivity activity) {
        return activity == null ? 0 : System.identityHashCode(activity);
    }

    /**
     * Cancels every pending empty-page task for the host once other visible UI, such as the TV
     * loading dialog, has taken over without a fragment. Exceptions are logged and swallowed, so
     * the caller keeps going.
     */
    private void cancelEmptyActivitySafetyGuard(String reason) {
        try {
            if (mHost == null) {
                LogUtil.w(TAG, "无法取消空页面Guard：宿主Activity为空 | 来源=" + reason);
                return;
            }
            LogUtil.i(TAG, "有效界面已接管，取消全部空页面关闭任务 | 来源=" + reason
                    + ", Activity标识=" + activityIdentity(mHost));
            MeetingActivityGuard.getInstance().cancelAll(mHost, reason);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("取消空页面关闭任务异常 | 来源=").append(reason)
                    .append(", Activity标识=").append(activityIdentity(mHost)).append(", 异常="), TAG, e);
        }
    }

    /**
     * Asks MeetingActivityGuard to check the host right away and close it when no valid screen is
     * present. Error paths use it instead of waiting for the delayed guard to fire.
     */
    private void checkAndFinishEmptyActivity(String reason) {
        try {
            if (mHost == null) {
                LogUtil.w(TAG, "无法检查空页面：宿主Activity为空 | 来源=" + reason);
                return;
            }
            LogUtil.i(TAG, "无有效界面，准备检查并关闭透明Activity | 来源=" + reason
                    + ", Activity标识=" + activityIdentity(mHost));
            MeetingActivityGuard.getInstance().checkAndFinishIfNeeded(mHost, reason);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("检查空页面Activity异常 | 来源=").append(reason)
                    .append(", Activity标识=").append(activityIdentity(mHost)).append(", 异常="), TAG, e);
        }
    }

    /**
     * 空页面安全保护延迟（毫秒）
     */
    private static final long EMPTY_ACTIVITY_GUARD_DELAY_MS = 15000L;
    /**
     * Same text as the query parts that wrapPadWaitRoomUrl and wrapPadWaitingRoomOuterUrl append
     * to a url.
     */
    public static final String URL_TO_WAIT_ROOM = "to=waitroom";
    public static final String URL_TO_WAIT_ROOM_OUTER = "to=waitroom_outer";

    public static final String UN_KNOWN_WAIT = "unknown";

    private static final String HOEM_PAGE_URL = "https://meeting.cloudoffice.example/meeting/view/homepage";
    /**
     * Static check usable before any instance exists. It accepts a known meeting link path first,
     * then any code matched by a PC or TV scan handler, and finally only the homepage finder path
     * whose link id is exactly finder. Null or empty input returns false, and so does an id that
     * normalises to empty.
     */
    public static boolean canHandleQRCode(String codeString) {
        LogUtil.d(TAG, "*******关键方法****** canHandleQRCode | codeString = " + codeString);
        if (!CommonUtil.isStrNull(codeString)) {
            if (isMeetingLink(codeString)) {
                LogUtil.d(TAG, "canHandleQRCode | isMeetingLink return true");
                return true;
            }
            // Handlers are built with their no-argument constructors here, unlike
            // canHandleQRCodeInner, which binds them to this wrapper and the callback.
            List<ScanCallback> scanCallbacks = new LinkedList<>();
            scanCallbacks.add(new PCScanEventHandler());
            scanCallbacks.add(new TVScanEventHandler());
            for (ScanCallback item : scanCallbacks) {
                if (item.hasMatchUrl(codeString)) {
                    LogUtil.d(TAG, "canHandleQRCode | ScanCallback return true");
                    return true;
                }
            }
            String link = CommonUtil.getUrlLinkId(codeString);
            // An id of meeting is normalised to empty, the same rule that getLinkCode and both
            // in-meeting checks apply, so such a code fails the emptiness test below.
            if (TextUtils.equals("meeting", link)) {
                link = "";
            }
            if (EmptyStringLogger.logAndCheckEmpty("canHandleQRCode | linkId = ", link, TAG, link)) {
                LogUtil.d(TAG, "canHandleQRCode | link is null return false");
                return false;
            }
            // Only the PC file share code reaches true here. The text must contain the finder
            // homepage path, and the extracted id must be finder itself.
            if (codeString.contains("meeting/view/homepage/finder")) {
                if (TextUtils.equals("finder", link)) {
                    LogUtil.d(TAG, "canHandleQRCode | phone scan pc fileShareCode to share file return true");
                    return true;
                }
            }
        }
        LogUtil.d(TAG, "canHandleQRCode | return false");
        return false;
    }

    /**
     * Adds the fragment on top of the container, tagged with its class name. The boolean becomes
     * turnToFragment's addToBackStack, and every caller here passes true. getTopFragment relies on
     * this tag matching the back stack entry name.
     */
    private void addFragment(Fragment fragment, boolean isHomePage) {
        turnToFragment(2, fragment, fragment.getClass().getName(), isHomePage);
    }

    /**
     * Sends a disconnect to the TV and marks the device offline only when a TV device is
     * remembered. The TV link page is dismissed in either case.
     */
    private void disconnectTV() {
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
            TVWebSocketManager.getInstance().sendDisconnectTV(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
            TVWebSocketManager.getInstance().TVDeviceOffline(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId, true, true,
                    4);
        }

        dismissTVLinkView();
    }

    private void dismissDisconnectDialog() {
        if (mDisconnectDialog == null) {
            return;
        }
        // The reference is cleared only while the dialog is showing. A dialog that was built but
        // is not displayed stays referenced until showDisconnectDialog replaces it.
        if (mDisconnectDialog.getDialog() != null && mDisconnectDialog.getDialog().isShowing()) {
            mDisconnectDialog.dismissAllowingStateLoss();
            mDisconnectDialog = null;
        }
    }

    /**
     * Finds the TV link page by its class-name tag. Nothing happens when the manager is gone or
     * the page was never added.
     */
    private void dismissTVLinkView() {
        if (fragmentManager == null) return;
        TVLinkFragment f = (TVLinkFragment) fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
        if (f != null) {
            f.dismissTVLinkView();
        }
    }

    /**
     * Extracts a meeting url's link id with CommonUtil.getUrlLinkId and blanks the id meeting. An
     * exception leaves the result null, and loadUrl's TextUtils.isEmpty check treats null the same
     * as empty.
     */
    private String getLinkCode(String url) {
        String link = null;
        try {
            link = CommonUtil.getUrlLinkId(url);
            if (TextUtils.equals("meeting", link)) {
                link = "";
            }
            LogUtil.i(TAG, "loadUrl " + " | link_code =" + link);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return link;
    }

    /**
     * 获取会议view
     */
    private MeetingMainView getMeetingView() {
        // Looks up the meeting fragment by its class-name tag. It returns null both when the
        // manager is missing and when no such fragment is attached, so callers cannot tell the two
        // cases apart.
        MeetingMainView meetingMainView = null;
        if (fragmentManager == null) {
            LogUtil.i(TAG, "getMeetingView fragmentManager is null");
            return null;
        }
        Fragment meetingMainViewTmp = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
        if (meetingMainViewTmp != null && meetingMainViewTmp instanceof MeetingMainView) {
            meetingMainView = (MeetingMainView) meetingMainViewTmp;
            LogUtil.i(TAG, "getMeetingView fragment exit");
        } else {
            LogUtil.i(TAG, "getMeetingView fragment no exit");
        }
        return meetingMainView;
    }

    /**
     * Same lookup as getMeetingView, but for the share cast page; isInShareCast, and through it
     * isInMeeting, depend on it.
     */
    private ShareCastMainView getShareCastView() {
        ShareCastMainView shareCastMainView = null;
        if (fragmentManager == null) {
            LogUtil.i(TAG, "getShareCastView fragmentManager is null");
            return null;
        }
        Fragment shareCastMainViewTmp = fragmentManager.findFragmentByTag(ShareCastMainView.class.getName());
        if (shareCastMainViewTmp != null && shareCastMainViewTmp instanceof ShareCastMainView) {
            shareCastMainView = (ShareCastMainView) shareCastMainViewTmp;
            LogUtil.i(TAG, "getShareCastView fragment exit");
        } else {
            LogUtil.i(TAG, "getShareCastView fragment no exit");
        }
        return shareCastMainView;
    }

    /**
     * Reads the stored switch map from preferences and turns each Integer value into a string: a
     * stored {speaker:1} becomes {speaker:"1"}. It returns null when nothing is stored, the map is
     * empty or the JSON cannot be parsed, and callers pass that result straight into
     * enterMeetingByCode as the config map.
     */
    public static Map<String, String> getSwitchConfig(Context context) {
        Map<String, String> switchConfig = null;
        try {
            String mapStr = SharedPrefsUtils.getStringPreference(context, "SWITCH_CONFIG_KEY");
            LogUtil.d(TAG, "getSwitchConfig | mapStr = " + mapStr);
            if (mapStr != null) {
                Gson gson = new Gson();
                Map<String, Integer> map = gson.fromJson(mapStr, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
                if (map != null && map.size() > 0) {
                    switchConfig = new HashMap<>();
                    for (String key : map.keySet()) {
                        switchConfig.put(key, map.get(key) + "");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getSwitchConfig | parse data exception");
        }
        return switchConfig;
    }

    /**
     * Finds param=value only when the value is letters or digits and is preceded by ? or &.
     * Appending & lets the last parameter match too: a/b?x=1&waitroom=false becomes
     * a/b?x=1&waitroom=false&, the match is &waitroom=false&, the part after = is false&, and
     * removing & leaves false. A value containing other characters, or a url with no ?, yields an
     * empty string.
     */
    private String getUrlParam(String url, String param) {
        if (!url.contains(param) || !url.contains("?")) {
            return "";
        }
        url += "&";
        Pattern p = Pattern.compile("(\\?|&){1}#{0,1}" + param + "=[a-zA-Z0-9]*(&{1})");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(0).split("=")[1].replace("&", "");
        }
        return "";
    }

    /**
     * Resolves a calendar link into an access code and meeting url, then enters through
     * enterMeetingByCode with the stored switch config; isOuterEnter passes through unchanged. A
     * failed lookup reports -1006 to the SDK listener, loads the home page, and shows a server
     * failure toast if the host still exists.
     */
    private void handleCalendarLinkUrl(String linkUrl, boolean isOuterEnter) {
        LogUtil.i(TAG, "handleCalendarLinkUrl --> linkUrl = " + linkUrl);
        getAccessCodeByCalendarLink(linkUrl, new IAccessCodeCallBack() {
            @Override
            public void onSuccess(String accessCode, String url) {
                LogUtil.i(TAG, "handleCalendarLinkUrl --> accessCode = " + accessCode + "  url = " + url);
                // A new guard starts here because the lookup was asynchronous, so no fragment may
                // have been committed since the earlier guard.
                startEmptyActivitySafetyGuard("loadUrl_calendar_link_enter_auth");
                enterMeetingByCode(accessCode, url, getSwitchConfig(mHost), isOuterEnter);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, "handleCalendarLinkUrl --> get access code fail msg = " + msg);
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1006,
                        AppUtil.getString(EnterMeetingStateBean.MSG_SCHEDULE_FAIL));
                openHomePage();
                if (mHost != null) {
                    ToastUtil.showCenterToast(mHost.getString(R.string.meetingsdk_tips_request_server_fail));
                }
            }
        });
    }

    /**
     * Publishes the saved switch map to the view model and fills any missing key with a default:
     * microphone 0, speaker 1, camera 0, camera_front 0. With nothing stored, or with unparseable
     * JSON, the published map holds exactly these four defaults; stored keys keep their values.
     * Nothing happens when the view model, its live data or the context is missing.
     */
    private void handleSwitchConfig(Context context) {
        LogUtil.d(TAG, "handleSwitchConfig");
        if (mMeetingViewModel == null || mMeetingViewModel.getPreSwitchConfig() == null || context == null) {
            return;
        }
        String mapStr = SharedPrefsUtils.getStringPreference(context, "SWITCH_CONFIG_KEY");
        StringPairLogger.log("handleSwitchConfig | db data is ", mapStr, TAG);
        HashMap<String, Integer> map = null;
        if (mapStr != null) {
            try {
                Gson gson = new Gson();
                map = gson.fromJson(mapStr, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            } catch (Exception e) {
                LogUtil.d(TAG, "handleSwitchConfig | parse data exception");
            }
        }
        if (map == null) {
            map = new HashMap<>();
        }
        if (!map.containsKey("microphone")) {
            map.put("microphone", 0);
        }
        if (!map.containsKey("speaker")) {
            map.put("speaker", 1);
        }
        if (!map.containsKey("camera")) {
            map.put("camera", 0);
        }
        if (!map.containsKey("camera_front")) {
            map.put("camera_front", 0);
        }
        // initViewModel observes this same live data with saveSwitchConfig, which writes maps
        // under the same preference key read above.
        mMeetingViewModel.getPreSwitchConfig().setValue(map);
    }

    /**
     * Only an explicit waitroom=false sends the url to the intercept chain. Any other value, or no
     * value at all, leaves the url unhandled here.
     */
    private void handleWait(String url) {
        try {
            String waitParam = getUrlParam(url, "waitroom");
            if ("false".equals(waitParam)) {
                //waitroom=false:不需要等待
                LogUtil.i(TAG, "handleWait " + " | waitRoom =" + waitParam);
                interceptUrlHandle(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the home fragment is attached under its class-name tag. onPause uses this so
     * it reports home as hidden only when a home page exists.
     */
    private boolean hasHomeMainFragment() {
        if (fragmentManager == null) {
            return false;
        }
        try {
            final Fragment fragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
            return fragment instanceof HomeMainFragment;
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("判断首页 Fragment 是否存在异常："), TAG);
            return false;
        }
    }

    /**
     * Support fragment manager of the host, set once in init and used for every transaction. Most
     * methods return early while it is null, which is the case before init.
     */
    private FragmentManager fragmentManager;
    /**
     * Set only in third mode, by initViewModel; other modes leave it null, so every use checks it.
     */
    public BrimeZoViewModel mBrimeZoViewModel;

    /**
     * Host activity. It is null before init and after onDestroy, which is why nearly every method
     * guards on it.
     */
    protected FragmentActivity mHost;
    public MeetingViewModel mMeetingViewModel;
    /**
     * Created by registerReceivers and set back to null by unRegisterReceivers, so a live receiver
     * exists only between onResume and onPause.
     */
    protected SupportActionReceiver supportActionReceiver;

    protected NetWorkStateReceiver mNetWorkStateReceiver;
    protected MeetingNotifyManager meetingNotifyManager;
    /**
     * The user agent given to setUA, wrapped in one leading and one trailing space, and handed to
     * each fragment factory.
     */
    protected String ua;
    /**
     * Session id handed to fragments and sent as a Cookie value on V7 image loads. setWpsSid falls
     * back to the app's stored value when it is given an empty one.
     */
    protected String wpsSid;

    /**
     * True between onResume and onPause; update ignores every bus event while it is false.
     */
    private boolean isActive;

    /**
     * Inflated from the activity layout in init, with no parent, and returned by getRoot for the
     * host to attach.
     */
    private View mRoot;

    /**
     * Created in init and removed in onDestroy. It drives home visibility, pending jumps, and
     * finishing the host when the stack empties.
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

    /**
     * Identifies this wrapper to the Meetless coordinator; onDestroy passes it to
     * cancelPendingOpen to drop requests made by this host.
     */
    private final String meetlessPageHostId = MeetlessMobilePageCoordinator.generateHostId();

    /**
     * Maps each accepted open request id to its parameters, from showMeetlessMobileWebView until
     * the coordinator's authorize or cancel callback. Each callback removes its entry, and
     * onDestroy clears whatever remains.
     */
    private final Map<Long, MeetlessMobileOpenParams> pendingMeetlessOpenParams = new HashMap<>();

    private final MeetlessMobilePageCoordinator.HostController meetlessPageHostController = new MeetlessMobilePageCoordinator.HostController() {
        @Override
        public void onOpenAuthorized(@NonNull MeetlessMobilePageCoordinator.OpenRequest request) {
            // The entry is removed before the check, so a request opens at most once. A missing
            // entry, or parameters whose session no longer matches the request's key, marks the
            // request stale, and the coordinator is told creation failed so it is not left
            // waiting.
            MeetlessMobileOpenParams openParams = pendingMeetlessOpenParams.remove(request.getRequestId());
            if (openParams == null || !TextUtils.equals(openParams.resolveSessionId(), request.getSessionKey())) {
                LogUtil.i(TAG, "首页 Meetless 创建回调已过期，忽略并释放创建任务：requestId="
                        + request.getRequestId());
                MeetlessMobilePageCoordinator.onPageCreationFailed(request.getRequestId(), request.getSource());
                return;
            }
            openMeetlessMobileFragment(openParams, request);
        }

        @Override
        public void onOpenCancelled(@NonNull MeetlessMobilePageCoordinator.OpenRequest request) {
            pendingMeetlessOpenParams.remove(request.getRequestId());
            LogUtil.i(TAG, "首页 Meetless 创建请求已取消并清理参数：requestId="
                    + request.getRequestId());
        }
    };

    /**
     * Handler tag with the same value as the literal that onNetworkConnectivityChanged uses to
     * replace a pending config retry.
     */
    protected final int RTC_CONFIG_CHECK_TAG = 11111;

    /**
     * 是否正在准备 rtc 配置
     */
    protected boolean isLoadingRtcConfig = false;
    /**
     * 待召开的会议
     */
    protected volatile StartChatCallHelper.CallParams mJumpToMeetingTask = null;

    /**
     * 初始化功能配置
     */
    private void initFunctionConfig() {
        // The blacklist is initialised first and then extended. The integers passed below are
        // function ids understood by FunctionConfigManager.
        FunctionConfigManager.getInstance().initConfig();

        // 私有化部署下将部分功能加入黑名单
        if (CommonApp.INSTANCE.isPrivatization()){
            Log.d(TAG, "initFunctionConfig | isPrivatization");
            LogUtil.d(TAG, "initFunctionConfig | isPrivatization");
            FunctionConfigManager.getInstance().addFuncToBlackList(35);
            FunctionConfigManager.getInstance().addFuncToBlackList(33);
            FunctionConfigManager.getInstance().addFuncToBlackList(23);
            FunctionConfigManager.getInstance().addFuncToBlackList(18);
            FunctionConfigManager.getInstance().addFuncToBlackList(19);
            // The V7 server environment blacklists two more ids on top of the private deployment
            // list.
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

        // These early returns keep the private deployment entries already added; only the per-flag
        // entries below are skipped when there is no init config or no function config.
        KMeetingInitConfig config = KMeeting.getInstance().getInitConfig();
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

        // Each true flag in the host's function config adds one id and each false flag adds
        // nothing, so the final blacklist is the union of these ids and the private deployment
        // entries.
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

    /**
     * Opens the TV socket only when a TV device is remembered and no connection exists yet.
     * setWpsSid calls it after the session data is refreshed.
     */
    private void initTVWebSocket(){
        LogUtil.d(TAG, "initTVWebSocket");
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

    /**
     * Passes the url to the registered intercept chain together with this wrapper. When no
     * interceptor accepts it, a toast is shown and the host is closed if it holds no fragment, so
     * an unrecognised link does not leave a blank activity behind.
     */
    private void interceptUrlHandle(String url){

        boolean interceptResult = LoadUrlIntercepts.getInstance().interceptUrl(WebMeetingWrap.this,url);

        if (interceptResult) {
            LogUtil.d(TAG, "interceptUrlHandle | interceptUrl: true");
        } else {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_0a8f78));
            LogUtil.d(TAG, "interceptUrlHandle | interceptUrl: false, url ：" + url);
            finishActivityIfNeed("interceptUrlHandle_unrecognized");
        }
    }

    /**
     * Accepts a url whose encoded path contains /meeting/rili. Empty input, a null parse result or
     * any exception returns false.
     */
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


    /**
     * Picks the in-meeting source by mode. Third mode asks BrimeZoViewModel's static state, but
     * only once a view model was obtained. Mix mode asks the mix view model first and then falls
     * back to the local meeting fragment's data. The default mode checks only the meeting
     * fragment. A missing fragment or missing meeting data always means not in a meeting.
     */
    private boolean isInMeetingWrap() {
        if (CommonApp.INSTANCE.isThird()) {
            LogUtil.d(TAG, "isInMeetingWrap | isThird");
            if (mBrimeZoViewModel != null) {
                boolean result = BrimeZoViewModel.Companion.isInMeeting();
                BooleanLogger.logWithFlag("isInMeetingWrap | mBrimeZoViewModel != null result = ", TAG, result);
                return result;
            } else {
                LogUtil.d(TAG, "isInMeetingWrap | mBrimeZoViewModel == null return false");
                return false;
            }
        }
        if (CommonApp.INSTANCE.isMix()) {
            LogUtil.d(TAG, "isInMeetingWrap | isMix");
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

    /**
     * Counts as share casting only while the share cast page is attached and the app flag is also
     * set; either one alone gives false.
     */
    private boolean isInShareCast() {
        if(getShareCastView() == null){
            LogUtil.d(TAG,"isInShareCast | shareCastMainView == null");
            return false;
        }else{
            boolean isShareCasting = MeetingSDKApp.getInstance().isShareCastIng();
            BooleanLogger.logWithFlag("isInShareCast | shareCastMainView exit  isShareCastIng = ", TAG, isShareCasting);
            return isShareCasting;
        }
    }

    /**
     * Plain substring tests on the encoded path, in this order: /meeting/rili, /meeting/s,
     * /meeting/ts, /office/meeting. For example, a path /meeting/s/abc matches the second test.
     * Empty input, a null parse result, a null path or any exception yields false.
     */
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

    /**
     * Called when the TV loading dialog times out. The meeting was sent to the TV, so the host may
     * hold no fragment, and it is checked for closing at once.
     */
    private void onTvStartTimeout() {
        LogUtil.w(TAG, "TV入会等待超时，检查透明Activity | Activity标识=" + activityIdentity(mHost));
        checkAndFinishEmptyActivity("tv_start_timeout");
    }

    private void onPermissionHandled(Runnable runnable, String permission, int requestCode) {
        if (runnable != null) {
            runnable.run();
        }
        if (AppUtil.isDestroy(mHost)) {
            return;
        }
        // Runs only after the runnable and only while the host is alive. It forwards a single
        // permission with its current grant state through the normal permission-result path.
        onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{ContextCompat.checkSelfPermission(mHost, permission)});
    }

    /**
     * Forwards request state from the third-party view model to its static handler, together with
     * the host. A null status or missing host is ignored, and handler exceptions are logged.
     */
    private void onThirdRequestStatus(ThirdRequestStatus status) {
        LogUtil.d(TAG, "third meeting request status observe");
        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null && status != null) {
            try {
                BrimeZoViewModel.Companion.handleRequestStatus(hostActivity, status);
            } catch (Exception e) {
                ExceptionLogHelper.logException("BrimeZoViewModel", e);
            }
        }
    }

    /**
     * Join-state counterpart of onThirdRequestStatus; it calls the handler on the stored view
     * model instance instead of the static one.
     */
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

    /**
     * Mix mode counterparts of the third-party handlers: request status goes through
     * KMixManager.viewModel, and join status goes through the stored mKMixViewModel.
     */
    private void onMixRequestStatus(ThirdRequestStatus status) {
        LogUtil.d(TAG, "third meeting request status observe");
        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null && status != null) {
            try {
                KMixManager.viewModel.handleRequestStatus(hostActivity, status);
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

    /**
     * Body of the observer on the switch live data. It serialises the whole map with Gson and
     * applies it under the key that getSwitchConfig and handleSwitchConfig read. A null map writes
     * nothing, and failures are only logged.
     */
    private static void saveSwitchConfig(FragmentActivity activity, HashMap map) {
        try {
            LogUtil.d(TAG, "preSwitchConfigWrap() called with: map = [" + map + "]");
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

    /**
     * Starts the guard before handing the url to the third-party view model, because that view
     * model, not this class, decides which screen appears. An exception, or a missing view model,
     * checks the host for emptiness at once.
     */
    private void handleThirdAgreementConfirmed(String url) {
        if (mBrimeZoViewModel != null) {
            try {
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

    /**
     * Both TV disconnect branches in onTVDisconnectSucceed lead to the same dialog;
     * showDisconnectDialog picks the text from the reason code.
     */
    private void showDisconnectDialogOnSucceed(int code) {
        showDisconnectDialog(code);
    }

    private void showDisconnectDialogOnSucceedAgain(int code) {
        showDisconnectDialog(code);
    }

    /**
     * Dismiss action for the AI custody page: once that page closes, the schedule list is asked to
     * refresh.
     */
    private void onMeetlessOpenRequest(MeetlessMobilePageCoordinator.OpenRequest request) {
        requestScheduleRefreshAfterCustodyClosed(request.getRequestId());
    }

    /**
     * Retry target posted after connectivity returns. It loads the RTC config only while the host
     * is alive and no config has been loaded yet.
     */
    private void loadRtcConfigIfNeeded() {
        if (AppUtil.isDestroy(mHost)) {
            return;
        }
        if (MeetingSDKApp.getInstance().getRtcConfig() == null) {
            loadRtcConfig();
        }
    }

    /**
     * When the network returns and a config is already loaded, IP probing simply runs again.
     * Without a config, any pending retry is removed before a new one is posted 3000 ms later, so
     * a burst of connectivity changes ends in a single load attempt 3 s after the last change.
     * Disconnects are ignored.
     */
    private void onNetworkConnectivityChanged(boolean connected) {
        Log.d(TAG, "registerNetWorkReceiver thread id = " + Thread.currentThread().getId());
        if (connected) {
            if (MeetingSDKApp.getInstance().getRtcConfig() != null) {
                //重新执行探测
                RtcIpDetector.Companion.getInstance().doPingIP();
            } else {
                MeetingHandler.removeTaskByTag(11111);
                WebMeetingWrap wrap = this;
                MeetingHandler.postTaskByTag(() -> wrap.loadRtcConfigIfNeeded(), 11111, 3000L);
            }
        }
    }

    /**
     * Shows each non-null alert from the support receiver on the host.
     */
    private void onSupportAlert(SupportAlertBean bean) {
        LogBuilderHelper.appendAndLog(new StringBuilder("supportActionReceiver callBack alertBean = "),
                bean == null ? "null" : bean.toString(), TAG);
        if (bean != null) {
            ApiSupportManager.Companion.getInstance().showAlert(mHost, bean);
        }
    }

    // Static accessors used by nested classes
    static FragmentManager accessFragmentManager(WebMeetingWrap wrap) {
        return wrap.fragmentManager;
    }

    /**
     * Handles urls that need no meeting lookup, and returns true when one was routed. Order
     * matters: the homepage test runs before the network test, so home still opens offline, and
     * any other url also falls back to home when there is no network. join_meeting with app_link
     * opens a web page, join_meeting alone opens the join page, and a /meeting/r/ path opens a
     * titled web page.
     */
    private boolean noMeetingUrlHandle(String url) {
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
        return false;
    }

    static MixThirdViewModel accessMixViewModel(WebMeetingWrap wrap) {
        return wrap.mKMixViewModel;
    }

    /**
     * Registers the bus, the network receiver and the UI mode listener for this host. init calls
     * it last, after the host has been stored.
     */
    public void applyInit() {
        if (mHost == null) {
            return;
        }
        // Resets the ignore flag so the permission tip may show again after this init.
        MeetingNotifyPermissionManager.getInstance().init();
        SimpleEventBus.getInstance().register(this);
        registerNetWorkReceiver();
        registerWUI();
    }

    /**
     * Registration needs the host activity, so it is skipped until init has run.
     */
    private void registerWUI() {
        if (getHostActivity() == null) {
            return;
        }
        UiModeHelper.addUiModeChangeListener(getHostActivity(), false, mWUIListener);
    }

    private void unRegisterWUI() {
        UiModeHelper.removeUiModeChangeListener(mWUIListener);
    }

    /**
     * Builds the Meetless page and shows it as a bottom sheet under a tag that includes the
     * request id, so two requests never share a tag. Every failure path (an unusable manager, a
     * null result from showPage, or any thrown error) reports creation failed to the coordinator
     * so the request does not stay pending; a thrown error also shows an unavailable toast.
     */
    private void openMeetlessMobileFragment(final MeetlessMobileOpenParams params,
                                            final MeetlessMobilePageCoordinator.OpenRequest openRequest) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            LogUtil.d(TAG, "取消创建 Meetless 页面：FragmentManager 不可用");
            MeetlessMobilePageCoordinator.onPageCreationFailed(openRequest.getRequestId(), openRequest.getSource());
            return;
        }
        String fragmentTag = MeetlessMobileWebViewFragment.class.getName()
                + "#home#" + openRequest.getRequestId();
        try {
            Object allowedSchemes = MeetlessWebLauncher.INSTANCE.getALLOWED_SCHEMES();
            MeetlessMobileWebViewFragment fragment = MeetlessWebLauncher.INSTANCE.createFragment(params);
            // Only pages opened from the AI custody source get a dismiss action; pages from other
            // sources close without a schedule refresh.
            Runnable onDismiss = params.getSource() == MeetlessMobileOpenSource.HOME_AI_CUSTODY
                    ? () -> onMeetlessOpenRequest(openRequest) : null;
            if (MeetlessMobileBottomSheetDialogFragment.showPage(
                    fragmentManager,
                    fragmentTag,
                    fragment,
                    openRequest,
                    null,
                    onDismiss
            ) == null) {
                MeetlessMobilePageCoordinator.onPageCreationFailed(openRequest.getRequestId(), openRequest.getSource());
                LogUtil.e(TAG, "创建首页 Meetless BottomSheet 失败：requestId=" + openRequest.getRequestId());
            } else {
                LogUtil.i(TAG, "首页 Meetless BottomSheet 创建事务已提交：source="
                        + params.getSource() + "，requestId=" + openRequest.getRequestId());
            }
        } catch (Throwable throwable) {
            MeetlessMobilePageCoordinator.onPageCreationFailed(openRequest.getRequestId(), openRequest.getSource());
            LogUtil.e(TAG, "创建 Meetless 页面异常：error=" + throwable.getClass().getSimpleName());
            ToastUtil.showCenterToast(R.string.meetingsdk_usage_ai_unavailable);
        }
    }

    /**
     * Asks the meeting view model for a schedule refresh tagged with the custody close reason. A
     * null view model means the request is only logged.
     */
    private void requestScheduleRefreshAfterCustodyClosed(final long requestId) {
        try {
            if (mMeetingViewModel == null) {
                LogUtil.d(TAG, "首页托管页已关闭，但 MeetingViewModel 为空，requestId=" + requestId);
                return;
            }
            LogUtil.i(TAG, "首页托管页已关闭，主动通知日程列表刷新，requestId=" + requestId);
            mMeetingViewModel.requestScheduleRefresh("HOME_AI_CUSTODY_CLOSED");
        } catch (Exception exception) {
            ExceptionLogger.log(exception,
                    new StringBuilder("首页托管页关闭后通知日程刷新异常，requestId=")
                            .append(requestId).append("，error="), TAG);
        }
    }

    /**
     * Schedules a 15 second empty-page check, but only while the host is alive and the back stack
     * is empty; with a fragment already present there is nothing to protect. turnToFragment
     * cancels the guard after each commit, so it fires only when an entry path stalls. If
     * scheduling throws, the host is checked right away instead.
     */
    private void startEmptyActivitySafetyGuard(final String source) {
        try {
            if (mHost == null || mHost.isFinishing() || mHost.isDestroyed()) {
                LogUtil.w(TAG, "空页面Guard启动失败：宿主Activity不可用 | 来源=" + source + ", Activity标识=" + activityIdentity(mHost));
                return;
            }

            final int backStackEntryCount = fragmentManager == null ? 0 : fragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                LogUtil.i(TAG, "已有Fragment，跳过空页面Guard | 来源=" + source + ", 返回栈数量=" + backStackEntryCount + ", Activity标识=" + activityIdentity(mHost));
                return;
            }

            final long guardDelayMs = 15_000L;
            LogUtil.i(TAG, "启动或替换空页面Guard | 来源=" + source + ", Activity标识=" + activityIdentity(mHost) + ", 延迟=" + guardDelayMs + "毫秒");
            MeetingActivityGuard.getInstance().startSafetyGuard(mHost, source, guardDelayMs);
        } catch (Exception exception) {
            LogUtil.e(TAG, "启动空页面Guard异常 | 来源=" + source + ", Activity标识=" + activityIdentity(mHost) + ", 异常=" + exception.getMessage(), exception);
            checkAndFinishEmptyActivity(source + "_guard_exception");
        }
    }

    /**
     * Creates and registers the support receiver only when none exists, so repeated onResume calls
     * never stack receivers. onPause removes it and nulls the field, so the next resume builds a
     * fresh one.
     */
    private void registerReceivers() {
        try {
            LogUtil.d(TAG, "registerReceivers");
            if (supportActionReceiver == null) {
                supportActionReceiver = new SupportActionReceiver();
                supportActionReceiver.register(mHost);
                supportActionReceiver.setCallback((supportBean -> {
                    onSupportAlert(supportBean);
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "registerReceivers | have exception");
        }
    }

    /**
     * The callback is detached before unregistering, and any exception during unregistering is
     * ignored.
     */
    private void unRegisterReceivers() {
        LogUtil.d(TAG, "unRegisterReceivers");
        try {
            if (supportActionReceiver != null) {
                supportActionReceiver.setCallback(null);
                supportActionReceiver.unregister(mHost);
                supportActionReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新首页前后台状态。
     */
    private void updateHomeForeground(final boolean visible, final String source) {
        // Forwards visibility and a source label to the meeting view model. A missing view model
        // is only logged, and exceptions are caught so lifecycle callbacks are not interrupted.
        try {
            if (mMeetingViewModel == null) {
                LogUtil.d(TAG, "忽略首页可见状态上报：MeetingViewModel 为空，source=" + source);
                return;
            }
            mMeetingViewModel.updateHomeForeground(visible, source);
        } catch (Exception exception) {
            ExceptionLogger.log(exception,
                    StringConcat.concat("上报首页可见状态异常，source=", source, "，error="), TAG);
        }
    }

    /**
     * 只有返回栈仅剩首页且首页显示时，才视为首页真正可见。
     */
    private void updateHomeForegroundFromBackStack(final String source) {
        // Returns without reporting when no home fragment exists, so a host showing only other
        // pages never reports home as hidden on resume.
        try {
            if (fragmentManager == null) {
                return;
            }
            final Fragment homeFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
            if (!(homeFragment instanceof HomeMainFragment)) {
                return;
            }
            final boolean visible = fragmentManager.getBackStackEntryCount() == 1
                    && !homeFragment.isHidden();
            updateHomeForeground(visible, source);
        } catch (Exception exception) {
            ExceptionLogger.log(exception,
                    StringConcat.concat("根据返回栈判断首页可见状态异常，source=", source, "，error="), TAG);
        }
    }

    /**
     * 追加参数使跳入等候室
     */
    private String wrapPadWaitingRoomOuterUrl(String url) {
        // Chooses ? or & depending on whether the url already has a query: page becomes
        // page?to=waitroom_outer, and page?a=1 becomes page?a=1&to=waitroom_outer. Empty input
        // returns only the query part.
        if (TextUtils.isEmpty(url)) {
            return "?to=waitroom_outer";
        }
        if (url.contains("?")) {
            url = url + "&to=waitroom_outer";
        } else {
            url = url + "?to=waitroom_outer";
        }
        return url;
    }

    /**
     * 追加参数使跳入等候室
     */
    private String wrapPadWaitRoomUrl(String url) {
        // Same rule as the outer variant: page becomes page?to=waitroom, page?a=1 becomes
        // page?a=1&to=waitroom, and empty input returns only ?to=waitroom.
        if (TextUtils.isEmpty(url)) {
            return "?to=waitroom";
        }
        if (url.contains("?")) {
            url = url + "&to=waitroom";
        } else {
            url = url + "?to=waitroom";
        }
        return url;
    }

    /**
     * With a linked TV, the meeting starts on the TV and this side shows only a loading dialog
     * with a 10000 ms timeout. The empty-page guard is cancelled because no fragment will be
     * committed; the timeout, or a failure to show the dialog, checks the host instead. Without a
     * TV, the meeting page opens locally through showFragment.
     */
    @Override
    public void actualShowMeetingFragment(String meetingId, String url, String accessToken) {
        final String showUrl = url;
        if (TVWebSocketManager.getInstance().isLinkedTv()) {
            try {
                TVWebSocketManager.getInstance().sendStartMeetingTV(meetingId, showUrl, accessToken, 1, 1, -1);
                LoadingDialog dialog = new LoadingDialog(getHostActivity());
                dialog.setFromTag("TVWebSocketMessageCallback");
                dialog.setLoadingTxt(AppUtil.getString(R.string.meetingsdk_tv_waiting_join));
                dialog.setOverTimeConfig(10000L, AppUtil.getString(R.string.meetingsdk_tv_no_response));
                dialog.setTimeOut(() -> {
                    onTvStartTimeout();
                });
                dialog.show();
                cancelEmptyActivitySafetyGuard("tv_loading_shown");
            } catch (Exception e) {
                ExceptionLogger.log(e,
                        new StringBuilder("展示TV入会等待界面异常 | Activity标识=")
                                .append(activityIdentity(mHost)).append(", 异常="), TAG, e);
                checkAndFinishEmptyActivity("tv_loading_show_exception");
            }
        } else {
            showFragment(1, showUrl);
        }
    }

    /**
     * 判断 showFragment 失败后是否需要结束空页面。
     */
    private boolean shouldFinishEmptyActivityOnShowFragmentFail(int error) {
        // These are the meeting, in-wait and outer waiting room cases of showFragment. When
        // showing any other id fails, the host is left open.
        if (error == 1 || error == 2 || error == 22) {
            return true;
        }
        return false;
    }

    /**
     * Detaches the receiver callback after unregistering and also destroys the IP detector. It
     * needs the host, so onDestroy calls it before nulling mHost.
     */
    private void unregisterNetWorkReceiver() {
        try {
            if (mNetWorkStateReceiver != null && mHost != null) {
                mNetWorkStateReceiver.unregister(mHost);
                mNetWorkStateReceiver.setCallback(null);
            }
            RtcIpDetector.Companion.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens home only when the back stack is empty. Unlike startHomePageIfNeed, it does not check
     * the meeting state, because enterMeetingByCode calls it after it has already found another
     * meeting running.
     */
    private void showHomePageIfNeedInner() {
        LogUtil.d(TAG, "showHomePageIfNeedInner");
        if (fragmentManager != null) {
            int count = fragmentManager.getBackStackEntryCount();
            IntValueLogger.log(count, "showHomePageIfNeedInner() count = ", TAG);
            if (count == 0) {
                showFragment(0, "https://meeting.example/meeting/view/homepage");
            }
        }
    }

    /**
     * Used before a scanned code is handled, so the scan result lands on top of a home page rather
     * than an empty host. While a meeting is running, nothing is opened.
     */
    private void startHomePageIfNeed() {
        LogUtil.d(TAG, "startHomePageIfNeed() called");
        if (!MeetingSDKApp.getInstance().isInMeeting()) {
            if (fragmentManager != null) {
                int count = fragmentManager.getBackStackEntryCount();
                IntValueLogger.log(count, "startHomePageIfNeed() count = ", TAG);
                if (count == 0) {
                    showFragment(0, "https://meeting.example/meeting/view/homepage");
                }
            }
        } else {
            LogUtil.d(TAG, "startHomePageIfNeed() in meeting no start");
        }
    }


    private void showTVLinkView() {
        LogUtil.d(TAG, "showTVLinkView() called");
        showFragment(14);
    }


    /**
     * Adds the fragment, or replaces the container's contents for type 1, and commits with state
     * loss allowed so the call also works after state is saved. The back stack entry is named by
     * the fragment's class, independent of the tag. A committed fragment means the host is no
     * longer empty, so the pending guard is cancelled.
     */
    private void turnToFragment(int fragmentType, @NonNull Fragment needFragment, @Nullable String tag, boolean addToBackStack) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            //参数只是标签名 并不会操作真正的fragment
            transaction.addToBackStack(needFragment.getClass().getName());
        }
        if (fragmentType == 1) {
            transaction.replace(getContainerId(), needFragment, tag);
        } else {
            transaction.add(getContainerId(), needFragment, tag);
        }
        transaction.commitAllowingStateLoss();
        try {
            if (mHost != null) {
                MeetingActivityGuard.getInstance().cancelSafetyGuard(mHost, "已提交Fragment");
            }
        } catch (Exception e) {
            ExceptionLogger.log(e,
                    new StringBuilder("turnToFragment | 取消MeetingActivity安全守护任务异常: "), TAG, e);
        }
    }

    /**
     * Reason 0 selects the timeout title and idle message; every other reason keeps the
     * disconnected title and reconnect hint. An attached dialog with the same tag is adopted and
     * dismissed before a new one is built. Both buttons disconnect the TV, and confirm also asks
     * the host callback to start scanning.
     */
    private void showDisconnectDialog(int reason) {
        if (mHost != null && mHost.getFragmentManager() != null) {
            String title = AppUtil.getString(R.string.meetingsdk_tv_disconnected);
            String content = AppUtil.getString(R.string.meetingsdk_tv_reconnect_hint);
            if (reason == 0) {
                title = AppUtil.getString(R.string.meetingsdk_operation_timeout);
                content = AppUtil.getString(R.string.meetingsdk_tv_idle_disconnected);
            }
            Fragment fragment = fragmentManager.findFragmentByTag("DisconnectDialog");
            if (fragment != null) {
                mDisconnectDialog = (TipsDialogFragment) fragment;
            }
            if (mDisconnectDialog != null) {
                mDisconnectDialog.dismissAllowingStateLoss();
                mDisconnectDialog = null;
            }
            mDisconnectDialog = new TipsDialogFragment.Builder()
                    .setTitle(title)
                    .setContent(content)
                    .setConfirm(AppUtil.getString(R.string.meetingsdk_text_8efd9e))
                    .setCancel(AppUtil.getString(R.string.meetingsdk_cancel_action))
                    .setCallback(new TipsDialogFragment.Callback() {
                        @Override
                        public void onCancelClick() {
                            disconnectTV();
                        }

                        @Override
                        public void onConfirmClick() {
                            disconnectTV();
                            if (mCallback != null) {
                                mCallback.scanCode();
                            }
                        }
                    }).build();
            if (!mDisconnectDialog.isAdded()) {
                mDisconnectDialog.show(mHost.getSupportFragmentManager(), "DisconnectDialog");
            }

        }
    }

    @Override
    public void callBackEnterMeetingState(EnterMeetingStateBean enterMeetingStateBean) {
        WebMeetingCallbackHelper.callBackEnterMeetingState(this, enterMeetingStateBean);
    }

    /**
     * Must be called before any other method. It stores the host and callback, inflates the root,
     * takes the support manager and creates the view models, which read the host through
     * getHostActivity and so need mHost set first. The back stack listener, notification manager,
     * data collection and TV callback follow, the wrapper is published to the manager, and
     * applyInit registers receivers last.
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
                // Runs after every back stack change. A count of 1 with the home fragment present
                // means only home remains, so home is shown again, reported visible, and
                // isInHomeFragment is set.
                try {
                    FragmentManager fm = accessFragmentManager(WebMeetingWrap.this);

                    if (fm == null) {
                        return;
                    }

                    int count = fm.getBackStackEntryCount();

                    LogUtil.i(TAG, "onBackStackChanged count=" + count);

                    Fragment tmpFragment = accessFragmentManager(WebMeetingWrap.this).findFragmentByTag(HomeMainFragment.class.getName());
                    HomeMainFragment fragment = null;
                    if (tmpFragment instanceof HomeMainFragment) {
                        fragment = (HomeMainFragment) tmpFragment;
                    }
                    // For example, popping a meeting page off home gives count 1 and a valid home,
                    // while popping home itself gives count 0 and reports home as not visible.
                    final boolean isHomeValid = count == 1 && fragment != null;
                    updateHomeForeground(isHomeValid, "WEB_BACK_STACK_" + count);
                    if (isHomeValid) {
                        FragmentTransaction transaction = accessFragmentManager(WebMeetingWrap.this).beginTransaction();
                        transaction.show(fragment);
                        transaction.commitAllowingStateLoss();
                        fragment.setUserVisibleHint(true);
                        isInHomeFragment = true;
                    }

                    // A pending jump runs as soon as home is back or the stack is empty, then the
                    // listener returns, so an empty stack does not finish the host while the call
                    // is being accepted.
                    if ((isInHomeFragment || count == 0) && null != mJumpToMeetingTask) {
                        LogUtil.i(TAG, "mJumpToMeetingTask = " + mJumpToMeetingTask);
                        CallQueueManager.AcceptCallHelper.INSTANCE.acceptCallDelayed(mJumpToMeetingTask, 0L);
                        mJumpToMeetingTask = null;
                        return;
                    }

                    // An empty stack with no pending jump ends the host. The guard is cancelled
                    // first so it does not act on an activity that is already finishing.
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

        // The same listener instance is removed in onDestroy.
        fragmentManager.addOnBackStackChangedListener(onBackStackChangedListener);

        meetingNotifyManager = new MeetingNotifyManager(
                mHost,
                KMeeting.getInstance().getNotificationConfig()
        );
        DataCollectionUtils.init(mHost.getApplicationContext(), this.mCallback);
        TVWebSocketManager.getInstance().addEventCallbackTV(this);

        // Publishes this instance so other SDK code can reach the current wrapper; onDestroy
        // clears the manager again.
        WebMeetingWrapManager.getInstance().setWebMeetingWrap(this);

        runOnMain(onCreateTask);
        applyInit();
        return this;
    }

    /**
     * Called each time the back stack returns to home, so a feedback request parsed from the
     * intent starts at that point.
     */
    public void handleIntentTask() {
        // 处理意见反馈等请求
        new FeedBackHelper().parseIntent().directStart(mHost);
    }

    /**
     * Makes sure a home page exists first, then routes the code through onScanSuccess; returns
     * this for chaining.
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
        // Unlike the static canHandleQRCode, this does not accept plain meeting links first, so
        // loadUrl sends those on to the calendar and link-code branches. The handlers here are
        // bound to this wrapper and the callback.
        LogUtil.d(TAG, "canHandleQRCodeInner | codeString = " + codeString);
        if (CommonUtil.isStrNull(codeString)) {
            LogUtil.d(TAG, "canHandleQRCodeInner | return false");
            return false;
        }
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

    /**
     * Passes false for isOuterEnter.
     */
    @Override
    public void enterMeetingByCode(String bCode, String accessCode, Map<String, String> config) {
        enterMeetingByCode(bCode, accessCode, config, false);
    }

    /**
     * An empty token goes straight to home with a not-exist toast. Otherwise a guard covers the
     * request, and a second guard starts after a successful lookup, before entering by code. A
     * missing access code or meeting url, a failed request, or a thrown exception reports -1009.
     * The request tag lets onDestroy cancel it.
     */
    @Override
    public void enterMeetingByToken(String token, String bCode) {
        LogUtil.i(TAG, "openMeetingByToken | token是否为空=" + TextUtils.isEmpty(token) + ", bCode是否为空=" + TextUtils.isEmpty(bCode));
        if (TextUtils.isEmpty(token)) {
            openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
            return;
        }
        startEmptyActivitySafetyGuard("enterMeetingByToken");
        try {
            ApiServer.getInstance().getMeetingSimpleInfo(token, bCode, new HttpCallback<MeetingSimpleInfo>() {
                @Override
                public void onSucceed(int httpCode, MeetingSimpleInfo response) {
                    LogUtil.i(TAG, "openMeetingByToken | 请求成功，response是否为空=" + (response == null));
                    try {
                        if (response == null ||
                                TextUtils.isEmpty(response.getAccess_code()) ||
                                TextUtils.isEmpty(response.getMeeting_url())) { //如果接口未返回则-1009
                            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, AppUtil.getString(EnterMeetingStateBean.MSG_RILI_URL_FAIL));
                            openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
                        } else {
                            startEmptyActivitySafetyGuard("enterMeetingByToken_enter_auth");
                            enterMeetingByCode(response.getAccess_code(), response.getMeeting_url(), getSwitchConfig(mHost));
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Token入会成功回调处理异常 | Activity标识=" + activityIdentity(mHost) + ", 异常=" + e.getMessage(), e);
                        MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, AppUtil.getString(EnterMeetingStateBean.MSG_RILI_URL_FAIL));
                        try {
                            openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
                        } catch (Exception openHomeException) {
                            LogUtil.e(TAG, "Token入会异常后打开首页失败 | Activity标识=" + activityIdentity(mHost) + ", 异常=" + openHomeException.getMessage(), openHomeException);
                        }
                    }
                }

                @Override
                public void onFailed(int httpCode, int errorCode, String error) {
                    super.onFailed(httpCode, errorCode, error);
                    LogUtil.i(TAG, "openMeetingByToken | onError");
                    MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, error);
                    try {
                        openHomePage(AppUtil.getString(R.string.meetingsdk_meeting_not_exist));
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Token入会失败后打开首页异常 | Activity标识=" + activityIdentity(mHost) + ", 异常=" + e.getMessage(), e);
                    }
                }
            }, "openMeetingByToken");
        } catch (Exception e) {
            LogUtil.e(TAG, "Token入会请求异常 | Activity标识=" + activityIdentity(mHost) + ", 异常=" + e.getMessage(), e);
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1009, e.getMessage());
        }
    }

    /**
     * Returns the fragment whose tag equals the name of the last back stack entry. This works
     * because turnToFragment names entries by class and fragments are added under their class
     * name. An empty stack gives null.
     */
    @Override
    public Fragment getTopFragment() {
        if (fragmentManager == null) {
            return null;
        }
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            count--;
            FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(count);
            return fragmentManager.findFragmentByTag(backStackEntryAt.getName());
        }
        return null;
    }

    /**
     * Shows a toast and returns true when the host callback says joining is disabled during a
     * meeting. An exception from the callback counts as not disabled.
     */
    public boolean disableMeeting() {
        try {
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
     * Validates the calendar link before any request: the url must be non-empty, its path must
     * contain /meeting/rili, and it must have more than one segment. The last segment is the
     * token; for example, path /meeting/rili/T1 has segments meeting, rili and T1 and gives token
     * T1. Each rejection calls onFail with an empty message; only a failed request passes on the
     * server's error text.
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
                    LogUtil.i(TAG, "getAccessCodeByCalendarLink | onSuccess --> response = " + (response == null ? "null" : response.toString()));
                    if (response == null ||
                            TextUtils.isEmpty(response.getAccess_code()) ||
                            TextUtils.isEmpty(response.getMeeting_url())) {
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
                    LogUtil.i(TAG, "getAccessCodeByCalendarLink | onError");
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            }, "getAccessCodeByCalendarLink");
        } catch (Exception ex) {
            LogUtil.e(TAG, "getAccessCodeByCalendarLink --> have exception");
            callback.onFail("");
        }
    }

    public Activity getHost() {
        return mHost;
    }

    /**
     * Uses a generic source label in the guard's log.
     */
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

    /**
     * Returns false without running the runnable.
     */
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

    /**
     * Delegates to the meeting fragment's own close and logs the result. With no meeting fragment
     * it returns false.
     */
    @Override
    public boolean closeMeeting() {
        LogUtil.i(TAG, "closeMeeting");
        MeetingMainView view = getMeetingView();
        if (view == null) {
            LogUtil.i(TAG, "closeMeeting Meeting Fragment is null");
            return false;
        }

        boolean result = view.closeMeeting();
        LogUtil.i(TAG, "closeMeeting result is " + result);
        return result;
    }

    /**
     * From API 23 on, the check goes through PermissionTool with a runnable that first runs
     * onCallback and then replays the current grant state through onRequestPermissionsResult.
     * Below API 23, permissions are granted at install time, so it returns true and onCallback is
     * not run.
     */
    public boolean checkSelfPermission(FragmentActivity activity, String perms, int requestCode, boolean fromResult, Runnable onCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Runnable runnable = () -> onPermissionHandled(onCallback, perms, requestCode);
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

    // 初始化ViewModel和功能最小开关监听
    public void initViewModel(FragmentActivity host) {
        // Third mode observes both BrimeZo live data streams and mix mode the KMix ones, all bound
        // to the host lifecycle. The meeting view model is scoped to the host activity, so the
        // same provider returns the same instance. Its switch live data is then observed for
        // saving and seeded from preferences.
        if (host == null) {
            return;
        }
        if(CommonApp.INSTANCE.isThird()) {
            mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
            mBrimeZoViewModel.getRequestStatusLiveData().observe(getHostActivity(), this::onThirdRequestStatus);
            mBrimeZoViewModel.getJoinStatusLiveData().observe(getHostActivity(), this::onThirdJoinStatus);
        } else if(CommonApp.INSTANCE.isMix()) {
            mKMixViewModel = KMixManager.viewModel;
            mKMixViewModel.getRequestStatusData().observe(getHostActivity(), this::onMixRequestStatus);
            mKMixViewModel.getJoinStatusData().observe(getHostActivity(), this::onMixJoinStatus);
        }
        mMeetingViewModel = new ViewModelProvider(host).get(MeetingViewModel.class);
        ProtectedUnPeekLiveData<HashMap<String, Integer>> preSwitchConfig = mMeetingViewModel.getPreSwitchConfig();
        androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer<HashMap>) map -> saveSwitchConfig(host, map);
        // the observer is registered under its identity hash as key
        preSwitchConfig.observeWithKey(Integer.valueOf(System.identityHashCode(observer)), host, observer);
        handleSwitchConfig(host);
    }

    /**
     * False when there is no storage; otherwise the flag last set by onResume or onPause.
     */
    @Override
    public boolean isComponentForeground() {
        return kMeetingStateStorage != null && kMeetingStateStorage.isComponentForeground();
    }

    @Override
    public boolean isProjectionProceed() {
        return kMeetingStateStorage != null && kMeetingStateStorage.isProjectionProceed();
    }

    /**
     * True only when the given id equals the running meeting's access code or its link id. Empty
     * input, no meeting fragment, no meeting data or an exception gives false.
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

    /**
     * Adds or clears the window's keep-screen-on flag; ignored before init and after destroy.
     */
    @Override
    public void keepScreenOn(boolean screenOn) {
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
    public void getAccountNum(ValueCallback<Integer> valueCallback) {
        WebMeetingCallbackHelper.getAccountNum(this, valueCallback);
    }

    @Override
    public void loginOtherAccount() {
        WebMeetingCallbackHelper.loginOtherAccount(this);
    }

    /**
     * defaultResId picks the placeholder: 0 loads with no placeholder, -1 uses the default avatar
     * for both placeholder and error, and any other id uses that drawable for both. In a V7
     * environment the request carries a Cookie with the session id. An empty url skips the model
     * and passes the raw string. Every path also requests a thumbnail at 0.3 of the size.
     */
    @Override
    public void loadImage(String url, ImageView target, int defaultResId) {
        LogUtil.d(TAG, "loadImage() called with: url = [" + url + "], target = [" + target + "], defaultResId = [" + defaultResId + "]");
        if (AppUtil.isDestroy(mHost)) {
            return;
        }
        try {
            com.bumptech.glide.load.model.GlideUrl urlModel = null;
            if (!TextUtils.isEmpty(url)) {
                if (ServerEnvManager.INSTANCE.isV7()) {
                    urlModel = new com.bumptech.glide.load.model.GlideUrl(url, new com.bumptech.glide.load.model.LazyHeaders.Builder()
                            .addHeader("Cookie", "wps_sid=" + wpsSid)
                            .build());
                } else {
                    urlModel = new com.bumptech.glide.load.model.GlideUrl(url);
                }
            }


            if (defaultResId == 0) {
                com.bumptech.glide.Glide.with(mHost)
                        .load(urlModel != null ? urlModel : url)
                        .thumbnail(0.3f)
                        .into(target);
            } else if (defaultResId == -1) {
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(mHost)
                        .load(urlModel != null ? urlModel : url)
                        .thumbnail(0.3f)
                        .placeholder(cn.norvavio.yun.meetingsdk.MeetingSdkResources.drawable.ic_index_default_avatar))
                        .error(cn.norvavio.yun.meetingsdk.MeetingSdkResources.drawable.ic_index_default_avatar))
                        .into(target);
            } else {
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(mHost)
                        .load(urlModel != null ? urlModel : url)
                        .thumbnail(0.3f)
                        .placeholder(mHost.getDrawable(defaultResId)))
                        .error(mHost.getDrawable(defaultResId)))
                        .into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when not in a meeting, 1 when the running meeting matches and 2 when it differs.
     * When meetingNo is empty, the link id is taken from the url, and if that is still empty the
     * result is 2. For example, a running meeting with link id abc gives 1 for abc and 2 for xyz.
     * In mix mode an external meeting also gives 2, and every 2 shows the already-in-meeting
     * toast.
     */
    @Override
    public int isInMeetingByEnterMeeting(String url, String meetingNo) {
        DebugLogger.logConcatenated("isInMeetingInnerWrap | webUrl = ", url, "  linkId = ", meetingNo, TAG);

        int result = 0;// 0 : not in meeting , 1:same meeting , 2:diff meeting
        if (fragmentManager == null) {
            LogUtil.d(TAG, "isInMeetingInnerWrap | fragmentManager == null");
        }
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentByTag(MeetingMainView.class.getName()) : null;
        if (fragment instanceof MeetingMainView) {
            MeetingMainView meetingMainView = (MeetingMainView) fragment;
            if (meetingMainView.getMeetingData() != null && meetingMainView.getMeetingData().isInMeeting()) {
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

        if(CommonApp.INSTANCE.isMix() && result == 0) {
            MixThirdViewModel mixViewModel = KMixManager.viewModel;
            if (mixViewModel != null && mixViewModel.isInMeeting()){
                result = 2;
            }
        }

        if(result == 2) {
            ToastUtil.showCenterToast(AppUtil.getString(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_already_in_meeting_no_jump));//无法加入，当前已在会议中
        }
        return result;
    }

    /**
     * Unlike isInMeetingByEnterMeeting, this returns true both for the same meeting, silently, and
     * for a different or unknown meeting, with a toast. Only a missing meeting fragment or a
     * meeting that is not running returns false. showFragment treats true as a reason not to open
     * another meeting page.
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
                if (!TextUtils.isEmpty(meetingNo) && (Objects.equals(meetingMainView.getMeetingData().linkId, meetingNo) || Objects.equals(meetingMainView.getMeetingData().accessCode, meetingNo))) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        ToastUtil.showCenterToast(AppUtil.getString(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_already_in_meeting_no_jump));//无法加入，当前已在会议中
        return true;
    }

    /**
     * Combines the mode-specific meeting check with share casting, so an active cast also counts
     * as being in a meeting.
     */
    @Override
    public boolean isInMeeting() {
        boolean isInMeeting = isInMeetingWrap();
        boolean isShareCasting = isInShareCast();
        LogUtil.i(TAG, "isInMeeting result isInMeeting = " + isInMeeting + "   isInShareCast = " + isShareCasting);
        return isInMeeting || isShareCasting;
    }

    /**
     * Reports only the local meeting fragment's state, ignoring third and mix engines and share
     * casting; onTVDisconnectSucceed relies on it.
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

    /**
     * Opens the join page without a url.
     */
    public void jumpToJoinMeetingPage() {
        LogUtil.d(TAG, "jumpToJoinMeetingPage");
        showFragment(3, null);
    }

    /**
     * Main entry for links. Meeting state becomes entering, or idle in third mode. Then, in order:
     * an empty url reports -1001; pages that need no meeting end the enter process; third mode
     * hands the url to its view model; scan codes, calendar links and officetype urls take their
     * own paths; finally a url with a link code and without waitroom=false enters by code, and
     * anything else goes to the intercept chain.
     */
    @Override
    public void loadUrl(@NonNull String url) {
        Log.i(TAG, "loadUrl | url:" + url);
        // 加载url开始  先初始化权限数据  放在解析url的上面
        initFunctionConfig();
        FunctionConfigManager.getInstance().printFunctionBlacks();
        LogUtil.i(TAG, "loadUrl | url = " + url + " meeting state = " + MeetingSDKApp.getInstance().getMeetingState());

        if(!CommonApp.INSTANCE.isThird()) {
            MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.ENTER_ING);
        } else {
            MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.IDLE);
        }

        if (TextUtils.isEmpty(url)) {
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1001, AppUtil.getString(EnterMeetingStateBean.MSG_URL_NULL));
            return;
        }
        if(noMeetingUrlHandle(url)) {
            LogUtil.i(TAG, "loadUrl --> url no Meeting");
            MeetingSDKApp.getInstance().callBackEnterMeetingProcessEnd();
            return;
        }

        if(CommonApp.INSTANCE.isThird()) {
            getHost();
            if (mBrimeZoViewModel != null) {
                try {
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
        // Short meeting paths are rewritten before parsing: a/meeting/s/abc becomes
        // a/office/meeting/abc.
        String newUrl = url.replace("/meeting/s/", "/office/meeting/");
        LogUtil.i(TAG, "loadurl | trans url = " + newUrl);
        if (newUrl.contains("officetype")) {
            interceptUrlHandle(newUrl);
            return;
        }
        try {
            String linkCode = getLinkCode(newUrl);
            String waitRoom = getUrlParam(newUrl, "waitroom");

            LogUtil.d(TAG, "loadUrl linkCode = " + linkCode + "    waitRoom = " + waitRoom);
            Log.d(TAG, "loadUrl linkCode = " + linkCode + "    waitRoom = " + waitRoom);
            // An explicit waitroom=false skips direct entry and goes through the intercept chain
            // instead, as does a url with no link code.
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
     * The flag turns overlapping calls into no-ops until a result arrives. It is cleared inside
     * the posted task, so a call made between the response and that task is still rejected. On
     * success the config is stored, IP probing starts, and the engine view model for third or mix
     * mode receives the access point data.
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
                    if (data != null && data.isSuccess()) {
                        MeetingSDKApp.getInstance().setRtcConfig(data);
                        RtcIpDetector.Companion.getInstance().initRtcConfig(data);
                        RtcIpDetector.Companion.getInstance().doPingIP();

                        if(CommonApp.INSTANCE.isThird()) {
                            if (mBrimeZoViewModel != null) {
                                Map<String, Object> localAccessPointBean = data.local_access_point;
                                StringBuilderLogger.appendAndLog(new StringBuilder("loadRtcConfig localAccessPointBean = "), (localAccessPointBean == null ? "null" : localAccessPointBean.toString()), tag);
                                if (localAccessPointBean != null && localAccessPointBean.size() > 0) {
                                    // The cas entry is used only when it is present as a string.
                                    // The whole access point map is then sent as JSON along with
                                    // the network type, and an empty or missing map sends empty
                                    // strings.
                                    if (localAccessPointBean.containsKey("cas") && localAccessPointBean.get("cas") != null && localAccessPointBean.get("cas") instanceof String) {
                                        String cas = (String) localAccessPointBean.get("cas");
                                        mBrimeZoViewModel.setCas(cas);
                                    }
                                    String domainList = new Gson().toJson(localAccessPointBean);
                                    mBrimeZoViewModel.setDomainJson(domainList, data.network_type);
                                } else {
                                    mBrimeZoViewModel.setCas("");
                                    mBrimeZoViewModel.setDomainJson("", data.network_type);
                                }
                            }
                        } else if (CommonApp.INSTANCE.isMix()) {
                            if(accessMixViewModel(WebMeetingWrap.this) != null) {
                                Map<String, Object> localAccessPointBean = data.local_access_point;
                                if(localAccessPointBean != null && localAccessPointBean.size() > 0) {
                                    if(localAccessPointBean.containsKey("cas") && localAccessPointBean.get("cas") != null && localAccessPointBean.get("cas") instanceof String) {
                                        String cas = (String) localAccessPointBean.get("cas");
                                        accessMixViewModel(WebMeetingWrap.this).setCas(cas);
                                    }
                                    String domainList = new Gson().toJson(localAccessPointBean);
                                    accessMixViewModel(WebMeetingWrap.this).setDomainJson(domainList, data.network_type);
                                } else {
                                    accessMixViewModel(WebMeetingWrap.this).setCas("");
                                    accessMixViewModel(WebMeetingWrap.this).setDomainJson("", data.network_type);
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

    /**
     * Disconnects the TV, calls the logout API, then drops the API cookies, the web session
     * cookie, cached disk data and stored key values.
     */
    @Override
    public void logout() {
        LogUtil.d(TAG, "logout");
        disconnectTV();
        //退出登录 调用登出接口
        ApiServer.getInstance().apiUsersLogout();
        ApiServer.getInstance().clearCookies();
        WebViewUtil.cleanWPSIDCookie();
        ApiDiskDataManager.getInstance().clean();
        AppUtil.clearKeyValue();
    }

    @Override
    public void onTVDeviceInfo(TVDeviceInfoBean.DataBean data) {

    }

    @Override
    public void onTVOffline() {

    }

    @Override
    public void onTVAudioRouteEvent(int type) {

    }

    /**
     * A successful TV link opens the TV link page; showFragment refuses to add a second one.
     */
    @Override
    public void onTVLinkSuccess() {
        LogUtil.d(TAG, "onTVLinkSuccess() called");
        showTVLinkView();
    }


    @Override
    public void onTVDisconnectSucceed(int reason) {
        IntValueLogger.logIntValue(reason, "onTVDisconnectSucceed | reason = ", TAG);
        // Reason 1 is handled only while isInAgoraMeeting2 reports true. Reasons 0 and 3 go to the
        // home handler. Any other value is only logged. Both handlers are posted to the UI thread
        // through ThreadManager.
        if (reason == 1 && isInAgoraMeeting2()) {
            ThreadManager.getInstance().runOnUi(() -> showDisconnectDialogOnSucceed(reason));
        } else if (reason == 0 || reason == 3) {
            ThreadManager.getInstance().runOnUi(() -> showDisconnectDialogOnSucceedAgain(reason));
        }
    }



    @Override
    public void onTVCameraConfigEvent(int status) {

    }

    @Override
    public void onTVMicroConfigEvent(int status) {

    }

    @Override
    public void onTVSpeakerConfigEvent(int status) {

    }

    /**
     * Synchronized writer for the volatile pending jump, which the back stack listener hands to
     * CallQueueManager once home is visible or the stack is empty. A later call replaces an
     * earlier task that has not run yet.
     */
    public synchronized void setJumpToMeetingTask(StartChatCallHelper.CallParams task) {
        LogUtil.d(TAG, "setJumpToMeetingTask callParams = " + task);
        mJumpToMeetingTask = task;
    }

    public void setProjectionProceed(boolean flag) {
        BooleanLogger.logWithFlag("setProjectionProceed | isProceed = ", TAG, flag);
        if (kMeetingStateStorage != null) {
            kMeetingStateStorage.setProjectionProceed(flag);
        }
    }

    /**
     * Creates and registers a new receiver on every call, and forwards connectivity changes to
     * onNetworkConnectivityChanged.
     */
    public void registerNetWorkReceiver() {
        if (mHost != null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            mNetWorkStateReceiver.register(mHost);
            mNetWorkStateReceiver.setCallback(netChange -> onNetworkConnectivityChanged(netChange));
        }
    }


    @Override
    public void openHostWebView(String url) {
        WebMeetingCallbackHelper.openHostWebView(this, url);
    }

    /**
     * Routes through loadUrl, so the function config and meeting state are reset before
     * noMeetingUrlHandle shows the homepage.
     */
    public void openHomePage() {
        loadUrl("https://meeting.example/meeting/view/homepage");
    }

    /**
     * With no network, an error toast is shown and nothing else happens. Otherwise third mode
     * passes the code to its view model. In other modes an attached join page or TV screen page
     * receives it first, and only when neither exists does ScanCodeParser decide what to do, using
     * this wrapper and the callback.
     */
    @Override
    public void onScanSuccess(@NonNull String qrCode) {
        LogUtil.d(TAG, "onScanSuccess | qrCode = " + qrCode);
        if (!NetUtil.isUsingNetwork()) {
            ToastUtil.showCenterToast(cn.norvavio.yun.meetingbase.R.string.meetingbase_network_error_tips);
            return;
        }

        if (CommonApp.INSTANCE.isThird()) {
            if (mBrimeZoViewModel != null) {
                mBrimeZoViewModel.handleScanCode(qrCode);
            }
        } else {
            Fragment joinMeetingFragment = fragmentManager.findFragmentByTag(JoinMeetingFragment.class.getName());
            Fragment tvForScreenFragment = fragmentManager.findFragmentByTag(TVForScreenFragment.class.getName());
            if (joinMeetingFragment instanceof IWebMeeting) {
                LogUtil.d(TAG, "onScanSuccess | enter join meeting fragment");
                ((IWebMeeting) joinMeetingFragment).onScanSuccess(qrCode);
            } else if (tvForScreenFragment instanceof IWebMeeting) {
                LogUtil.d(TAG, "onScanSuccess | enter tv for screen fragment");
                ((IWebMeeting) tvForScreenFragment).onScanSuccess(qrCode);
            } else {
                ScanCodeParser.parseScanCode(qrCode, this, mCallback);
            }
        }

    }

    @Override
    public void setStatusBarColor(String color, boolean updateSysUI) {
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void setStatusBarVisible(boolean visible) {
    }

    @Override
    public void openPaymentPage() {
    }

    @Override
    public void scanCode() {
    }

    @Override
    public boolean openContactsSelectWidget(boolean isOneToOneChat, List localContactsList, IContactsCallBack iContactsCallBack) {
        return WebMeetingCallbackHelper.openContactsSelectWidget(this, isOneToOneChat, localContactsList, iContactsCallBack);
    }

    /**
     * Finishes the host directly, so it requires init to have run.
     */
    @Override
    public void onWebMeetingExit() {
        mHost.finish();
    }

    @Override
    public void setScreenOrientation(int orientation) {
        mHost.setRequestedOrientation(orientation);
    }

    @Override
    public void openUrl(String url) {
        WebMeetingCallbackHelper.openUrl(this, url);
    }

    @Override
    public void forProtocolPage() {
        WebMeetingCallbackHelper.forProtocolPage(this);
    }

    @Override
    public void forPrivacyProtocolPage() {
        WebMeetingCallbackHelper.forPrivacyProtocolPage(this);
    }

    @Override
    public void openLogOutDialog() {
        WebMeetingCallbackHelper.openLogOutDialog(this);
    }

    /**
     * Fullscreen hides both bars in sticky mode; leaving fullscreen shows them again and sets the
     * status bar mode with false.
     */
    @Override
    public void setSystemUIFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            SystemUiUtil.hideStatusBarAndNavigationBarSticky(mHost);
        } else {
            SystemUiUtil.showStatusBarAndNavigationBar(mHost);
            SystemUiUtil.setStatusBarMode(mHost, false);
        }
    }


    @Override
    public boolean logoutOneAccount(int curAccountId, int targetAccountId) {
        return WebMeetingCallbackHelper.logoutOneAccount(this, curAccountId, targetAccountId);
    }

    @Override
    public void meetingMinimized(String meetingInfoJson) {
        Log.d(TAG, "meetingInfoJson:" + meetingInfoJson);
        if (mHost != null) {
            mHost.moveTaskToBack(true);
        }
    }

    @Override
    public void notifyProtocolUpdate(PublicAgreementBean bean) {
        WebMeetingCallbackHelper.notifyProtocolUpdate(this, bean);
    }

    @Override
    public void openAccountSwitchDialog() {
        WebMeetingCallbackHelper.openAccountSwitchDialog(this);
    }

    @Override
    public void setWpsSids(String wpsSids) {
        WebMeetingCallbackHelper.setWpsSids(this, wpsSids);
    }

    @Override
    public String getWpsSids() {
        return WebMeetingCallbackHelper.getWpsSids(this);
    }


    public WebMeetingWrap setChannel(String channel) {
        MeetingSDKApp.getInstance().setChannel(channel);
        return this;
    }

    @Override
    public IWebMeeting setDebug(boolean isDebug) {
        MeetingSDKApp.getInstance().setDebug(isDebug);
        return this;
    }

    /**
     * Type 0 on a pad, and type 2 on any device, use the activity background with appearance true
     * and true. Type 0 on a phone, and type 1 on any device, use the activity background during a
     * meeting and otherwise the bottom background, with appearance set to the opposite of dark
     * mode. Other types change nothing, and a missing container view returns early.
     */
    @Override
    public void setCommonBgStatusBar(boolean isInMeeting, int type) {
        try {
            boolean isPad = MeetingSDKApp.getInstance().isPad();
            View view = mHost.findViewById(getContainerId());
            boolean isDark = DarkModeUtils.isNightModeActive();
            LogUtil.d(TAG,
                    "setCommonBgStatusBar isInMeeting = " + isInMeeting + ", isPad = " + isPad + " isDark = " + isDark
                    + " , type = " + type);
            if (view == null) {
                LogUtil.e(TAG, "setCommonBgStatusBar view is null");
                return;
            }
            if (type == 0) {
                if (isPad) {
                    if (mHost != null && mHost.getResources() != null) {
                        view.setBackgroundColor(mHost.getResources().getColor(R.color.meetingsdk_activity_bg));
                        SystemUiUtil.setSystemBarsAppearance(mHost, true, true);
                    } else {
                        LogUtil.e(TAG, "setCommonBgStatusBar mHost or resources is null");
                    }
                } else {
                    if (mHost != null && mHost.getResources() != null) {
                        if (isInMeeting) {
                            view.setBackgroundColor(mHost.getResources().getColor(R.color.meetingsdk_activity_bg));
                            SystemUiUtil.setSystemBarsAppearance(mHost, true, true);
                        } else {
                            view.setBackgroundColor(mHost.getResources().getColor(R.color.kd_color_background_bottom));
                            SystemUiUtil.setSystemBarsAppearance(mHost, !isDark, !isDark);
                        }
                    } else {
                        LogUtil.e(TAG, "setCommonBgStatusBar mHost or resources is null");
                    }
                }
            } else if (type == 1) {
                if (mHost != null && mHost.getResources() != null) {
                    if (isInMeeting) {
                        view.setBackgroundColor(mHost.getResources().getColor(R.color.meetingsdk_activity_bg));
                        SystemUiUtil.setSystemBarsAppearance(mHost, true, true);
                    } else {
                        view.setBackgroundColor(mHost.getResources().getColor(R.color.kd_color_background_bottom));
                        SystemUiUtil.setSystemBarsAppearance(mHost, !isDark, !isDark);
                    }
                } else {
                    LogUtil.e(TAG, "setCommonBgStatusBar mHost or resources is null");
                }
            } else if (type == 2) {
                if (mHost != null && mHost.getResources() != null) {
                    view.setBackgroundColor(mHost.getResources().getColor(R.color.meetingsdk_activity_bg));
                    SystemUiUtil.setSystemBarsAppearance(mHost, true, true);
                } else {
                    LogUtil.e(TAG, "setCommonBgStatusBar mHost or resources is null");
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("setCommonBgStatusBar exception = "), TAG);
        }
    }

    /**
     * Posts to the host's UI thread; Activity.runOnUiThread runs the task immediately when already
     * on that thread. Without a host, nothing runs.
     */
    public void runOnMain(Runnable runnable) {
        if (mHost != null && runnable != null) {
            mHost.runOnUiThread(runnable);
        }
    }

    @Override
    public boolean onEvent(String event, HashMap<String, Object> params) {
        return false;
    }

    /**
     * PermissionTool sees the result first, then every attached fragment receives it, so each
     * fragment can react to its own request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (fragmentManager == null) {
            return;
        }
        PermissionTool.onRequestPermissionsResult(getHostActivity(), requestCode, permissions, grantResults);
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            try {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    // MeetingActivity 相关生命周期

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Registers what onPause removes, in matching pairs: the support receiver, the time zone
     * receiver and the foreground flag. The switch config is republished from preferences on each
     * resume.
     */
    @Override
    public void onResume() {
        try {
            LogUtil.d(TAG, "onResume");
            isActive = true;

            AppUtil.getInstance().onCreate();
            registerReceivers();
            TimeZoneChangeReceiver.register(mHost);
            handleSwitchConfig(mHost);
            // 关键代码：通知上下文组件前台恢复
            if (kMeetingStateStorage != null) {
                kMeetingStateStorage.setComponentForeground(true);
            }
            updateHomeForegroundFromBackStack("WEB_HOST_RESUME");
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.log(e, new StringBuilder("宿主恢复时更新首页状态异常："), TAG);
        }
    }

    /**
     * Undoes onResume's registrations; home is reported hidden only when a home fragment exists.
     */
    @Override
    public void onPause() {
        try {
            isActive = false;
            AppUtil.getInstance().onDestroy();
            unRegisterReceivers();
            TimeZoneChangeReceiver.unregister(mHost);
            // 关键代码：通知上下文组件前台暂停
            if (kMeetingStateStorage != null) {
                kMeetingStateStorage.setComponentForeground(false);
            }
            if (hasHomeMainFragment()) {
                updateHomeForeground(false, "WEB_HOST_PAUSE");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.log(e, new StringBuilder("宿主暂停时更新首页状态异常："), TAG);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Order matters: Meetless requests and guards are cancelled first, the network receiver is
     * unregistered while the host is still set, and only then are the host and callback nulled.
     * Notifications, the RTC channel outside third mode, data collection and the tagged HTTP
     * requests are released next. The engine view models are told last.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");

        //MeetingActivity销毁：取消所有请求关闭任务
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId);
        pendingMeetlessOpenParams.clear();
        try {
            if (mHost != null) {
                MeetingActivityGuard.getInstance().cancelAll(mHost, "WebMeetingWrap销毁");
                LogUtil.d(TAG, "onDestroy | 已请求清理MeetingActivity关闭任务");
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("onDestroy | 清理MeetingActivity关闭任务异常: "), TAG, e);
        }
        isActive = false;

        disconnectTV();
        if (kMeetingStateStorage != null) {
            kMeetingStateStorage.reset();
        }
        isLoadingRtcConfig = false;

        unregisterNetWorkReceiver();
        mHost = null;
        mCallback = null;
        mJumpToMeetingTask = null;

        if (onBackStackChangedListener != null) {
            fragmentManager.removeOnBackStackChangedListener(onBackStackChangedListener);
        }
        // 移除通知
        if (meetingNotifyManager != null) {
            meetingNotifyManager.cancelNotification();
            meetingNotifyManager.onDestroy();
            meetingNotifyManager = null;
        }
        if (CommonApp.INSTANCE.isThird()) {
            LogUtil.d(TAG, "onDestroy() release brimeZo resource");
        } else {
            // 退出声网频道
            try {
                RtcProxy.getInstance().leaveChannel();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.log(e, new StringBuilder("onDestroy() -> leaveChannel error:\n "), TAG);
            }
        }

        DataCollectionUtils.flushAll();
        MeetingSDKApp.getInstance().release();

        // 释放 HTTP 请求
        MeetingCommonHttpManager.getInstance().cancelTag("getAccessCodeByCalendarLink");
        MeetingCommonHttpManager.getInstance().cancelTag("openMeetingByCode");
        MeetingCommonHttpManager.getInstance().cancelTag("openMeetingByToken");
        MeetingCommonHttpManager.getInstance().cancelTag("loadRtcConfig");

        // 取消电视断开提示对话框
        dismissDisconnectDialog();
        // The TV socket is force-closed after the disconnect dialog is dismissed, and the bus and
        // UI-mode listener registrations for this wrapper are removed.
        TVWebSocketManager.getInstance().forceCloseTVWebSocket();
        SimpleEventBus.getInstance().unRegister(this);
        unRegisterWUI();
        WebMeetingWrapManager.getInstance().clear();

        if (CommonApp.INSTANCE.isThird()) {
            if (mBrimeZoViewModel != null) {
                mBrimeZoViewModel.onViewDestroy();
            }
        } else if (CommonApp.INSTANCE.isMix()) {
            KMixManager.viewModel.onViewDestroy();
        }
    }

    /**
     * With more than one entry, the top entry is popped; with one or none, the host is finished,
     * so the last page is never popped into an empty container.
     */
    @Override
    public void popBackStack() {
        if(fragmentManager == null) {
            return;
        }
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            if(mHost != null) {
                mHost.finish();
            }
        }
    }

    /**
     * back pressed
     * 1) popBackStack
     * 2) finish activity
     */
    @Override
    public void onBackPressed() {
        // A visible top fragment that implements BackPressListener may consume the press first.
        // Otherwise more than one entry pops, and one or zero entries finish the host.
        if (mHost == null) {
            return;
        }
        FragmentManager fragmentManager = mHost.getSupportFragmentManager();
        Fragment topFragment = getTopFragment();
        if (topFragment != null
                && topFragment instanceof BaseActivityWithFragments.BackPressListener
                && topFragment.isVisible()
        ) {
            LogUtil.i(TAG, "Currently in the foreground fragment is" + topFragment.getClass().getName());
            BaseActivityWithFragments.BackPressListener listener = (BaseActivityWithFragments.BackPressListener) topFragment;
            if (listener.onFragmentBackPressed()) {
                return;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else if (fragmentManager.getBackStackEntryCount() == 1) {
            mHost.finish();
        } else if (fragmentManager.getBackStackEntryCount() == 0) {
            mHost.finish();
        }
    }


    /**
     * Forwards logout to the host callback; update uses it when the bus reports a logout event.
     */
    public void requestLogout() {
        if (mCallback != null) {
            mCallback.logout();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showFragment(int fragmentId) {
        showFragment(fragmentId, null, null);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showFragment(int fragmentId, String url) {
        showFragment(fragmentId, url, null);
    }

    /**
     * Rejects missing parameters or a missing session id before asking the coordinator. A request
     * id of 0 or less means the request was refused, and existing pending parameters are left
     * untouched. An accepted id is stored until the coordinator authorizes or cancels it.
     */
    @Override
    public void showMeetlessMobileWebView(@Nullable MeetlessMobileOpenParams openParams) {
        if (fragmentManager == null || openParams == null) {
            LogUtil.e(TAG, "打开 Meetless 页面失败：FragmentManager 或参数为空");
            return;
        }
        if (TextUtils.isEmpty(openParams.resolveSessionId())) {
            LogUtil.e(TAG, "打开 Meetless 页面失败：缺少可用会话参数");
            return;
        }
        long requestId = MeetlessMobilePageCoordinator.requestOpen(
                meetlessPageHostId,
                openParams.resolveSessionId(),
                openParams.getSource(),
                meetlessPageHostController
        );
        if (requestId <= 0) {
            LogUtil.i(TAG, "首页 Meetless 页面打开请求被拒绝，不修改宿主已有待打开参数");
            return;
        }

        pendingMeetlessOpenParams.put(requestId, openParams);
        LogUtil.i(TAG, "首页 Meetless 页面打开请求已接受：requestId=" + requestId);
    }

    /**
     * Only one record page may exist at a time. The url receives the common kmeeting parameters
     * before the fragment is created.
     */
    @Override
    public void showRecordWebFragment(String url, boolean isShowTitle, boolean isShowOpenOutSide, String title, String funcName)  {
        if(fragmentManager == null){
            return;
        }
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

    /**
     * Uses no title bar and an empty title.
     */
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

    /**
     * An empty id falls back to the session the app already holds, so the refresh chain below
     * always runs with some value. After that, the account, privileges, SDK config, RTC config and
     * TV socket are refreshed, the engine SDK is initialised for the matching mode, and
     * third-party ids are requested.
     */
    @Override
    public WebMeetingWrap setWpsSid(String wpsSid) {
        if (!TextUtils.isEmpty(wpsSid)) {
            LogUtil.w(TAG, "setWpsSid | encodeSid=" + AESUtil.defaultEncodeHex(wpsSid));
            this.wpsSid = wpsSid;
        } else {
            LogUtil.w(TAG, "setWpsSid | wpsSid is null");
            this.wpsSid = MeetingSDKApp.getInstance().getWpsSid();
        }
        MeetingSDKApp.getInstance().setWpsSid(this.wpsSid);
        ApiServer.getInstance().apiUsersRefresh();
        UserAccountManager.getInstance().getAccountInfo(true);
        MeetingSDKApp.getInstance().loadWpsPlusPrivilege();
        MeetingSDKApp.getInstance().updateSDKConfig();
        loadRtcConfig();
        initTVWebSocket();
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

    /**
     * The stored copy gets one space on each side, so abc becomes " abc ", while AppUtil and
     * MeetingSDKApp receive the raw value.
     */
    @Override
    public WebMeetingWrap setUA(String ua) {
        this.ua = " " + ua + " ";
        AppUtil.setUA(ua);
        MeetingSDKApp.getInstance().setMeetingUA(ua);
        return this;
    }

    /**
     * Returns false when the host is gone or the service is null. Otherwise it returns true, even
     * when there is no notification manager to post the notification.
     */
    @Override
    public boolean startForeground(Service service) {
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

    /**
     * Observer of the SDK event bus; events are handled only while the host is resumed. Each event
     * name is tested on its own, so one call acts on at most the one matching name.
     */
    @Override
    public void update(Observable o, Object arg) {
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
                AppIsvManager.getInstance().doAction(fragmentManager);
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

    /**
     * Same as the other addFragment, but with an explicit tag; every caller here passes the class
     * name, which keeps getTopFragment working.
     */
    private void addFragment(Fragment fragment, String tag, boolean isSHowTitle) {
        turnToFragment(2, fragment, tag, isSHowTitle);
    }

    /**
     * Checks the running meeting first. For the same meeting, a tab host reopens the meeting page.
     * For a different meeting, only a home page is ensured. For the same meeting outside a tab
     * there is no screen to show, so an empty host is closed. Otherwise state becomes entering,
     * and MeetingEnterUtil performs the entry and reports back through the callback object.
     */
    @Override
    public void enterMeetingByCode(String access_code, String webUrl, Map<String, String> headers, boolean isOuterEnter) {
        int meetingState = isInMeetingByEnterMeeting(webUrl, access_code);
        LogBuilder.appendAndLog(new StringBuilder("enterMeetingByCode() called with: access_code = [")
                .append(access_code).append("], webUrl = [")
                .append(webUrl).append("], params = [")
                .append(headers == null ? "null" : headers.toString())
                .append("]isOuterEnter = [").append(isOuterEnter)
                .append("] meetingState = "), meetingState, TAG);
        if (meetingState > 0) {
            boolean isTab = false;
            try {
                if (mCallback != null) {
                    isTab = mCallback.isTab();
                }
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("isTab error: "), TAG);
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
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, reason);
            }

            // Reports the waiting state and returns false.
            @Override
            public boolean enterWaitRoom(boolean sendApply, @Nullable Integer applyType) {
                LogUtil.d(TAG, "enterMeetingByCode | enterWaitRoom() isSendApply = " + sendApply + "  applyType = " + applyType);
                MeetingSDKApp.getInstance().callBackEnterMeetingWaitState();
                return false;
            }

            @Override
            public void showHomePageIfNeed() {
                LogUtil.d(TAG, "enterMeetingByCode | showHomePageIfNeed() called");
            }

            // A camera refusal closes the host if it holds no fragment, and a meeting that has not
            // started runs the empty-page check. Any other reason only reports the block state.
            @Override
            public void enterBlock(@Nullable String reason) {
                LogUtil.d(TAG, "enterBlock() called with: reason = [" + reason + "]");
                MeetingSDKApp.getInstance().callBackEnterMeetingBlockState();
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
        // Delegates to MeetingActivityGuard with the caller's label.
        if (mHost != null) {
            MeetingActivityGuard.finishIfNoFragment(mHost, fun);
        }
    }

    /**
     * 打开首页
     *
     */
    public void openHomePage(String message) {
        // Shows the message as a toast first, then loads the homepage the same way openHomePage
        // does.
        ToastUtil.showCenterToast(message);
        loadUrl("https://meeting.example/meeting/view/homepage");
    }

    /**
     * needClose is the page id. isInHomeFragment is cleared before anything else, so only case 0
     * leaves it set. With no manager, or when any case throws, the meeting and waiting pages check
     * the host for emptiness, while other ids just return.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showFragment(int needClose, String url, Bundle bundle) {
        String logMsg = "needClose | flag = " + needClose
                + "     url = " + url;
        LogUtil.i(TAG, logMsg);
        isInHomeFragment = false;
        if (fragmentManager == null) {
            if (shouldFinishEmptyActivityOnShowFragmentFail(needClose)) {
                checkAndFinishEmptyActivity("showFragment_fragment_manager_null_flag_" + needClose);
            }
            return;
        }
        try {
            switch (needClose) {
                case 0:
                    isInHomeFragment = true;
                    // An existing home is brought back by popping every entry above its own; flag
                    // 0 keeps the home entry itself. The callbacks are then set again on that
                    // fragment.
                    Fragment mainFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFragment != null) {
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | existing HomeMainFragment found (id=" + mainFragment.getId() + "), popping back stack");
                        fragmentManager.popBackStackImmediate(HomeMainFragment.class.getName(), 0);
                        // popBackStack 弹出后，重新设置 callback
                        if (mainFragment instanceof HomeMainFragment) {
                            BaseFragment httpFragment = (BaseFragment) mainFragment;
                            httpFragment.setCallback(mCallback);
                            httpFragment.setFragmentCallback(this);
                            LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | callback restored on existing fragment");
                        }
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | after popBackStack, fragment still exists=" + (fragmentManager.findFragmentByTag(HomeMainFragment.class.getName()) != null));
                    } else {
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | no existing fragment, creating new one");
                        BaseFragment httpFragment = HomeMainFragment.newInstance(url, wpsSid, ua);
                        httpFragment.setCallback(mCallback);
                        httpFragment.setFragmentCallback(this);
                        addFragment(httpFragment, true);
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | new HomeMainFragment added");
                    }
                    break;
                case 1:
                    // Entry is blocked when the host disables joining, when another meeting is
                    // running, or during a chat call. Each block checks the host for emptiness,
                    // because no page will be added.
                    if (disableMeeting()){
                        LogUtil.d(TAG, "enter meeting view - disable meeting block");
                        checkAndFinishEmptyActivity("showMeetingFragment_disabled");
                        return;
                    }
                    if (isInAgoraMeeting(url,null)){
                        LogUtil.d(TAG, "isInMeetingInner true, can't enter meeting");
                        checkAndFinishEmptyActivity("showMeetingFragment_already_in_meeting");
                        return;
                    }
                    if (ChatCallManager.getInstance().isInChatCalling()) {
                        ToastUtil.showCenterToast(R.string.meetingsdk_in_chat_call_tip);
                        LogUtil.d(TAG, "isInChatCalling true, can't enter meeting");
                        checkAndFinishEmptyActivity("showMeetingFragment_chat_calling");
                        return;
                    }
                    FeedBackHelper.close(getHostActivity());
                    // Pre-meeting pages are cleared: each page found triggers one pop of the top
                    // entry, and these pops are queued to run after this method returns.
                    Fragment waitingFrag = fragmentManager.findFragmentByTag(WaitingRoomPhoneFragment.class.getName());
                    if (waitingFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment inWaitFrag = fragmentManager.findFragmentByTag(HomeMainPhoneWaitFragment.class.getName());
                    if (inWaitFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment historyDetailFragment = fragmentManager.findFragmentByTag(DetailFragment.class.getName());
                    if (historyDetailFragment != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment bookingFragment = fragmentManager.findFragmentByTag(MeetingBookingFragment.class.getName());
                    if (bookingFragment != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment _tvLinkFrag = fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
                    LogUtil.i(TAG, "_tvLinkFrag==null?" + (_tvLinkFrag == null));
                    if (_tvLinkFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment startFrag = fragmentManager.findFragmentByTag(MeetingStartFragment.class.getName());
                    LogUtil.i(TAG, "startFrag == null?" + (startFrag == null));
                    if (startFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    // On a pad, the home's embedded waiting room pages are closed. Home is then
                    // hidden rather than removed, so the back stack listener can show it again.
                    Fragment mainFrag = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag != null) {
                        if (MeetingSDKApp.getInstance().isPad() && mainFrag instanceof HomeMainFragment) {
                            ((HomeMainFragment) mainFrag).closePadWaitRoomPage();
                            ((HomeMainFragment) mainFrag).closePadWaitOuterRoomPage();
                        }
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag);
                        ft.commitAllowingStateLoss();
                    }
                    // An older meeting page is removed together with its entry, so the new page
                    // replaces it.
                    Fragment preview = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
                    if (preview != null) {
                        fragmentManager.popBackStack(MeetingMainView.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    TimeBillBatchData timeBillBatchData = null;
                    if (bundle != null  && bundle.containsKey("time_bill_batch")){
                        timeBillBatchData = (TimeBillBatchData) bundle.getSerializable("time_bill_batch");
                    }

                    // The SDK config is refreshed right before the meeting page is created.
                    MeetingSDKApp.getInstance().updateSDKConfig();
                    BaseFragment meetingFragment = MeetingMainView.newInstance(url, wpsSid, ua, timeBillBatchData);
                    meetingFragment.setCallback(mCallback);
                    meetingFragment.setFragmentCallback(this);
                    addFragment(meetingFragment, true);
                    break;
                case 2:
                    // An existing in-wait page is popped with its entry. The new page gets the
                    // access code, meeting info, apply flags and outside-entry flag from the
                    // bundle, defaulting to empty, null, false or 0.
                    Fragment waitingFragment = fragmentManager.findFragmentByTag(HomeMainPhoneWaitFragment.class.getName());
                    if (waitingFragment != null) {
                        fragmentManager.popBackStack(HomeMainPhoneWaitFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    Fragment mainFrag1 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag1 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag1);
                        ft.commitAllowingStateLoss();
                    }
                    String joinMeetingAccessCode = "";
                    GetMeetingInfoResult meetingInfoResult = null;
                    boolean isApplyRight = false;
                    int applyType = 0;
                    boolean fromOutSideEnter = false;
                    if (bundle != null) {
                        if (bundle.getSerializable("meeting_info") != null
                                && bundle.getSerializable("meeting_info") instanceof GetMeetingInfoResult) {
                            meetingInfoResult = (GetMeetingInfoResult) bundle.getSerializable("meeting_info");
                        }
                        if (bundle.getString("access_code") != null) {
                            joinMeetingAccessCode = bundle.getString("access_code");
                        }
                        isApplyRight = bundle.getBoolean("is_apply_right", false);
                        applyType = bundle.getInt("apply_type", 0);

                        fromOutSideEnter =  bundle.getBoolean("out_enter_from", false);
                    }
                    BaseFragment inWaitFragment = HomeMainPhoneWaitFragment.newInstance(joinMeetingAccessCode, url, wpsSid, ua, meetingInfoResult, isApplyRight, applyType, fromOutSideEnter);
                    inWaitFragment.setCallback(mCallback);
                    inWaitFragment.setFragmentCallback(this);
                    addFragment(inWaitFragment, HomeMainPhoneWaitFragment.class.getName(), true);
                    break;
                case 3:
                    // Any existing join page is popped with its entry before a new one is added,
                    // and home is hidden.
                    Fragment joinFragment = fragmentManager.findFragmentByTag(JoinMeetingFragment.class.getName());
                    if (joinFragment != null) {
                        fragmentManager.popBackStack(JoinMeetingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment mainFrag2 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag2 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag2);
                        ft.commitAllowingStateLoss();
                    }

                    BaseFragment frag = JoinMeetingFragment.newInstance(url, wpsSid, ua);

                    frag.setCallback(mCallback);
                    frag.setFragmentCallback(this);
                    addFragment(frag, true);
                    break;
                case 4:
                    // Cases 4 to 9 open their page only when no page with the same tag exists;
                    // otherwise they return without any change.
                    if (fragmentManager.findFragmentByTag(FeedBackMainFragment.class.getName()) != null) {
                        return;
                    }
                    FeedBackMainFragment feedBackFragment = FeedBackMainFragment.newInstance(url);
                    feedBackFragment.setCallback(mCallback);
                    feedBackFragment.setFragmentCallback(this);
                    addFragment(feedBackFragment, true);
                    break;
                case 5:

                    if (fragmentManager.findFragmentByTag(PersonalInfoFragment.class.getName()) != null) {
                        return;
                    }

                    BaseFragment personalFragment;
                    if (bundle != null) {
                        // A provided bundle receives the session id and user agent before the page
                        // is built from it.
                        bundle.putString("sid", wpsSid);
                        bundle.putString("ua", ua);
                        personalFragment = PersonalInfoFragment.newInstance(bundle);
                    } else {
                        personalFragment = PersonalInfoFragment.newInstance(wpsSid, ua);
                    }

                    personalFragment.setCallback(mCallback);
                    personalFragment.setFragmentCallback(this);
                    addFragment(personalFragment, true);
                    break;
                case 6:
                    if (fragmentManager.findFragmentByTag(AboutFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment aboutFragment = AboutFragment.newInstance(wpsSid, ua);
                    aboutFragment.setCallback(mCallback);
                    aboutFragment.setFragmentCallback(this);
                    addFragment(aboutFragment, true);
                    break;
                case 7:
                    if (fragmentManager.findFragmentByTag(MeetingTimeFragment.class.getName()) != null) {
                        return;
                    }
                    int timeRemaining = 0;
                    if (bundle != null) {
                        timeRemaining = bundle.getInt("extra_time_remaining");
                    }
                    BaseFragment meetingTimeFragment = MeetingTimeFragment.newInstance(wpsSid, ua, timeRemaining);
                    meetingTimeFragment.setCallback(mCallback);
                    meetingTimeFragment.setFragmentCallback(this);
                    addFragment(meetingTimeFragment, true);
                    break;
                case 8:
                    if (fragmentManager.findFragmentByTag(MeetingTimeDetailFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment meetingTimeDetailFragment = MeetingTimeDetailFragment.newInstance(wpsSid, ua);
                    meetingTimeDetailFragment.setCallback(mCallback);
                    meetingTimeDetailFragment.setFragmentCallback(this);
                    addFragment(meetingTimeDetailFragment, true);
                    break;

                case 9 :
                    if (fragmentManager.findFragmentByTag(AgreementPolicyFragment.class.getName()) != null){
                        return;
                    }
                    BaseFragment agreementPolicyFragment = AgreementPolicyFragment.newInstance(wpsSid, ua);
                    agreementPolicyFragment.setCallback(mCallback);
                    agreementPolicyFragment.setFragmentCallback(this);
                    addFragment(agreementPolicyFragment,true);
                    break;

                case 10 :
                    // Detail pages are not deduplicated. Without a bundle, the strings stay empty
                    // and the ids stay zero.
                    String accessCode = "";
                    String from = "";
                    long groupCountId = 0;
                    long scheduleId = 0;
                    long whichDayTime = 0;
                    if(bundle != null){
                        accessCode = bundle.getString("access_code");
                        scheduleId = bundle.getLong("schedule_id");
                        groupCountId = bundle.getLong("group_id");
                        whichDayTime = bundle.getLong("whichDayTime");
                        from = bundle.getString("from");
                    }
                    BaseFragment detailFragment = DetailFragment.Companion.newInstance(url,accessCode,scheduleId,groupCountId,whichDayTime,from);
                    detailFragment.setFragmentCallback(this);
                    detailFragment.setCallback(mCallback);
                    addFragment(detailFragment, DetailFragment.class.getName(), true);
                    break;

                case 11 :
                    if (fragmentManager.findFragmentByTag(MeetingShareFragment.class.getName()) != null){
                        return;
                    }
                    // The share pages in cases 11, 29 and 32 are shown as dialog fragments through
                    // show rather than addFragment, so this code adds no back stack entry for
                    // them.
                    MeetingShareFragment meetingShareFragment = MeetingShareFragment.getInstance(bundle);
                    meetingShareFragment.setFragmentCallback(this);
                    meetingShareFragment.setCallback(mCallback);
                    meetingShareFragment.show(fragmentManager,"meeting share fragment");
                    break;

                case 12:
                    // Passes the running meeting's engine, or null when no meeting page exists, to
                    // the device list.
                    Fragment baseFragment = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
                    IMeetingEngine engine = null;
                    if (baseFragment != null) {
                        engine = ((MeetingMainView)baseFragment).getEngine();
                    }
                    Fragment multiDeviceListFragment = fragmentManager.findFragmentByTag(MultiDeviceListFragment.class.getName());
                    if (multiDeviceListFragment != null) {
                        MultiDeviceListFragment.getInstance(engine, url);
                    } else {
                        MultiDeviceListFragment multiFragment = MultiDeviceListFragment.getInstance(engine, url);
                        addFragment(multiFragment, true);
                    }
                    break;

                case 13:
                    Fragment mainFrag4 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag4 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag4);
                        ft.commitAllowingStateLoss();
                    }
                    Fragment startFragment = fragmentManager.findFragmentByTag(MeetingStartFragment.class.getName());
                    // An existing start page has onResume called directly, and nothing new is
                    // added.
                    if (startFragment != null){
                        startFragment.onResume();
                        return;
                    }
                    BaseFragment startInMeetingFragment = MeetingStartFragment.newInstance(wpsSid, ua);
                    startInMeetingFragment.setCallback(mCallback);
                    startInMeetingFragment.setFragmentCallback(this);
                    addFragment(startInMeetingFragment, true);
                    break;

                case 14:
                    Fragment check = fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
                    if (check != null) {
                        Log.d(TAG, "_tvLinkFrag != null not add new TvLinkFragment!");
                        return;
                    }
                    // isSecond stays false when the bundle lacks the key.
                    boolean isSecond = false;
                    if (bundle != null && bundle.containsKey("key_is_second_end")) {
                        isSecond = bundle.getBoolean("key_is_second_end");
                    }
                    TVLinkFragment tvLinkFragment = new TVLinkFragment();
                    tvLinkFragment.setIsSecondEnter(isSecond);
                    tvLinkFragment.setCallback(mCallback);
                    tvLinkFragment.setFragmentCallback(this);
                    addFragment(tvLinkFragment, true);
                    break;

                case 15:
                    Fragment existingBookingFragment = fragmentManager.findFragmentByTag(MeetingBookingFragment.class.getName());
                    if (existingBookingFragment != null) {
                        fragmentManager.popBackStack(MeetingBookingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment mainFrag3 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag3 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag3);
                        ft.commitAllowingStateLoss();
                    }
                    String bookingMeetingUrl = "";
                    int bookingMeetingProvider = -1;
                    if (bundle != null) {
                        bookingMeetingUrl = bundle.getString("params_meeting_booking", "");
                        bookingMeetingProvider = bundle.getInt("params_meeting_booking_provider", -1);
                    }
                    BaseFragment meetingFragment2 = MeetingBookingFragment.newInstance(bookingMeetingUrl, bookingMeetingProvider);
                    meetingFragment2.setCallback(mCallback);
                    meetingFragment2.setFragmentCallback(this);
                    addFragment(meetingFragment2, MeetingBookingFragment.class.getName(), true);
                    break;
                case 16:

                    if (fragmentManager.findFragmentByTag(MePageFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment mePageFragment = MePageFragment.newInstance(wpsSid, ua);
                    mePageFragment.setFragmentCallback(this);
                    mePageFragment.setCallback(mCallback);
                    addFragment(mePageFragment, true);
                    break;
                case 17:
                    if (fragmentManager.findFragmentByTag(TVForScreenFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment tvForScreenFragment = TVForScreenFragment.newInstance(url);
                    tvForScreenFragment.setCallback(mCallback, false);
                    addFragment(tvForScreenFragment, true);
                    break;
                case 18:
                    if (fragmentManager.findFragmentByTag(UserModifyNicknameFragment.class.getName()) != null) {
                        // An existing nickname page is popped, and a fresh one is built with the
                        // current user name.
                        fragmentManager.popBackStack();
                    }
                    BaseFragment modifyNicknameFragment = UserModifyNicknameFragment.newInstance(MeetingSDKApp.getInstance().getUserName());
                    modifyNicknameFragment.setCallback(mCallback, false);
                    addFragment(modifyNicknameFragment, true);
                    break;
                case 20:{

                    // The access code is appended as a query when it is known. The page opens
                    // through showWebFragment, which allows only one SDK web page at a time.
                    String reportUrl = "https://service.example/meeting/m/complain";
                    String accessCodeInfo = MeetingSDKApp.getInstance().getAccessCode();
                    if (!TextUtils.isEmpty(accessCodeInfo)) {
                        reportUrl = "https://service.example/meeting/m/complain?access_code=" + accessCodeInfo;
                    } else {
                        LogUtil.w(TAG, "FRAGMENT_TYPE_REPORT_ILLEGAL accessCode is empty");
                    }
                    showWebFragment(reportUrl, true, "");
                    break;
                }
                case 21 :
                    if (fragmentManager.findFragmentByTag(WarnNetworkFragment.class.getName()) != null){
                        return;
                    }
                    BaseFragment warnNetFrag = new WarnNetworkFragment();
                    warnNetFrag.setCallback(mCallback, false);
                    addFragment(warnNetFrag, true);
                    break;

                case 22:
                    LogUtil.d(TAG, "show phone waiting_room_outer url is " + url);

                    Fragment waitingRoomFragment = fragmentManager.findFragmentByTag(WaitingRoomPhoneFragment.class.getName());
                    if (waitingRoomFragment != null) {
                        fragmentManager.popBackStack(WaitingRoomPhoneFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    // The access code defaults to empty without a bundle, and any existing waiting
                    // room page is replaced together with its entry.
                    String world_access_code = "";
                    if (bundle != null) {
                        world_access_code = bundle.getString("access_code", "");
                    }
                    BaseFragment waitingRoomPhoneFragment = WaitingRoomPhoneFragment.Companion.newInstance(url, wpsSid, ua, world_access_code);
                    waitingRoomPhoneFragment.setCallback(mCallback);
                    waitingRoomPhoneFragment.setFragmentCallback(this);
                    addFragment(waitingRoomPhoneFragment, WaitingRoomPhoneFragment.class.getName(), true);
                    break;
                case 23:
                    // Share casting cannot start during a local meeting. The same pre-meeting
                    // pages as in case 1 are cleared, and any previous cast page is replaced.
                    if (isInAgoraMeeting(url,null)){
                        return;
                    }
                    FeedBackHelper.close(getHostActivity());
                    Fragment selectFragment = fragmentManager.findFragmentByTag(ShareCastSelectFragment.class.getName());
                    if (selectFragment != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectWatingFrag = fragmentManager.findFragmentByTag(WaitingRoomPhoneFragment.class.getName());
                    if (selectWatingFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectHomeWaitFrag = fragmentManager.findFragmentByTag(HomeMainPhoneWaitFragment.class.getName());
                    if (selectHomeWaitFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectDetailFragment = fragmentManager.findFragmentByTag(DetailFragment.class.getName());
                    if (selectDetailFragment != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectTvLinkFrag = fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
                    LogUtil.i(TAG, "_tvLinkFrag==null?" + (selectTvLinkFrag == null));
                    if (selectTvLinkFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectStartFrag = fragmentManager.findFragmentByTag(MeetingStartFragment.class.getName());
                    LogUtil.i(TAG, "startFrag == null?" + (selectStartFrag == null));
                    if (selectStartFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectHomeFrag = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (selectHomeFrag != null) {
                        if (MeetingSDKApp.getInstance().isPad() && selectHomeFrag instanceof HomeMainFragment) {
                            ((HomeMainFragment) selectHomeFrag).closePadWaitRoomPage();
                            ((HomeMainFragment) selectHomeFrag).closePadWaitOuterRoomPage();
                        }
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(selectHomeFrag);
                        ft.commitAllowingStateLoss();
                    }
                    Fragment sharecastFragmentExisting = fragmentManager.findFragmentByTag(ShareCastMainView.class.getName());
                    if (sharecastFragmentExisting != null) {
                        fragmentManager.popBackStack(ShareCastMainView.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    TimeBillBatchData timeBillData = null;
                    ShareCastParams params = null;
                    if (bundle != null) {
                        if (bundle.containsKey("time_bill_batch")) {
                            timeBillData = (TimeBillBatchData) bundle.getSerializable("time_bill_batch");
                        }
                        if (bundle.containsKey("share_cast_info")) {
                            params = (ShareCastParams) bundle.getSerializable("share_cast_info");
                        }
                    }
                    BaseFragment shareCastFragment = ShareCastMainViewBase.newInstance(url, wpsSid, ua, timeBillData, params);
                    shareCastFragment.setCallback(mCallback);
                    shareCastFragment.setFragmentCallback(this);
                    addFragment(shareCastFragment, true);
                    break;
                case 26:
                    // Cases 26, 27 and 31 each replace an existing instance together with its
                    // entry, and hide home before adding.
                    if (fragmentManager.findFragmentByTag(ShareCastSelectFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(ShareCastSelectFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment castMainFrag3 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (castMainFrag3 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(castMainFrag3);
                        ft.commitAllowingStateLoss();
                    }
                    BaseFragment selectCastFragment = ShareCastSelectFragment.Companion.create("");
                    selectCastFragment.setCallback(mCallback);
                    selectCastFragment.setFragmentCallback(this);
                    addFragment(selectCastFragment, ShareCastSelectFragment.class.getName(), true);
                    break;
                case 27 :
                    if (fragmentManager.findFragmentByTag(MediaSettingFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(MediaSettingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment mediaMainFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mediaMainFragment != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mediaMainFragment);
                        ft.commitAllowingStateLoss();
                    }
                    BaseFragment mediaSettingFragment = MediaSettingFragment.newInstance(bundle);
                    mediaSettingFragment.setCallback(mCallback);
                    mediaSettingFragment.setFragmentCallback(this);
                    addFragment(mediaSettingFragment, MediaSettingFragment.class.getName(),true);
                    break;
                case 28 :
                    //历史记录列表
                    BaseFragment historyFragment = new HistoryFragment();
                    // History lists are not deduplicated; each call adds another entry tagged with
                    // the class name.
                    historyFragment.setFragmentCallback(this);
                    historyFragment.setCallback(mCallback);
                    addFragment(historyFragment, HistoryFragment.class.getName(),true);
                    break;
                case 29 :
                    if (fragmentManager.findFragmentByTag(MeetingShareFragmentNew.class.getName()) != null){
                        return;
                    }
                    MeetingShareFragmentNew meetingShareFragmentNew = MeetingShareFragmentNew.getInstance(bundle);
                    meetingShareFragmentNew.setFragmentCallback(this);
                    meetingShareFragmentNew.setCallback(mCallback);
                    meetingShareFragmentNew.show(fragmentManager,"meeting share fragment");
                    break;
                case 30:
                    //历史记录详情
                    long meetingId = 0;
                    String detailAccessCode = "";
                    long detailScheduleId = 0;
                    long detailGroupCountId = 0;
                    long detailWhichDayTime = 0;
                    int meetingProvider = -1;

                    HistoryItemBusBean historyItemBusBean = null;

                    if(bundle != null){

                        // Without a bundle, the ids stay zero, the access code stays empty, the
                        // provider is -1 and the history data is null.
                        historyItemBusBean = (HistoryItemBusBean) bundle.getSerializable("history_data");

                        meetingId = bundle.getLong("meeting_id");
                        detailAccessCode = bundle.getString("access_code");
                        detailScheduleId = bundle.getLong("schedule_id");
                        detailGroupCountId = bundle.getLong("group_id");
                        detailWhichDayTime = bundle.getLong("whichDayTime");

                        meetingProvider = bundle.getInt("meeting_provider",-1);

                    }

                    BaseFragment historyDetailFragment1 =
                              HistoryDetailFragment.Companion.newInstance(
                                    url,
                                    meetingId,
                                    detailAccessCode,
                                    detailScheduleId,
                                    detailGroupCountId,
                                    detailWhichDayTime,
                                    meetingProvider,
                                    historyItemBusBean
                            );

                    historyDetailFragment1.setFragmentCallback(this);
                    historyDetailFragment1.setCallback(mCallback);
                    addFragment(historyDetailFragment1, HistoryDetailFragment.class.getName(),true);

                    break;
                case 31:
                    if (fragmentManager.findFragmentByTag(GeneralSettingFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(GeneralSettingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment homeMainFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (homeMainFragment != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(homeMainFragment);
                        ft.commitAllowingStateLoss();
                    }
                    BaseFragment generalSettingFragment = GeneralSettingFragment.Companion.newInstance(bundle);
                    generalSettingFragment.setCallback(mCallback);
                    generalSettingFragment.setFragmentCallback(this);
                    addFragment(generalSettingFragment, GeneralSettingFragment.class.getName(),true);
                    break;
                case 32 :
                    if (fragmentManager.findFragmentByTag(MeetingShareFragmentNew2.class.getName()) != null){
                        return;
                    }
                    MeetingShareFragmentNew2 meetingShareFragmentNew2 = MeetingShareFragmentNew2.getInstance(bundle);
                    meetingShareFragmentNew2.setFragmentCallback(this);
                    meetingShareFragmentNew2.setCallback(mCallback);
                    meetingShareFragmentNew2.show(fragmentManager,"meeting share fragment");

                    break;
                case 33 : {
                    // An existing record file page is popped inclusively, so at most one stays on
                    // the stack.
                    if (fragmentManager.findFragmentByTag(MRecordFileFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(MRecordFileFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    BaseFragment baseFragment1 = new MRecordFileFragment();
                    baseFragment1.setCallback(mCallback);
                    baseFragment1.setFragmentCallback(this);
                    addFragment(baseFragment1, true);
                    break;
                }
                case 34: {
                    String whiteboardTag = WhiteboardFragment.class.getName();
                    if (fragmentManager.findFragmentByTag(whiteboardTag) != null) {
                        fragmentManager.popBackStack(whiteboardTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    // Defaults to the standalone whiteboard configuration; only in_meeting set to
                    // true in the bundle switches to the in-meeting one.
                    WhiteboardConfig whiteboardConfig = WhiteboardConfig.Companion.standalone(null, null);
                    // in meeting
                    boolean inMeeting = bundle != null && bundle.getBoolean("in_meeting", false);
                    if (inMeeting) {
                        whiteboardConfig = WhiteboardConfig.Companion.inMeeting(null, null);
                    }
                    Fragment whiteboardFragment = WhiteboardFragment.Companion.newInstance(whiteboardConfig);
                    addFragment(whiteboardFragment, true);
                    break;
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so errors from building a page do not escape. The log records the
            // page id and the host identity.
            String errorMsg = "showFragment异常 | flag=" + needClose + ", Activity标识=" + activityIdentity(mHost)
                    + ", 异常=" + e.getMessage();
            LogUtil.e(TAG, errorMsg);
            android.util.Log.e(TAG, errorMsg, e);
            if (shouldFinishEmptyActivityOnShowFragmentFail(needClose)) {
                checkAndFinishEmptyActivity("showFragment_exception_flag_" + needClose);
            }
        }
    }

    /**
     * Declares no members and has source retention, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WaitRoomType {
    }

    /**
     * At most one SDK web page exists at a time: a new request is dropped while one is attached.
     * This variant tags the url with the app channel, while the other variants use kmeeting.
     */
    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        BaseFragment baseFragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, MeetingAppUtil.getChannel()), wpsSid, ua, hideToolbar, fullScreen, title);
        baseFragment.setCallback(mCallback, false);
        baseFragment.setFragmentCallback(this);
        addFragment(baseFragment, true);
    }

    /**
     * Same rules as the single-argument startForeground; the meeting status is passed to the
     * notification.
     */
    @Override
    public boolean startForeground(Service service, Integer meetingStatus) {
        if(AppUtil.isDestroy(mHost)){
            return false;
        }
        if(null == service){
            return false;
        }
        if(null != meetingNotifyManager){
            meetingNotifyManager.createAndShowNotification(service, meetingStatus);
        }
        return true;
    }

    /**
     * Below API 23 it returns true. Otherwise it reports the current state and, when the
     * permission is missing and requested, starts a system request. The value returned is the
     * state before that request, so the answer arrives later through onRequestPermissionsResult.
     */
    @Override
    public boolean checkSelfPermission(@NonNull String permission, int requestCode, boolean requestPermission) {
        if (mHost == null) {
            return false;
        }
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = ContextCompat.checkSelfPermission(mHost, permission) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission && requestPermission) {
                mHost.requestPermissions(new String[]{permission}, requestCode);
            }
        }
        return hasPermission;
    }

    /**
     * Same single-page rule as the other variants; reflashAfterDestory is always false here.
     */
    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, false);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }


    /**
     * Same as the variant above, but passes reflashAfterDestory to the fragment unchanged.
     */
    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam, boolean reflashAfterDestory) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, reflashAfterDestory);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }


    /**
     * Builds the page directly from the given bundle, so the caller's arguments must already hold
     * everything the fragment reads, including its url.
     */
    @Override
    public void showWebFragment(Bundle bundle) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        fragment = new MeetingSDKWebViewFragment();
        fragment.setArguments(bundle);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    /**
     * The params map is handed to the fragment after creation and before it is added;
     * reflashAfterDestory is false.
     */
    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam, HashMap<String, Object> paramsMap) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }

        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, false);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        meetingSDKWebViewFragment.setParamsHashMap(paramsMap);
        addFragment(fragment, true);

    }

    /**
     * Same as the params map variant, but also passes reflashAfterDestory through unchanged.
     */
    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam, HashMap<String, Object> paramsMap, boolean reflashAfterDestory) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }

        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, reflashAfterDestory);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        meetingSDKWebViewFragment.setParamsHashMap(paramsMap);
        addFragment(fragment, true);

    }
}
