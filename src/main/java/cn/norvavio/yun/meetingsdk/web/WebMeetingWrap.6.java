package cn.norvavio.yun.meetingsdk.web;

import app.meeting.entry.ScanCodeParser;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.text.DarkModeUtils;

import app.log.BooleanLogger;
import logs.ErrorLog;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingbase.receiver.TimeZoneChangeReceiver;
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.JoinMeetingFragment;
import cn.norvavio.yun.meetingsdk.ui.TVForScreenFragment;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import brimezo.KMixManager;
import brimezo.MixThirdViewModel;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * Bridges the hosting FragmentActivity to the web meeting and TV-link callbacks. mHost, mCallback
 * and mJumpToMeetingTask are cleared in onDestroy, so methods that use mHost without a null check
 * must only run while the host is attached.
 */
@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback, TVEventCallback, Observer {
    private static String TAG = "WebMeetingWrap";
    private FragmentManager fragmentManager;
    private boolean isActive;
    public BrimeZoViewModel mBrimeZoViewModel;
    protected MeetingNotifyManager meetingNotifyManager;
    private KMeetingStateStorage kMeetingStateStorage;
    /**
     * Key that onDestroy passes to MeetlessMobilePageCoordinator.cancelPendingOpen, so only the
     * opens queued under this wrapper's id are cancelled.
     */
    private final String meetlessPageHostId = MeetlessMobilePageCoordinator.generateHostId();
    private final Map<Long, MeetlessMobileOpenParams> pendingMeetlessOpenParams = new HashMap<>();

    protected IWebMeetingCallback mCallback;
    protected FragmentActivity mHost;

    protected boolean isLoadingRtcConfig = false;

    protected NetWorkStateReceiver mNetWorkStateReceiver;

    @Override
    public void onTVDeviceInfo(TVDeviceInfoBean.DataBean data) {

    }

    @Override
    public void onTVOffline() {

    }

    @Override
    public void onTVAudioRouteEvent(int type) {

    }

    @Override
    public void onTVLinkSuccess() {
        LogUtil.d(TAG, "onTVLinkSuccess() called");
        showTVLinkView();
    }


    @Override
    public void onTVDisconnectSucceed(int reason) {
        IntValueLogger.logIntValue(reason, "onTVDisconnectSucceed | reason = ", TAG);
        // Reason 1 is handled only while isInAgoraMeeting reports true. Reasons 0 and 3 go to the
        // home handler. Any other value is only logged. Both handlers are posted to the UI thread
        // through ThreadManager.
        if (reason == 1 && isInAgoraMeeting(null, null)) {
            ThreadManager.getInstance().runOnUi(() -> handleDisconnectInMeeting(reason));
        } else if (reason == 0 || reason == 3) {
            ThreadManager.getInstance().runOnUi(() -> handleDisconnectOnHome(reason));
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
     * Synchronized writer for a volatile field, so a task set from another thread is seen by
     * readers without locking. onDestroy sets it back to null.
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

    public void registerNetWorkReceiver() {
        if (mHost != null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            mNetWorkStateReceiver.register(mHost);
            mNetWorkStateReceiver.setCallback(netChange -> onNetWorkStateChanged(netChange));
        }
    }

    /**
     * Volatile so readers on other threads see the latest task set by setJumpToMeetingTask or
     * cleared by onDestroy.
     */
    protected volatile StartChatCallHelper.CallParams mJumpToMeetingTask;


    @Override
    public void openHostWebView(String url) {
        WebMeetingCallbackHelper.openHostWebView(this, url);
    }

    public void openHomePage() {
        loadUrl("https://meeting.example/meeting/view/homepage");
    }

    @Override
    public void onScanSuccess(@NonNull String qrCode) {
        LogUtil.d(TAG, "onScanSuccess | qrCode = " + qrCode);
        // The network check runs before any routing, so without a connection no fragment, view
        // model or parser sees the code.
        if (!NetUtil.isUsingNetwork()) {
            ToastUtil.showCenterToast(cn.norvavio.yun.meetingbase.R.string.meetingbase_network_error_tips);
            return;
        }

        // In third mode the code goes only to the view model and is dropped if it is null.
        // Otherwise fragmentManager must already be set.
        if (CommonApp.INSTANCE.isThird()) {
            if (mBrimeZoViewModel != null) {
                mBrimeZoViewModel.handleScanCode(qrCode);
            }
        } else {
            Fragment joinMeetingFragment = fragmentManager.findFragmentByTag(JoinMeetingFragment.class.getName());
            Fragment tvForScreenFragment = fragmentManager.findFragmentByTag(TVForScreenFragment.class.getName());
            // Lookup is by class-name tag, so these fragments must be added with exactly those
            // tags. The join-meeting fragment wins when both are present, and the parser is the
            // fallback when neither is.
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

    @Override
    public void onWebMeetingExit() {
        // Dereferences mHost directly, so calling it after onDestroy throws a
        // NullPointerException.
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
    public void openLogOutDialog() {
        WebMeetingCallbackHelper.openLogOutDialog(this);
    }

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
            // Moves the whole task to the back instead of finishing, so the activity and its
            // meeting stay alive. The call is skipped once the host is gone.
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


    public WebMeetingWrap setChannel(String channel) {
        // Writes to the MeetingSDKApp singleton, so it affects every wrapper. It returns this for
        // chaining.
        MeetingSDKApp.getInstance().setChannel(channel);
        return this;
    }

    @Override
    public IWebMeeting setDebug(boolean isDebug) {
        MeetingSDKApp.getInstance().setDebug(isDebug);
        return this;
    }

    @Override
    public void setCommonBgStatusBar(boolean isInMeeting, int type) {
        // Any exception in here is logged and swallowed, never thrown to the caller.
        try {
            boolean isPad = MeetingSDKApp.getInstance().isPad();
            View view = mHost.findViewById(getContainerId());
            boolean isDark = DarkModeUtils.isDarkMode();
            LogUtil.d(TAG,
                    "setCommonBgStatusBar isInMeeting = " + isInMeeting + ", isPad = " + isPad + " isDark = " + isDark
                    + " , type = " + type);
            if (view == null) {
                LogUtil.e(TAG, "setCommonBgStatusBar view is null");
                return;
            }
            // Phones with type 0 behave the same as type 1. In a meeting they use
            // meetingsdk_activity_bg, outside one kd_color_background_bottom with bar appearance
            // following !isDark. Pads with type 0 and every type 2 always use
            // meetingsdk_activity_bg. Any other type changes nothing.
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
            ErrorLog.log(e, new StringBuilder("setCommonBgStatusBar exception = "), TAG);
        }
    }

    public void runOnMain(Runnable runnable) {
        // The runnable is dropped without notice when the host is gone or the runnable is null.
        if (mHost != null && runnable != null) {
            mHost.runOnUiThread(runnable);
        }
    }

    @Override
    public boolean onEvent(String event, HashMap<String, Object> params) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (fragmentManager == null) {
            return;
        }
        // PermissionTool sees the result before any fragment does.
        PermissionTool.onRequestPermissionsResult(getHostActivity(), requestCode, permissions, grantResults);
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            // The loop is inside one try, so an exception from one fragment stops delivery to the
            // fragments after it.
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

    @Override
    public void onResume() {
        try {
            LogUtil.d(TAG, "onResume");
            // isActive is true only between onResume and onPause. onDestroy also clears it.
            isActive = true;

            // Paired with the AppUtil onDestroy, receiver unregistration and
            // TimeZoneChangeReceiver.unregister in onPause. Keep the two lists matched so
            // registrations do not pile up across resumes.
            AppUtil.getInstance().onCreate();
            registerReceivers();
            TimeZoneChangeReceiver.register(mHost);
            handleSwitchConfig(mHost);
            // 关键代码：通知上下文组件前台恢复
            if (kMeetingStateStorage != null) {
                kMeetingStateStorage.setComponentForeground(true);
            }
            // On resume the home state is derived from the back stack. On pause it is forced to
            // false, and only when a home main fragment exists.
            updateHomeForegroundFromBackStack("WEB_HOST_RESUME");
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.log(e, new StringBuilder("宿主恢复时更新首页状态异常："), TAG);
        }
    }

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
            ErrorLog.log(e, new StringBuilder("宿主暂停时更新首页状态异常："), TAG);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");

        //MeetingActivity销毁：取消所有请求关闭任务
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId);
        // Pending meetless opens are cancelled and forgotten first, so nothing queued can open
        // after the host starts tearing down.
        pendingMeetlessOpenParams.clear();
        try {
            if (mHost != null) {
                // Needs mHost, so it must run before mHost is nulled further down.
                MeetingActivityGuard.getInstance().cancelAll(mHost, "WebMeetingWrap销毁");
                LogUtil.d(TAG, "onDestroy | 已请求清理MeetingActivity关闭任务");
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("onDestroy | 清理MeetingActivity关闭任务异常: "), TAG, e);
        }
        isActive = false;

        // The TV is disconnected before the state storage is reset.
        disconnectTV();
        if (kMeetingStateStorage != null) {
            kMeetingStateStorage.reset();
        }
        isLoadingRtcConfig = false;

        mHost = null;
        mCallback = null;
        mJumpToMeetingTask = null;

        if (onBackStackChangedListener != null) {
            // fragmentManager is used without a null check, so it must have been set whenever the
            // listener was.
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
                // The RTC channel is left only outside third mode.
                RtcProxy.getInstance().leaveChannel();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLog.log(e, new StringBuilder("onDestroy() -> leaveChannel error:\n "), TAG);
            }
        }

        DataCollectionUtils.flushAll();
        MeetingSDKApp.getInstance().release();

        // 释放 HTTP 请求
        MeetingCommonHttpManager.getInstance().cancelTag("getAccessCodeByCalendarLink");
        // These tags must match the tags used when the requests were issued, or the requests are
        // not cancelled.
        MeetingCommonHttpManager.getInstance().cancelTag("openMeetingByCode");
        MeetingCommonHttpManager.getInstance().cancelTag("openMeetingByToken");
        MeetingCommonHttpManager.getInstance().cancelTag("loadRtcConfig");

        // 取消电视断开提示对话框
        dismissDisconnectDialog();
        // The TV socket is force-closed after the disconnect dialog is dismissed, and the bus and
        // receiver registrations for this wrapper are removed.
        TVWebSocketManager.getInstance().forceCloseTVWebSocket();
        SimpleEventBus.getInstance().unRegister(this);
        unregisterNetWorkReceiver();
        unRegisterWUI();
        WebMeetingWrapManager.getInstance().clear();

        if (CommonApp.INSTANCE.isThird()) {
            if (mBrimeZoViewModel != null) {
                LogUtil.d("BrimeZoViewModel", "onViewDestroy");
                Dialog dialog = mBrimeZoViewModel.dialog;
                if (dialog != null) {
                    dialog.isShowing();
                    Dialog currentDialog = mBrimeZoViewModel.dialog;
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }
                mBrimeZoViewModel.dialog = null;
                BrimeZoControl brimeZoControl = mBrimeZoViewModel.brimeZoControl;
                if (brimeZoControl != null) {
                    brimeZoControl.viewDestroy();
                }
                mBrimeZoViewModel.viewCallback = null;
            }
        } else if (CommonApp.INSTANCE.isMix()) {
            // reading the map makes sure KMixManager is initialised
            LinkedHashMap viewModelMap = KMixManager.viewModelMap;
            LogUtil.d("KMixManager", "onViewDestroy");
            MixThirdViewModel mixThirdViewModel = KMixManager.mixThirdViewModel;
            LogUtil.d("MixThirdViewModel", "onViewDestroy");
            Dialog dialog = mixThirdViewModel.dialog;
            if (dialog != null) {
                dialog.isShowing();
                Dialog currentDialog = mixThirdViewModel.dialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
            }
            mixThirdViewModel.dialog = null;
            mixThirdViewModel.brimeZoControl.viewDestroy();
            mixThirdViewModel.viewCallback = null;
        }
    }


    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

    @Override
    public void popBackStack() {
        if(fragmentManager == null) {
            return;
        }
        // The last back-stack entry is never popped. With one entry or none the host finishes
        // instead of leaving an empty container.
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
        if (mHost == null) {
            return;
        }
        // Uses the host's support FragmentManager, not the fragmentManager field.
        FragmentManager fragmentManager = mHost.getSupportFragmentManager();
        Fragment topFragment = getTopFragment();
        // The top fragment gets first refusal only if it is visible and implements
        // BackPressListener. A true return consumes the press.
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
        // More than one entry pops. One entry or none finishes the host.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else if (fragmentManager.getBackStackEntryCount() == 1) {
            mHost.finish();
        } else if (fragmentManager.getBackStackEntryCount() == 0) {
            mHost.finish();
        }
    }


    public void requestLogout() {
        if (mCallback != null) {
            mCallback.logout();
        }
    }


}
