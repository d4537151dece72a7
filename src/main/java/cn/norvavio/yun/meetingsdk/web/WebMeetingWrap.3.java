package cn.norvavio.yun.meetingsdk.web;
import app.meeting.StringConcat;

import android.text.TextUtils;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import logging.ErrorMessageLogger;
import permission.MeetingNotifyPermissionManager;
import theme.UiModeChangeListener;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenSource;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessWebLauncher;
import cn.norvavio.yun.meetingsdk.receiver.SupportActionReceiver;
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import com.norvavio.woa.lib.wui.uimode.UiModeHelper;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback,
        TVEventCallback, Observer {

    private static String TAG = "WebMeetingWrap";
    private FragmentManager fragmentManager;
    protected SupportActionReceiver supportActionReceiver;

    protected FragmentActivity mHost;
    protected IWebMeetingCallback mCallback;
    public MeetingViewModel mMeetingViewModel;
    protected NetWorkStateReceiver mNetWorkStateReceiver;
    private TipsDialogFragment mDisconnectDialog;
    private UiModeChangeListener mWUIListener;
    private final Map<Long, MeetlessMobileOpenParams> pendingMeetlessOpenParams = new HashMap<>();

    public void applyInit() {
        // Without a host, nothing is registered.
        if (mHost == null) {
            return;
        }
        MeetingNotifyPermissionManager manager = MeetingNotifyPermissionManager.Holder.INSTANCE;
        synchronized (manager) {
            LogUtil.d("MeetingNotifyPermissionManager", "init");

            // The flag is reset under the manager's lock so the permission tip may show again
            // after this init.
            manager.ignoreShowTip = false;
        }
        SimpleEventBus.getInstance().register(this);
        registerNetWorkReceiver();
        registerWUI();
    }

    private void registerWUI() {
        if (getHostActivity() == null) {
            return;
        }
        UiModeHelper.addUiModeChangeListener(getHostActivity(), false, mWUIListener);
    }

    private void unRegisterWUI() {
        UiModeHelper.removeUiModeChangeListener(mWUIListener);
    }

    private void openMeetlessMobileFragment(final MeetlessMobileOpenParams params,
                                            final MeetlessMobilePageCoordinator.OpenRequest openRequest) {
        // When the FragmentManager is missing or destroyed, the coordinator is still told that
        // creation failed, so the request does not stay open without a page.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            LogUtil.d(TAG, "取消创建 Meetless 页面：FragmentManager 不可用");
            MeetlessMobilePageCoordinator.onPageCreationFailed(openRequest.requestId, openRequest.source);
            return;
        }
        // Adding requestId to the tag gives each open request its own tag; for example, requestId
        // 42 gives the class name followed by "#home#42".
        String fragmentTag = MeetlessMobileWebViewFragment.class.getName()
                + "#home#" + openRequest.requestId;
        try {
            Object allowedSchemes = MeetlessWebLauncher.ALLOWED_SCHEMES;
            MeetlessMobileWebViewFragment fragment = MeetlessWebLauncher.createFragment(params);
            // Only HOME_AI_CUSTODY pages get a dismiss hook; for every other source onDismiss is
            // null.
            Runnable onDismiss = params.source == MeetlessMobileOpenSource.HOME_AI_CUSTODY
                    ? () -> handleHomeAiCustodyPageClosed(openRequest) : null;
            // A null result from showPage counts as failed creation. A non-null result only means
            // the transaction was submitted, not that the page is visible yet.
            if (MeetlessMobileBottomSheetDialogFragment.showPage(
                    fragmentManager,
                    fragmentTag,
                    fragment,
                    openRequest,
                    null,
                    onDismiss
            ) == null) {
                MeetlessMobilePageCoordinator.onPageCreationFailed(openRequest.requestId, openRequest.source);
                LogUtil.e(TAG, "创建首页 Meetless BottomSheet 失败：requestId=" + openRequest.requestId);
            } else {
                LogUtil.i(TAG, "首页 Meetless BottomSheet 创建事务已提交：source="
                        + params.source + "，requestId=" + openRequest.requestId);
            }
        } catch (Throwable throwable) {
            // Any Throwable, errors included, is reported to the coordinator and shown as a toast,
            // and it does not reach the caller.
            MeetlessMobilePageCoordinator.onPageCreationFailed(openRequest.requestId, openRequest.source);
            LogUtil.e(TAG, "创建 Meetless 页面异常：error=" + throwable.getClass().getSimpleName());
            ToastUtil.showCenterToast(R.string.meetingsdk_usage_ai_unavailable);
        }
    }

    private void requestScheduleRefreshAfterCustodyClosed(final long requestId) {
        try {
            // A null view model skips the refresh. Any exception is logged and swallowed, so
            // closing the custody page never fails because of this call.
            if (mMeetingViewModel == null) {
                LogUtil.d(TAG, "首页托管页已关闭，但 MeetingViewModel 为空，requestId=" + requestId);
                return;
            }
            LogUtil.i(TAG, "首页托管页已关闭，主动通知日程列表刷新，requestId=" + requestId);
            mMeetingViewModel.requestScheduleRefresh("HOME_AI_CUSTODY_CLOSED");
        } catch (Exception exception) {
            ErrorMessageLogger.log(exception,
                    new StringBuilder("首页托管页关闭后通知日程刷新异常，requestId=")
                            .append(requestId).append("，error="), TAG);
        }
    }

    private void startEmptyActivitySafetyGuard(final String source) {
        try {
            if (mHost == null || mHost.isFinishing() || mHost.isDestroyed()) {
                LogUtil.w(TAG, "空页面Guard启动失败：宿主Activity不可用 | 来源=" + source + ", Activity标识=" + activityIdentity(mHost));
                return;
            }

            // A null FragmentManager counts as an empty back stack, so the guard still starts.
            final int backStackEntryCount = fragmentManager == null ? 0 : fragmentManager.getBackStackEntryCount();
            // A fragment already on the back stack means the activity is not empty, so no guard is
            // needed.
            if (backStackEntryCount > 0) {
                LogUtil.i(TAG, "已有Fragment，跳过空页面Guard | 来源=" + source + ", 返回栈数量=" + backStackEntryCount + ", Activity标识=" + activityIdentity(mHost));
                return;
            }

            // The guard waits 15 seconds (15,000 ms) before it acts.
            final long guardDelayMs = 15_000L;
            LogUtil.i(TAG, "启动或替换空页面Guard | 来源=" + source + ", Activity标识=" + activityIdentity(mHost) + ", 延迟=" + guardDelayMs + "毫秒");
            MeetingActivityGuard.getInstance().startSafetyGuard(mHost, source, guardDelayMs);
        } catch (Exception exception) {
            LogUtil.e(TAG, "启动空页面Guard异常 | 来源=" + source + ", Activity标识=" + activityIdentity(mHost) + ", 异常=" + exception.getMessage(), exception);
            // If starting the guard throws, an immediate empty-activity check runs instead, with
            // "_guard_exception" added to the source.
            checkAndFinishEmptyActivity(source + "_guard_exception");
        }
    }

    private void registerReceivers() {
        try {
            LogUtil.d(TAG, "registerReceivers");
            // The receiver is registered only once; repeated calls keep the existing one.
            if (supportActionReceiver == null) {
                supportActionReceiver = new SupportActionReceiver();
                supportActionReceiver.register(mHost);
                supportActionReceiver.setCallback((supportBean -> {
                    handleSupportAlert(supportBean);
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "registerReceivers | have exception");
        }
    }

    private void unRegisterReceivers() {
        LogUtil.d(TAG, "unRegisterReceivers");
        try {
            if (supportActionReceiver != null) {
                // The callback is cleared before unregistering. The field is set to null so that a
                // later registerReceivers creates a fresh receiver.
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
        try {
            if (mMeetingViewModel == null) {
                LogUtil.d(TAG, "忽略首页可见状态上报：MeetingViewModel 为空，source=" + source);
                return;
            }
            mMeetingViewModel.updateHomeForeground(visible, source);
        } catch (Exception exception) {
            ErrorMessageLogger.log(exception,
                    StringConcat.builder("上报首页可见状态异常，source=", source, "，error="), TAG);
        }
    }

    /**
     * 只有返回栈仅剩首页且首页显示时，才视为首页真正可见。
     */
    private void updateHomeForegroundFromBackStack(final String source) {
        try {
            if (fragmentManager == null) {
                return;
            }
            // The home page is looked up by its class-name tag. If it is absent or of another
            // type, no visibility is reported.
            final Fragment homeFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
            if (!(homeFragment instanceof HomeMainFragment)) {
                return;
            }
            // The home page is visible only when it is the single back-stack entry and not hidden.
            // A count of 2 means another page is on top, so it reports not visible.
            final boolean visible = fragmentManager.getBackStackEntryCount() == 1
                    && !homeFragment.isHidden();
            updateHomeForeground(visible, source);
        } catch (Exception exception) {
            ErrorMessageLogger.log(exception,
                    StringConcat.builder("根据返回栈判断首页可见状态异常，source=", source, "，error="), TAG);
        }
    }

    /**
     * 追加参数使跳入等候室
     */
    private String wrapPadWaitingRoomOuterUrl(String url) {
        // An empty or null url yields only the query string "?to=waitroom_outer".
        if (TextUtils.isEmpty(url)) {
            return "?to=waitroom_outer";
        }
        // The "&" separator is used when a "?" is already present. "a?x=1" becomes
        // "a?x=1&to=waitroom_outer", and "a" becomes "a?to=waitroom_outer".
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
        // An empty or null url yields only "?to=waitroom".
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

    @Override
    public void actualShowMeetingFragment(String meetingId, String url, String accessToken) {
        final String showUrl = url;
        // With a linked TV, the meeting is sent to the TV and only a loading dialog is shown here;
        // no meeting fragment is opened.
        if (TVWebSocketManager.getInstance().isLinkedTv()) {
            try {
                TVWebSocketManager.getInstance().sendStartMeetingTV(meetingId, showUrl, accessToken, 1, 1, -1);
                LoadingDialog dialog = new LoadingDialog(getHostActivity());
                dialog.setFromTag("TVWebSocketMessageCallback");
                dialog.setLoadingTxt(AppUtil.getString(R.string.meetingsdk_tv_waiting_join));
                // After 10,000 ms without a TV response, the timeout text is shown and
                // handleTvLoadingTimeout runs.
                dialog.setOverTimeConfig(10000L, AppUtil.getString(R.string.meetingsdk_tv_no_response));
                dialog.setTimeOut(() -> {
                    handleTvLoadingTimeout();
                });
                dialog.show();
                // The guard is cancelled only after the dialog is shown, since from then on the
                // activity has visible UI.
                cancelEmptyActivitySafetyGuard("tv_loading_shown");
            } catch (Exception e) {
                ExceptionLogger.log(e,
                        new StringBuilder("展示TV入会等待界面异常 | Activity标识=")
                                .append(activityIdentity(mHost)).append(", 异常="), TAG, e);
                // A failure here can leave the activity empty, so it is checked and possibly
                // finished.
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
        // Only error codes 1, 2 and 22 finish the empty activity; all other codes leave it open.
        if (error == 1 || error == 2 || error == 22) {
            return true;
        }
        return false;
    }

    private void unregisterNetWorkReceiver() {
        try {
            // The receiver is unregistered only when both the receiver and the host exist.
            // RtcIpDetector is destroyed in every case.
            if (mNetWorkStateReceiver != null && mHost != null) {
                mNetWorkStateReceiver.unregister(mHost);
                mNetWorkStateReceiver.setCallback(null);
            }
            RtcIpDetector.Companion.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHomePageIfNeedInner() {
        LogUtil.d(TAG, "showHomePageIfNeedInner");
        if (fragmentManager != null) {
            int count = fragmentManager.getBackStackEntryCount();
            IntValueLogger.log(count, "showHomePageIfNeedInner() count = ", TAG);
            // The home page is pushed only onto an empty back stack, so repeated calls do not
            // stack copies of it.
            if (count == 0) {
                showFragment(0, "https://meeting.example/meeting/view/homepage");
            }
        }
    }

    private void startHomePageIfNeed() {
        LogUtil.d(TAG, "startHomePageIfNeed() called");
        // Nothing is started while a meeting is in progress.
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


    private void turnToFragment(int fragmentType, @NonNull Fragment needFragment, @Nullable String tag, boolean addToBackStack) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            //参数只是标签名 并不会操作真正的fragment
            transaction.addToBackStack(needFragment.getClass().getName());
        }
        // Type 1 replaces whatever is in the container; every other type adds on top of it.
        if (fragmentType == 1) {
            transaction.replace(getContainerId(), needFragment, tag);
        } else {
            transaction.add(getContainerId(), needFragment, tag);
        }
        // Committing with state loss allowed avoids an exception when the state is already saved,
        // but this transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
        try {
            if (mHost != null) {
                // Every commit cancels the empty-activity guard, because a fragment is now queued
                // for the host.
                MeetingActivityGuard.getInstance().cancelSafetyGuard(mHost, "已提交Fragment");
            }
        } catch (Exception e) {
            ExceptionLogger.log(e,
                    new StringBuilder("turnToFragment | 取消MeetingActivity安全守护任务异常: "), TAG, e);
        }
    }

    private void showDisconnectDialog(int reason) {
        if (mHost != null && mHost.getFragmentManager() != null) {
            String title = AppUtil.getString(R.string.meetingsdk_tv_disconnected);
            String content = AppUtil.getString(R.string.meetingsdk_tv_reconnect_hint);
            // Reason 0 uses the timeout texts; any other reason keeps the disconnected texts.
            if (reason == 0) {
                title = AppUtil.getString(R.string.meetingsdk_operation_timeout);
                content = AppUtil.getString(R.string.meetingsdk_tv_idle_disconnected);
            }
            // Any dialog already present under this tag is dismissed first, so only the newly
            // built one stays shown.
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
                            // Confirm disconnects the TV and then starts a code scan; cancel only
                            // disconnects.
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


}
