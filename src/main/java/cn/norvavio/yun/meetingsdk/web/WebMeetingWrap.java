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
import logging.ThrowableLogger;
import theme.UiModeChangeListener;
import brimezo.MixThirdViewModel;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback,
        TVEventCallback, Observer {

    private static String TAG = "WebMeetingWrap";

    /**
     * UI模式变化监听
     */
    private UiModeChangeListener mWUIListener = new UiModeChangeListener() {
        @Override
        public void onUiModeChange() {
            LogUtil.d(TAG, "onUiModeChanged");
            setStatusBarColor("", false);
        }
    };

    /**
     * Static, so the flag is shared by every wrapper instance.
     */
    public static boolean isInHomeFragment;
    private TipsDialogFragment mDisconnectDialog;
    private XyMeetingViewModel mXyMeetingViewModel;
    protected IWebMeetingCallback mCallback;

    private MixThirdViewModel mKMixViewModel;

    protected final Runnable onCreateTask = new Runnable() {
        @Override
        public void run() {
            // The task can run after the Activity is gone, so it leaves the status bar alone on a
            // destroyed host.
            if (AppUtil.isDestroy(mHost)) {
                return;
            }
            setStatusBarColor("#FFFFFF", true);
        }
    };

    private KMeetingStateStorage kMeetingStateStorage = new KMeetingStateStorage();

    /**
     * Uses the identity hash so that logs tell Activity instances apart even if hashCode is
     * overridden. A null Activity gives 0.
     */
    private int activityIdentity(@Nullable FragmentActivity activity) {
        return activity == null ? 0 : System.identityHashCode(activity);
    }

    /**
     * All failures are caught and logged, so guard bookkeeping never throws into the caller. With
     * no host it only logs.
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
     * As with cancelling, exceptions stay inside this method, and a null host makes it a logged
     * no-op.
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
    public static final String URL_TO_WAIT_ROOM = "to=waitroom";
    public static final String URL_TO_WAIT_ROOM_OUTER = "to=waitroom_outer";

    public static final String UN_KNOWN_WAIT = "unknown";

    private static final String HOEM_PAGE_URL = "https://meeting.cloudoffice.example/meeting/view/homepage";
    public static boolean canHandleQRCode(String codeString) {
        LogUtil.d(TAG, "*******关键方法****** canHandleQRCode | codeString = " + codeString);
        if (!CommonUtil.isStrNull(codeString)) {
            // Checks run in order: meeting link, then the PC and TV scan handlers, then the link
            // id. The first match returns true.
            if (isMeetingLink(codeString)) {
                LogUtil.d(TAG, "canHandleQRCode | isMeetingLink return true");
                return true;
            }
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
            // A link id of "meeting" counts as no id, so a bare meeting path alone is not
            // accepted. getLinkCode applies the same rule.
            if (TextUtils.equals("meeting", link)) {
                link = "";
            }
            if (EmptyStringLogger.logAndCheckEmpty("canHandleQRCode | linkId = ", link, TAG, link)) {
                LogUtil.d(TAG, "canHandleQRCode | link is null return false");
                return false;
            }
            // The finder share code is accepted only when both the path and the link id name
            // finder.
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

    private void addFragment(Fragment fragment, boolean isHomePage) {
        // The class name is used as the tag, which is how the find-by-tag lookups below locate
        // these fragments.
        turnToFragment(2, fragment, fragment.getClass().getName(), isHomePage);
    }

    private void disconnectTV() {
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
            TVWebSocketManager.getInstance().sendDisconnectTV(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
            TVWebSocketManager.getInstance().TVDeviceOffline(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId, true, true,
                    4);
        }

        // The TV link view is dismissed even when no TV device is recorded.
        dismissTVLinkView();
    }

    private void dismissDisconnectDialog() {
        if (mDisconnectDialog == null) {
            return;
        }
        // The field is cleared only after a dialog that is showing gets dismissed.
        // dismissAllowingStateLoss avoids the state-loss exception after onSaveInstanceState.
        if (mDisconnectDialog.getDialog() != null && mDisconnectDialog.getDialog().isShowing()) {
            mDisconnectDialog.dismissAllowingStateLoss();
            mDisconnectDialog = null;
        }
    }

    private void dismissTVLinkView() {
        if (fragmentManager == null) return;
        TVLinkFragment f = (TVLinkFragment) fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
        if (f != null) {
            f.dismissTVLinkView();
        }
    }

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
        MeetingMainView meetingMainView = null;
        if (fragmentManager == null) {
            LogUtil.i(TAG, "getMeetingView fragmentManager is null");
            return null;
        }
        // Returns null when there is no fragment manager or no fragment under this tag.
        Fragment meetingMainViewTmp = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
        if (meetingMainViewTmp != null && meetingMainViewTmp instanceof MeetingMainView) {
            meetingMainView = (MeetingMainView) meetingMainViewTmp;
            LogUtil.i(TAG, "getMeetingView fragment exit");
        } else {
            LogUtil.i(TAG, "getMeetingView fragment no exit");
        }
        return meetingMainView;
    }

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

    public static Map<String, String> getSwitchConfig(Context context) {
        Map<String, String> switchConfig = null;
        try {
            String mapStr = SharedPrefsUtils.getStringPreference(context, "SWITCH_CONFIG_KEY");
            LogUtil.d(TAG, "getSwitchConfig | mapStr = " + mapStr);
            if (mapStr != null) {
                Gson gson = new Gson();
                Map<String, Integer> map = gson.fromJson(mapStr, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
                // Returns null when nothing is stored, the JSON is empty, or parsing fails. Values
                // are turned into strings, so a null Integer becomes the text "null".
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

    private String getUrlParam(String url, String param) {
        // The url must not be null. If the name or a "?" is missing, the method returns "" without
        // running the pattern.
        if (!url.contains(param) || !url.contains("?")) {
            return "";
        }
        url += "&";
        // Appending "&" lets the last pair match too. For "a?id=1&waitroom=false" the text becomes
        // "a?id=1&waitroom=false&", and the pattern matches "&waitroom=false&". A value holding
        // anything but letters and digits does not match, so the method returns "".
        Pattern p = Pattern.compile("(\\?|&){1}#{0,1}" + param + "=[a-zA-Z0-9]*(&{1})");
        Matcher m = p.matcher(url);
        if (m.find()) {
            // The match splits on "=" into "&waitroom" and "false&", and removing "&" leaves
            // "false". An empty value such as "waitroom=&" gives "".
            return m.group(0).split("=")[1].replace("&", "");
        }
        return "";
    }

    private void handleCalendarLinkUrl(String linkUrl, boolean isOuterEnter) {
        LogUtil.i(TAG, "handleCalendarLinkUrl --> linkUrl = " + linkUrl);
        getAccessCodeByCalendarLink(linkUrl, new IAccessCodeCallBack() {
            @Override
            public void onSuccess(String accessCode, String url) {
                LogUtil.i(TAG, "handleCalendarLinkUrl --> accessCode = " + accessCode + "  url = " + url);
                // The empty-page guard is started before entering, so the transparent host can
                // still be closed if no page takes over.
                invokeStartEmptyActivitySafetyGuard(WebMeetingWrap.this, "loadUrl_calendar_link_enter_auth");
                enterMeetingByCode(accessCode, url, getSwitchConfig(mHost), isOuterEnter);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, "handleCalendarLinkUrl --> get access code fail msg = " + msg);
                // On failure the enter-state listener gets -1006 and the home page opens. The
                // toast is shown only while a host exists.
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1006,
                        AppUtil.getString(EnterMeetingStateBean.MSG_SCHEDULE_FAIL));
                openHomePage();
                if (mHost != null) {
                    ToastUtil.showCenterToast(mHost.getString(R.string.meetingsdk_tips_request_server_fail));
                }
            }
        });
    }

    private void handleSwitchConfig(Context context) {
        LogUtil.d(TAG, "handleSwitchConfig");
        // Nothing is published unless the view model, its pre-switch holder and the context all
        // exist.
        if (mMeetingViewModel == null || mMeetingViewModel.getPreSwitchConfig() == null || context == null) {
            return;
        }
        String mapStr = SharedPrefsUtils.getStringPreference(context, "SWITCH_CONFIG_KEY");
        StringPairLogger.log("handleSwitchConfig | db data is ", mapStr, TAG);
        Map<String, Integer> map = null;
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
        // Only keys missing from the stored config are filled. Stored values always win. If
        // nothing is stored or parsing fails, all four defaults apply: microphone 0, speaker 1,
        // camera 0, camera_front 0.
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
        mMeetingViewModel.getPreSwitchConfig().setValue(map);
    }

    private void handleWait(String url) {
        try {
            String waitParam = getUrlParam(url, "waitroom");
            // Only the exact value "false" skips the wait room. A missing parameter gives "", and
            // any other value leaves the URL unhandled here. Exceptions are swallowed.
            if ("false".equals(waitParam)) {
                //waitroom=false:不需要等待
                LogUtil.i(TAG, "handleWait " + " | waitRoom =" + waitParam);
                interceptUrlHandle(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasHomeMainFragment() {
        if (fragmentManager == null) {
            return false;
        }
        try {
            final Fragment fragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
            // instanceof also covers a null lookup result.
            return fragment instanceof HomeMainFragment;
        } catch (Exception e) {
            ThrowableLogger.log(e, new StringBuilder("判断首页 Fragment 是否存在异常："), TAG);
            return false;
        }
    }

    private FragmentManager fragmentManager;
    public BrimeZoViewModel mBrimeZoViewModel;

    protected FragmentActivity mHost;
    public MeetingViewModel mMeetingViewModel;
    protected SupportActionReceiver supportActionReceiver;

    protected NetWorkStateReceiver mNetWorkStateReceiver;
    protected MeetingNotifyManager meetingNotifyManager;
    protected String ua;
    protected String wpsSid;

    private boolean isActive;

    private View mRoot;

    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

    /**
     * Generated once for each wrapper instance.
     */
    private final String meetlessPageHostId = MeetlessMobilePageCoordinator.generateHostId();

    /**
     * Keyed by the coordinator's requestId. Entries are removed on both the authorized and the
     * cancelled path.
     */
    private final Map<Long, MeetlessMobileOpenParams> pendingMeetlessOpenParams = new HashMap<>();

    private final MeetlessMobilePageCoordinator.HostController meetlessPageHostController = new MeetlessMobilePageCoordinator.HostController() {
        @Override
        public void onOpenAuthorized(@NonNull MeetlessMobilePageCoordinator.OpenRequest request) {
            // The params are removed before the check, so each requestId is handled at most once.
            // A missing entry or a different session means the request is stale, and it is
            // reported as failed so the coordinator can drop that creation task.
            MeetlessMobileOpenParams openParams = pendingMeetlessOpenParams.remove(request.requestId);
            if (openParams == null || !TextUtils.equals(openParams.resolveSessionId(), request.sessionKey)) {
                LogUtil.i(TAG, "首页 Meetless 创建回调已过期，忽略并释放创建任务：requestId="
                        + request.requestId);
                MeetlessMobilePageCoordinator.onPageCreationFailed(request.requestId, request.source);
                return;
            }
            WebMeetingWrap.invokeOpenMeetlessMobileFragment(WebMeetingWrap.this, openParams, request);
        }

        @Override
        public void onOpenCancelled(@NonNull MeetlessMobilePageCoordinator.OpenRequest request) {
            // A cancelled request's params are removed, so the map keeps no entries for requests
            // that will never open.
            pendingMeetlessOpenParams.remove(request.requestId);
            LogUtil.i(TAG, "首页 Meetless 创建请求已取消并清理参数：requestId="
                    + request.requestId);
        }
    };

    protected final int RTC_CONFIG_CHECK_TAG = 11111;

    /**
     * 是否正在准备 rtc 配置
     */
    protected boolean isLoadingRtcConfig = false;
    /**
     * 待召开的会议
     */
    protected volatile StartChatCallHelper.CallParams mJumpToMeetingTask = null;

}
