package cn.norvavio.yun.meetingsdk.tab;

import app.log.BooleanLogger;
import app.log.ExceptionLogger;
import app.log.TraceBuilder;

import app.meeting.StringConcat;

import app.meeting.entry.ScanCodeParser;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.bean.DataCollectBean;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdJoinStatus;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingbase.event.MessageEntity;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenSource;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessWebLauncher;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.net.ApiSupportManager;
import cn.norvavio.yun.meetingsdk.receiver.SupportActionReceiver;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.TabMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.PersonalInfoFragment;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import brimezo.KMixManager;
import brimezo.MixThirdViewModel;

import cn.norvavio.yun.meetingsdk.isv.AppIsvManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

@Keep
public class TabMeetingWrap extends TabMeetingWrapBase {

    private static final String TAG = "TabMeetingWrap";
    public MeetingViewModel mMeetingViewModel;
    public BrimeZoViewModel mBrimeZoViewModel;
    public MixThirdViewModel mKMixViewModel;
    /**
     * Page flags that showFragment handles inside this class instead of passing to openPage. Flag
     * 5 opens PersonalInfoFragment and flag 20 opens a fixed web page through showWebFragment.
     */
    private static List<Integer> INTERCEPT_PAGE = Arrays.asList(20, 5);
    private FragmentActivity mHost;
    private IWebMeetingCallback mCallback;
    private FragmentManager mFragmentManager;

    /**
     * Last sid given to setWpsSid. It is copied into every start-helper launch, into the
     * personal-info page and, on V7 servers, into the image Cookie header.
     */
    private String wpsSid;
    /**
     * Set by setUA with one space added on each side of the host's value. It is passed unchanged
     * to every start-helper launch and to PersonalInfoFragment.
     */
    private String ua;

    /**
     * Starts true, so a host that never calls onHostVisibilityChanged is treated as visible.
     */
    private boolean hostVisible = true;
    /**
     * True only between onResume and onPause/onDestroy. It gates both home-foreground reporting
     * and event handling in update.
     */
    private boolean isActive;
    /**
     * Non-null only while the listener is registered. It also stops registerHomeVisibilityListener
     * from adding a second listener, and it is what onDestroy removes.
     */
    @Nullable
    private FragmentManager.OnBackStackChangedListener homeBackStackChangedListener;

    /**
     * Identifies this wrap to MeetlessMobilePageCoordinator. onDestroy uses the same id to cancel
     * any open still pending for this host.
     */
    private final String meetlessPageHostId = MeetlessMobilePageCoordinator.generateHostId();
    /**
     * Params parked by request id between requestOpen and the coordinator's authorize or cancel
     * callback. Whichever callback arrives removes the entry, and onDestroy clears whatever is
     * left.
     */
    private final Map<Long, MeetlessMobileOpenParams> pendingMeetlessOpenParams = new HashMap<>();
    /**
     * Callbacks the coordinator uses for requests this host made; they run after
     * showMeetlessMobileWebView has parked the params.
     */
    private final MeetlessMobilePageCoordinator.HostController meetlessPageHostController = new MeetlessMobilePageCoordinator.HostController() {
        @Override
        public void onOpenAuthorized(@NonNull MeetlessMobilePageCoordinator.OpenRequest request) {
            // remove rather than get, so a request id is consumed at most once; a second
            // authorization for the same id finds null and is reported as failed.
            MeetlessMobileOpenParams params = pendingMeetlessOpenParams.remove(request.getRequestId());
            // The request is stale if its params are gone (cancelled, or cleared by onDestroy) or
            // belong to a different session key. The coordinator is still told creation failed, so
            // the creation task it holds is released.
            if (params == null || !TextUtils.equals(params.resolveSessionId(), request.getSessionKey())) {
                LogUtil.i(TAG, "Tab 首页 Meetless 创建回调已过期，忽略并释放创建任务：requestId=" + request.getRequestId());
                MeetlessMobilePageCoordinator.onPageCreationFailed(request.getRequestId(), request.getSource());
                return;
            }
            openMeetlessMobileFragment(params, request);
        }

        @Override
        public void onOpenCancelled(@NonNull MeetlessMobilePageCoordinator.OpenRequest request) {
            // Nothing has been built yet at this point, so cancelling only drops the parked
            // params.
            pendingMeetlessOpenParams.remove(request.getRequestId());
            LogUtil.i(TAG, "Tab 首页 Meetless 创建请求已取消并清理参数：requestId=" + request.getRequestId());
        }
    };


    /**
     * Created by registerReceivers on resume and dropped by unRegisterReceivers on pause, so it
     * exists only while the host is resumed.
     */
    protected SupportActionReceiver supportActionReceiver;

    /**
     * Adds the fragment on top of the container (type 2), tagged with its class name.
     * showFragment's findFragmentByTag duplicate check for PersonalInfoFragment depends on that
     * tag.
     */
    private void addFragment(Fragment fragment, boolean addToBackStack) {
        turnToFragment(2, fragment, fragment.getClass().getName(), addToBackStack);
    }

    /**
     * Same as the overload above, but the caller chooses the tag.
     */
    private void addFragment(Fragment fragment, String fragmentClassName, boolean addToBackStack) {
        turnToFragment(2, fragment, fragmentClassName, addToBackStack);
    }

    /**
     * @param type 1 为 replace，其余为 add
     */
    private void turnToFragment(int type, @NonNull Fragment fragment, @Nullable String tag, boolean addToBackStack) {
        // Before init, or after onDestroy nulls the manager, the request is dropped without any
        // log.
        if (mFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (addToBackStack) {
            // The back-stack entry name is always the class name, even when a different tag is
            // given. Any entry makes getBackStackEntryCount non-zero, which turns the
            // home-foreground flag false.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        if (type == 1) {
            transaction.replace(getContainerId(), fragment, tag);
        } else {
            transaction.add(getContainerId(), fragment, tag);
        }
        // commitAllowingStateLoss lets the transaction run even after the host has saved its
        // state; if the activity is later restored, this transaction is not kept.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Call this before any lifecycle method. Fields are assigned first because initViewModel
     * observes with getHostActivity(), which returns mHost, and registerHomeVisibilityListener
     * needs mFragmentManager.
     */
    public TabMeetingWrap init(FragmentActivity context, FragmentManager fragmentManager, IWebMeetingCallback callback) {
        LogUtil.d(TAG, "init");
        this.mHost = context;
        this.mCallback = callback;
        this.mFragmentManager = fragmentManager;

        // Makes this instance the one TabMeetingWrapManager hands out; onDestroy clears it.
        TabMeetingWrapManager.getInstance().setWebMeetingWrap(this);
        MeetingSDKApp.getInstance().setClientCallbackByTab(callback);
        // Subscribes update() to bus events; onDestroy unsubscribes.
        SimpleEventBus.getInstance().register(this);
        initViewModel(context);
        registerHomeVisibilityListener();
        return this;
    }

    /**
     * The host calls this once the home container exists. Until a HomeMainFragment is added,
     * updateTabHomeForeground only logs and reports nothing.
     */
    public void notifyHomeContainerReady() {
        updateTabHomeForeground("TAB_HOME_READY");
    }

    /**
     * A null source is reported as TAB_HOST_VISIBILITY.
     */
    public void onHostVisibilityChanged(boolean visible, String source) {
        hostVisible = visible;
        updateTabHomeForeground(source == null ? "TAB_HOST_VISIBILITY" : source);
    }

    private void registerHomeVisibilityListener() {
        // Does nothing if called again while a listener is registered, or before a manager is set.
        if (mFragmentManager == null || homeBackStackChangedListener != null) {
            return;
        }
        try {
            homeBackStackChangedListener = new TabBackStackListener(this);
            mFragmentManager.addOnBackStackChangedListener(homeBackStackChangedListener);
        } catch (Exception e) {
            // Reset on failure so that onDestroy, which checks this field, does not try to remove
            // a listener that was never added.
            homeBackStackChangedListener = null;
            ExceptionLogger.logException(e, new StringBuilder("注册 Tab 首页返回栈监听异常："), TAG);
        }
    }

    /**
     * Static nested listener that holds the owning wrap explicitly. It stays attached to the
     * manager until onDestroy removes it.
     */
    private static final class TabBackStackListener implements FragmentManager.OnBackStackChangedListener {
        TabBackStackListener(TabMeetingWrap owner) {
            this.owner = owner;
        }

        @Override
        public void onBackStackChanged() {
            handleHomeBackStackChanged(owner);
        }

        private final TabMeetingWrap owner;
    }

    static void handleHomeBackStackChanged(TabMeetingWrap owner) {
        owner.handleHomeBackStackChanged();
    }

    /**
     * Scans the added fragments for a HomeMainFragment. A null list or any exception counts as no
     * home page, and the exception is logged.
     */
    private boolean hasHomeFragment() {
        if (mFragmentManager == null) {
            return false;
        }
        try {
            List<Fragment> fragments = mFragmentManager.getFragments();
            if (fragments == null) {
                return false;
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeMainFragment && fragment.isAdded()) {
                    return true;
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("查找 Tab 首页 Fragment 异常："), TAG);
        }
        return false;
    }

    private void handleHomeBackStackChanged() {
        updateTabHomeForeground("TAB_BACK_STACK");
    }

    private void updateTabHomeForeground(String reason) {
        try {
            // Nothing is reported until the view model, the manager and an added HomeMainFragment
            // all exist, so no state is sent before the home page is built.
            if (mMeetingViewModel == null || mFragmentManager == null || !hasHomeFragment()) {
                LogUtil.d(TAG, "暂不上报 Tab 首页可见状态：页面尚未创建，source=" + reason);
                return;
            }
            // Home is foreground only when the host is resumed, visible and nothing is stacked
            // over it. For example, after showFragment(5) adds PersonalInfoFragment the back-stack
            // count is 1, so the flag is false even while the host is resumed and visible.
            boolean homeForeground = isActive
                && hostVisible
                && mFragmentManager.getBackStackEntryCount() == 0;
            mMeetingViewModel.updateHomeForeground(homeForeground, reason);
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringConcat.concat("更新 Tab 首页可见状态异常，source=", reason, "，error="), TAG);
        }
    }

    /**
     * Second phase of a Meetless open, run once the coordinator has authorized the request. Every
     * failure branch must call onPageCreationFailed so the coordinator does not keep holding the
     * request.
     */
    private void openMeetlessMobileFragment(
        @NonNull MeetlessMobileOpenParams params,
        @NonNull MeetlessMobilePageCoordinator.OpenRequest request
    ) {
        FragmentManager fragmentManager = mFragmentManager;
        // The manager may have been nulled or destroyed between requestOpen and authorization.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            LogUtil.d(TAG, "取消创建 Tab Meetless 页面：FragmentManager 不可用");
            MeetlessMobilePageCoordinator.onPageCreationFailed(request.getRequestId(), request.getSource());
            return;
        }
        // The request id is part of the tag, for example MeetlessMobileWebViewFragment's class
        // name followed by #tab_home#7 for request 7, so pages from separate requests get separate
        // tags.
        String fragmentTag = MeetlessMobileWebViewFragment.class.getName()
            + "#tab_home#"
            + request.getRequestId();
        try {
            MeetlessMobileWebViewFragment fragment = MeetlessWebLauncher.INSTANCE.createFragment(params);
            // Only HOME_AI_CUSTODY pages get a detach action, which asks the schedule list to
            // refresh once the page closes; pages from other sources pass null.
            Runnable detachAction = params.getSource() == MeetlessMobileOpenSource.HOME_AI_CUSTODY
                ? () -> requestScheduleRefreshAfterCustodyClosed(request.getRequestId())
                : null;
            boolean committed = MeetlessMobileBottomSheetDialogFragment.showPage(
                fragmentManager,
                fragmentTag,
                fragment,
                request,
                null,
                detachAction
            ) != null;
            // A null result from showPage is treated as no transaction committed.
            if (!committed) {
                MeetlessMobilePageCoordinator.onPageCreationFailed(request.getRequestId(), request.getSource());
                LogUtil.e(TAG, "创建 Tab 首页 Meetless BottomSheet 失败：requestId=" + request.getRequestId());
                return;
            }
            LogUtil.i(TAG, "Tab 首页 Meetless BottomSheet 创建事务已提交：requestId=" + request.getRequestId());
        } catch (Throwable throwable) {
            MeetlessMobilePageCoordinator.onPageCreationFailed(request.getRequestId(), request.getSource());
            LogUtil.e(
                TAG,
                "创建 Tab Meetless 页面异常：error=" + throwable.getClass().getSimpleName()
            );
            ToastUtil.showCenterToast(R.string.meetingsdk_usage_ai_unavailable);
        }
    }

    /**
     * Runs when a custody page detaches. By then the view model may be null, in which case this
     * only logs; any exception from the refresh request is logged, not thrown.
     */
    private void requestScheduleRefreshAfterCustodyClosed(long requestId) {
        try {
            if (mMeetingViewModel == null) {
                LogUtil.d(TAG, "Tab 首页托管页已关闭，但 MeetingViewModel 为空，requestId=" + requestId);
                return;
            }
            LogUtil.i(TAG, "Tab 首页托管页已关闭，主动通知日程列表刷新，requestId=" + requestId);
            mMeetingViewModel.requestScheduleRefresh("HOME_AI_CUSTODY_CLOSED");
        } catch (Exception e) {
            ExceptionLogger.logException(
                e,
                new StringBuilder("Tab 首页托管页关闭后通知日程刷新异常，requestId=").append(requestId).append("，error="),
                TAG
            );
        }
    }

    /**
     * The observers below use getHostActivity() as their lifecycle owner, so mHost must already be
     * set. Third and mix modes each get request- and join-status observers on shared view-model
     * instances; every mode then gets the activity-scoped MeetingViewModel.
     */
    public void initViewModel(FragmentActivity context) {
        if (context != null) {
            CommonApp commonApp = CommonApp.INSTANCE;
            // isThird is checked first, so if both isThird and isMix were true only the
            // third-party observers would be attached.
            if (commonApp.isThird()) {
                mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
                // Each status is handled only while the host is set and the value is non-null; a
                // handler exception is logged so the observer keeps working.
                mBrimeZoViewModel.getRequestStatusLiveData().observe(getHostActivity(), new Observer<ThirdRequestStatus>() {
                    @Override
                    public void onChanged(ThirdRequestStatus requestStatus) {
                        LogUtil.d(TAG, "third meeting request status observe");
                        FragmentActivity activity = getHostActivity();
                        if (activity != null && requestStatus != null) {
                            try {
                                BrimeZoViewModel.Companion.handleRequestStatus(activity, requestStatus);
                            } catch (Exception e) {
                                ExceptionLogHelper.logException("BrimeZoViewModel", e);
                            }
                        }
                    }
                });

                mBrimeZoViewModel.getJoinStatusLiveData().observe(getHostActivity(), new Observer<ThirdJoinStatus>() {
                    @Override
                    public void onChanged(ThirdJoinStatus state) {
                        LogUtil.d(TAG, "third meeting join status observe state =" + state);
                        // Reads the field once so the handler uses one consistent instance for
                        // this callback.
                        BrimeZoViewModel vm = mBrimeZoViewModel;
                        FragmentActivity activity = getHostActivity();
                        if (activity != null && state != null) {
                            try {
                                vm.handleJoinStatus(activity, state);
                            } catch (Exception e) {
                                ExceptionLogHelper.logException("BrimeZoViewModel", e);
                            }
                        }
                    }
                });
            } else if (commonApp.isMix()) {
                // Mix mode uses the shared view model held by KMixManager rather than creating
                // one.
                mKMixViewModel = KMixManager.viewModel;
                mKMixViewModel.getRequestStatusData().observe(getHostActivity(), new Observer<ThirdRequestStatus>() {
                    @Override
                    public void onChanged(ThirdRequestStatus requestStatus) {
                        LogUtil.d(TAG, "third meeting request status observe");
                        FragmentActivity activity = getHostActivity();
                        if (activity != null && requestStatus != null) {
                            try {
                                mKMixViewModel.handleRequestStatus(activity, requestStatus);
                            } catch (Exception e) {
                                ExceptionLogHelper.logException("MixThirdViewModel", e);
                            }
                        }
                    }
                });

                mKMixViewModel.getJoinStatusData().observe(getHostActivity(), new Observer<ThirdJoinStatus>() {
                    @Override
                    public void onChanged(ThirdJoinStatus state) {
                        LogUtil.d(TAG, "third meeting join status observe state =" + state);
                        // Same single read of the field as the third-party branch.
                        MixThirdViewModel vm = mKMixViewModel;
                        FragmentActivity activity = getHostActivity();
                        if (activity != null && state != null) {
                            try {
                                vm.handleJoinStatus(activity, state);
                            } catch (Exception e) {
                                ExceptionLogHelper.logException("MixThirdViewModel", e);
                            }
                        }
                    }
                });
            }

            // ViewModelProvider keyed on the activity returns the same instance for everything in
            // that activity.
            mMeetingViewModel = new ViewModelProvider(context).get(MeetingViewModel.class);
            // Saves each non-null switch map as JSON under SWITCH_CONFIG_KEY, which
            // handleSwitchConfig reads back on the next resume. Serialisation errors are logged
            // only.
            Observer<HashMap<String, Integer>> preSwitchObserver = map -> {
                try {
                    LogUtil.d(TAG, "preSwitchConfigWrap() called with: map = [" + map + "]");
                    if (map != null) {
                        SharedPrefsUtils.applyStringPreference(context, "SWITCH_CONFIG_KEY", new Gson().toJson(map));
                    }
                } catch (Exception e) {
                    ExceptionLogHelper.logException(TAG, e);
                }
            };
            // 以观察者的 identityHashCode 作为注册 key
            mMeetingViewModel.getPreSwitchConfig().observeWithKey(
                Integer.valueOf(System.identityHashCode(preSwitchObserver)), context, preSwitchObserver);
            // Fills the LiveData from stored prefs right after the observer is attached, with
            // missing defaults added.
            handleSwitchConfig(context);
        }
    }

    /**
     * Rebuilds the pre-meeting switch map from prefs. Missing or unparsable JSON gives an empty
     * map, and each absent key then gets a default, so the map that is set always has all four
     * keys.
     */
    private void handleSwitchConfig(Context context) {
        LogUtil.d(TAG, "handleSwitchConfig");
        if (mMeetingViewModel == null
            || mMeetingViewModel.getPreSwitchConfig() == null
            || context == null) {
            return;
        }
        String data = SharedPrefsUtils.getStringPreference(context, "SWITCH_CONFIG_KEY");
        StringPairLogger.log("handleSwitchConfig | db data is ", data, TAG);
        HashMap<String, Integer> map = null;
        if (data != null) {
            try {
                map = new Gson().fromJson(data,
                    new TypeToken<HashMap<String, Integer>>() {
                    }.getType());
            } catch (Exception e) {
                // A parse failure leaves map null, so the stored value is replaced by defaults.
                LogUtil.d(TAG, "handleSwitchConfig | parse data exception");
            }
        }

        if (map == null) {
            map = new HashMap<>();
        }

        // Only absent keys are filled in. For example, a stored {"camera":1} becomes camera=1,
        // microphone=0, speaker=1, camera_front=0, and the stored camera value is kept.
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

        // Runs on init and again on every onResume, so the LiveData is re-set from prefs each time
        // the host resumes.
        mMeetingViewModel.getPreSwitchConfig().setValue(map);

    }

    /**
     * 宿主侧传递 UA，会覆盖 sdk 中的 UA
     *
     * @param userAgent ua
     * @return TabMeetingWrap（链式调用）
     */
    @Override
    public TabMeetingWrap setUA(String userAgent) {
        // The stored copy is padded, so "Foo/1.0" becomes " Foo/1.0 ", while AppUtil and
        // MeetingSDKApp receive the raw value.
        this.ua = " " + userAgent + " ";
        AppUtil.setUA(userAgent);
        MeetingSDKApp.getInstance().setMeetingUA(userAgent);
        return this;
    }

    /**
     * @param channel 渠道，为 null 时忽略
     * @return TabMeetingWrap（链式调用）
     */
    public TabMeetingWrap setChannel(String channel) {
        // A null channel leaves the previously set channel in place.
        if (channel != null) {
            MeetingSDKApp.getInstance().setChannel(channel);
        }
        return this;
    }

    @Override
    public boolean isComponentForeground() {
        // Always false for the tab wrap.
        return false;
    }

    /**
     * 通知宿主注销
     */
    public void requestLogout() {
        // Does nothing before init or after onDestroy has nulled the callback.
        if (mCallback != null) {
            mCallback.logout();
        }
    }

    /**
     * 传递 wpsSid，SDK 内部可以获取用户信息，开启会议
     *
     * @param wpsSid sid
     */
    @Override
    public TabMeetingWrap setWpsSid(String wpsSid) {
        // Stores the sid, then triggers account, privilege and config refreshes. The BrimeZo SDK
        // is initialised only if mBrimeZoViewModel exists, and initViewModel assigns it only in
        // third mode, so this should follow init.
        Log.d(TAG, "setWpsSid");
        this.wpsSid = wpsSid;
        MeetingSDKApp.getInstance().setWpsSid(wpsSid);
        ApiServer.getInstance().apiUsersRefresh();
        UserAccountManager.getInstance().getAccountInfo(true);
        MeetingSDKApp.getInstance().loadWpsPlusPrivilege();
        MeetingSDKApp.getInstance().updateSDKConfig();
        if ((CommonApp.INSTANCE.isRMeet() || CommonApp.INSTANCE.isXy()) && mBrimeZoViewModel != null) {
            mBrimeZoViewModel.initSDK();
        } else if (CommonApp.INSTANCE.isMix()) {
            if (mKMixViewModel != null) {
                mKMixViewModel.initSDK();
            }
        }
        // Both lookups receive mHost, which is null before init and after onDestroy.
        UserAccountManager.getInstance().getThirdUserId(mHost);
        UserAccountManager.getInstance().getAuthKey(mHost);
        return this;
    }

    @Override
    public void setStatusBarColor(String statusBarColor, boolean isLightIcon) {
    }

    /**
     * @param flag 页面标志值
     * @param url  h5 链接地址
     */
    @Override
    public void showFragment(int flag, String url) {
        // Same as the three-argument form with no extra bundle.
        showFragment(flag, url, null);
    }

    @Override
    public void showFragment(int flag, String url, Bundle arg) {
        ErrorCodeLogger.log("showFragment | flag = ", flag, " webUrl = ", url, TAG);
        // Intercepted flags are handled here and never reach openPage.
        if (INTERCEPT_PAGE.contains(flag)) {
            IntValueLogger.log(flag, "showFragment | contains flag = ", TAG);
            // Without a manager an intercepted flag is dropped; it does not fall back to openPage.
            if (mFragmentManager == null) {
                return;
            }
            switch (flag) {
                case 5:
                    try {
                        // Prevents stacking a second personal page. This relies on addFragment
                        // tagging the fragment with its class name.
                        if (mFragmentManager.findFragmentByTag(PersonalInfoFragment.class.getName())
                            != null) {
                            return;
                        }
                        BaseFragment fragment;
                        // A host-supplied bundle is reused and gets sid and ua written into it,
                        // replacing any values it already held under those keys.
                        if (arg != null) {
                            arg.putString("sid", wpsSid);
                            arg.putString("ua", ua);
                            fragment = PersonalInfoFragment.newInstance(arg);
                        } else {
                            fragment = PersonalInfoFragment.newInstance(wpsSid, ua);
                        }
                        // The fragment receives both the host callback and this wrap as its
                        // fragment callback.
                        fragment.setCallback(mCallback);
                        fragment.setFragmentCallback(this);
                        addFragment(fragment, true);
                    } catch (Exception e) {
                        // Failures while building the page are printed and logged, then the method
                        // returns like a success.
                        e.printStackTrace();
                        LogUtil.e(TAG, "showFragment | have exception");
                    }
                    break;
                case 20:
                    try {
                        // Opens with a title bar and an empty title, through the same start-helper
                        // path as the other web pages.
                        showWebFragment("https://meeting.service.example/meeting/m/complain", true, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "showFragment | have exception");
                    }
                    break;
            }
            return;
        }

        // Any other flag is launched through the start helper.
        openPage(flag, url, arg);
    }

    /**
     * Every start-helper launch in this class sends the same callback, host, sid, ua and channel;
     * only the intent type and its extras differ. Here the flag and bundle travel as
     * INTENT_KEY_FLAG and INTENT_KEY_BUNDLE under OPEN_PAGE_JUMP_TYPE.
     */
    private void openPage(int flag, String url, Bundle arg) {
        LogUtil.d(TAG, "openPage | flag = " + flag + " webUrl = " + url);
        KMeeting.getInstance().getStartHelper()
            .setCallback(MeetingCallBackManager.getInstance().get())
            .setContext(mHost)
            .setWpssid(wpsSid)
            .setUa(ua)
            .setWebUrl(url)
            .setIntentParams("MeetingIntentType_key", "OPEN_PAGE_JUMP_TYPE")
            .setIntentParams("INTENT_KEY_FLAG", flag)
            .setIntentBundle("INTENT_KEY_BUNDLE", arg)
            .setChannel(MeetingSDKApp.getInstance().getChannel())
            .startMeeting();
    }

    /**
     * 打开录制相关的 H5 页面
     *
     * @param url                H5 链接地址
     * @param showTitleBar       是否显示标题栏
     * @param showTitleBarShadow 是否显示标题栏阴影
     * @param title              标题
     * @param rootUA             H5 加载的时候的UA
     */
    @Override
    public void showRecordWebFragment(String url, boolean showTitleBar, boolean showTitleBarShadow, String title, String rootUA) {
        openRecordWebPage(url, showTitleBar, showTitleBarShadow, title, rootUA);
    }

    /**
     * Like the full openWebPage, but under OPEN_RECORD_WEB_VIEW_JUMP_TYPE and without the pad-full
     * extra.
     */
    private void openRecordWebPage(String url, boolean showTitleBar, boolean showTitleBarShadow, String title, String rootUA) {
        LogUtil.d(TAG, "openRecordWebPage() called with: webUrl = [" + url + "], isShowTitle = [" + showTitleBar + "], isShowShadow = [" + showTitleBarShadow + "], title = [" + title + "], rootUA = [" + rootUA + "]");
        KMeeting.getInstance().getStartHelper()
            .setCallback(MeetingCallBackManager.getInstance().get())
            .setContext(mHost)
            .setWpssid(wpsSid)
            .setUa(ua)
            .setWebUrl(url)
            .setIntentParams("MeetingIntentType_key", "OPEN_RECORD_WEB_VIEW_JUMP_TYPE")
            .setIntentParams("intent_key_show_title", showTitleBar)
            .setIntentParams("intent_key_show_shadow", showTitleBarShadow)
            .setIntentParams("intent_key_title", title)
            .setIntentParams("intent_key_root_ua", rootUA)
            .setChannel(MeetingSDKApp.getInstance().getChannel())
            .startMeeting();
    }

    /**
     * @param url H5 链接地址
     */
    @Override
    public void showWebFragment(String url) {
        // Defaults: no title bar, no shadow, empty title and root UA, padFull false.
        openWebPage(url, false, false, "", "", false);
    }

    /**
     * @param url          H5 链接地址
     * @param showTitleBar 是否显示标题栏
     * @param title        标题
     */
    @Override
    public void showWebFragment(String url, boolean showTitleBar, String title) {
        openWebPage(url, showTitleBar, false, title, "", false);
    }

    /**
     * @param url                H5 链接地址
     * @param showTitleBar       是否显示标题栏
     * @param showTitleBarShadow 是否显示标题栏阴影
     * @param title              标题
     */
    @Override
    public void showWebFragment(String url, boolean showTitleBar, boolean showTitleBarShadow, String title) {
        openWebPage(url, showTitleBar, showTitleBarShadow, title, "", false);
    }

    /**
     * @param url                H5 链接地址
     * @param showTitleBar       是否显示标题栏
     * @param showTitleBarShadow 是否显示标题栏阴影
     * @param title              标题
     * @param rootUA             H5 加载的时候的UA
     */
    @Override
    public void showWebFragment(String url, boolean showTitleBar, boolean showTitleBarShadow, String title, String rootUA) {
        openWebPage(url, showTitleBar, showTitleBarShadow, title, rootUA, false);
    }

    /**
     * @param url                H5 链接地址
     * @param showTitleBar       是否显示标题栏
     * @param showTitleBarShadow 是否显示标题栏阴影
     * @param title              标题
     * @param rootUA             H5 加载的时候的UA
     * @param padFull            Pad 端是否全屏
     */
    @Override
    public void showWebFragment(String url, boolean showTitleBar, boolean showTitleBarShadow, String title, String rootUA, boolean padFull) {
        openWebPage(url, showTitleBar, showTitleBarShadow, title, rootUA, padFull);
    }

    @Override
    public void showWebFragment(Bundle arg) {
        openWebPage(arg);
    }

    @Override
    public void showMeetlessMobileWebView(@Nullable MeetlessMobileOpenParams params) {
        // First phase of a Meetless open: validate, get a request id from the coordinator and park
        // the params. The page itself is built later in onOpenAuthorized.
        FragmentManager fragmentManager = mFragmentManager;
        if (fragmentManager == null || params == null) {
            LogUtil.e(TAG, "打开 Tab Meetless 页面失败：FragmentManager 或参数为空");
            return;
        }
        if (fragmentManager.isDestroyed()) {
            LogUtil.e(TAG, "打开 Tab Meetless 页面失败：FragmentManager 已销毁");
            return;
        }
        // The session id must be non-empty; it is the key that onOpenAuthorized later compares
        // against request.getSessionKey().
        if (TextUtils.isEmpty(params.resolveSessionId())) {
            LogUtil.e(TAG, "打开 Tab Meetless 页面失败：缺少可用会话参数");
            return;
        }
        long requestId = MeetlessMobilePageCoordinator.requestOpen(
            meetlessPageHostId,
            params.resolveSessionId(),
            params.getSource(),
            meetlessPageHostController
        );
        // A non-positive id means the coordinator refused the open. Params parked for earlier
        // requests are left untouched.
        if (requestId <= 0L) {
            LogUtil.i(TAG, "Tab 首页 Meetless 页面打开请求被拒绝，不修改宿主已有待打开参数");
            return;
        }
        // Params are parked only after requestOpen returns, so an authorization delivered before
        // this put would find nothing and be treated as stale.
        pendingMeetlessOpenParams.put(requestId, params);
        LogUtil.i(TAG, "Tab 首页 Meetless 页面打开请求已接受：requestId=" + requestId);
    }

    /**
     * Web page described entirely by the bundle; no URL extra is set.
     */
    private void openWebPage(Bundle arg) {
        LogUtil.d(TAG, "openWebPage | arg = " + (arg == null ? "null" : arg.toString()));
        KMeeting.getInstance().getStartHelper()
            .setCallback(MeetingCallBackManager.getInstance().get())
            .setContext(mHost)
            .setWpssid(wpsSid)
            .setUa(ua)
            .setIntentParams("MeetingIntentType_key", "OPEN_WEB_VIEW_JUMP_TYPE")
            .setIntentBundle("INTENT_KEY_BUNDLE", arg)
            .setChannel(MeetingSDKApp.getInstance().getChannel())
            .startMeeting();
    }

    /**
     * Every web overload ends here, with its flags sent as intent extras under
     * OPEN_WEB_VIEW_JUMP_TYPE.
     */
    private void openWebPage(String url, boolean showTitleBar, boolean showTitleBarShadow, String title, String rootUA, boolean padFull) {
        LogUtil.d(TAG, "openWebPage() called with: webUrl = [" + url + "], isShowTitle = [" + showTitleBar + "], isShowShadow = [" + showTitleBarShadow + "], title = [" + title + "], rootUA = [" + rootUA + "]");
        KMeeting.getInstance().getStartHelper()
            .setCallback(MeetingCallBackManager.getInstance().get())
            .setContext(mHost)
            .setWpssid(wpsSid)
            .setUa(ua)
            .setWebUrl(url)
            .setIntentParams("MeetingIntentType_key", "OPEN_WEB_VIEW_JUMP_TYPE")
            .setIntentParams("intent_key_show_title", showTitleBar)
            .setIntentParams("intent_key_show_shadow", showTitleBarShadow)
            .setIntentParams("intent_key_title", title)
            .setIntentParams("intent_key_root_ua", rootUA)
            .setIntentParams("intent_key_pad_full", padFull)
            .setChannel(MeetingSDKApp.getInstance().getChannel())
            .startMeeting();
    }

    /**
     * Creates and registers the receiver only when none exists, so repeated resumes register once.
     * Exceptions are caught and ignored.
     */
    private void registerReceivers() {
        try {
            LogUtil.d(TAG, "registerReceivers");
            if (null == supportActionReceiver) {
                supportActionReceiver = new SupportActionReceiver();
                supportActionReceiver.register(mHost);

                supportActionReceiver.setCallback(
                    alertBean -> {
                        // Each received alert is shown against mHost through ApiSupportManager; a
                        // null alert is only logged.
                        StringBuilderLogger.log(new StringBuilder("supportActionReceiver callBack alertBean = "), alertBean == null ? "null" : alertBean.toString(), TAG);
                        if (alertBean != null) {
                            ApiSupportManager.Companion.getInstance().showAlert(mHost, alertBean);
                        }
                    }
                );
            }
        } catch (Exception e) {

        }
    }

    /**
     * 结束回调 CallBack 数据回调处理。这里应该在宿主的 onDestroyed 内进行相关的处理
     */
    @Override
    public void onDestroy() {
        // isActive is cleared first so update() ignores events that arrive during teardown.
        LogUtil.d(TAG, "onDestroy");
        isActive = false;
        TabMeetingWrapManager.getInstance().clear();
        // The pending open is cancelled before the params are cleared, so a late coordinator
        // callback finds no params.
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId);
        pendingMeetlessOpenParams.clear();
        try {
            // The listener is removed while mFragmentManager is still set; after the manager is
            // nulled it could no longer be reached.
            if (mFragmentManager != null && homeBackStackChangedListener != null) {
                mFragmentManager.removeOnBackStackChangedListener(homeBackStackChangedListener);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("移除 Tab 首页返回栈监听异常："), TAG);
        }
        homeBackStackChangedListener = null;
        // From here on, turnToFragment and the Meetless paths return early.
        mFragmentManager = null;

        mHost = null;
        mCallback = null;
        SimpleEventBus.getInstance().unRegister(this);
    }

    /**
     * 宿主 onResume 处理逻辑，调用生命周期函数
     */
    @Override
    public void onResume() {
        try {
            LogUtil.d(TAG, "onResume");
            // isActive is set before the foreground flag is recomputed, so the resume report can
            // be true. handleSwitchConfig re-sets the switch map from prefs on every resume.
            isActive = true;
            AppUtil.getInstance().onCreate();
            registerReceivers();
            handleSwitchConfig(mHost);
            updateTabHomeForeground("TAB_HOST_RESUME");
        } catch (Exception e) {
            ExceptionLogger.logException(e, TraceBuilder.appendStackTrace("Tab 宿主恢复时更新首页状态异常：", e), TAG);
        }
    }

    /**
     * 宿主 onPause 处理逻辑，调用生命周期函数
     */
    @Override
    public void onPause() {
        try {
            LogUtil.d(TAG, "onPause");
            // isActive is cleared before the report, so the home page is reported as not
            // foreground while paused.
            isActive = false;
            updateTabHomeForeground("TAB_HOST_PAUSE");
            AppUtil.getInstance().onDestroy();
            unRegisterReceivers();
        } catch (Exception e) {
            ExceptionLogger.logException(e, TraceBuilder.appendStackTrace("Tab 宿主暂停时更新首页状态异常：", e), TAG);
        }
    }

    private void unRegisterReceivers() {
        LogUtil.d(TAG, "unRegisterReceivers");
        try {
            if (null != supportActionReceiver) {
                // The callback is cleared before unregistering, so a late broadcast cannot show an
                // alert.
                supportActionReceiver.setCallback(null);
                supportActionReceiver.unregister(mHost);
                supportActionReceiver = null;
            }
        } catch (Exception e) {

        }
    }


    @Override
    public FragmentActivity getHostActivity() {
        return mHost;
    }

    @Override
    public int getContainerId() {
        // Container that turnToFragment adds or replaces fragments in.
        return R.id.fl_container;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Events delivered while paused or destroyed are dropped, not queued.
        if (!isActive) {
            return;
        }
        // The event checks are independent ifs rather than else-ifs; since each compares against a
        // different string, at most one matches a given event.
        if (data instanceof HttpEvent) {
            MessageEntity entity = (HttpEvent) data;
            if ("http_event_logout".equals(entity.event)) {
                LogUtil.d(TAG, "update | event is logout");
                requestLogout();
            }
            if ("http_event_data_collect".equals(entity.event)) {
                try {
                    // The body cast sits inside the try, so a body of the wrong type is only
                    // printed.
                    DataCollectBean body = (DataCollectBean) ((HttpEvent) data).body;
                    if (body != null) {
                        DataCollectionUtils.onEvent(body.event, body.attributes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("http_event_api_support".equals(entity.event)) {
                LogUtil.d(TAG, "update | event is support");
                ApiSupportManager.Companion.getInstance().apiSupportAction(getHostActivity(), entity.body.toString());
            }
            if ("http_event_isv_app_uninstall".equals(entity.event)) {
                // Receives mFragmentManager, which is null after onDestroy.
                AppIsvManager.getInstance().doAction(mFragmentManager);
            }
            if ("ak_sk_token_expire".equals(entity.event)) {
                LogUtil.d(TAG, "update | event is ak sk token is expire");
                KMeeting.getInstance().tokenWillExpire();
            }
            if ("ak_sk_token_expire_ed".equals(entity.event)) {
                KMeeting.getInstance().tokenExpired();
            }
        }
    }

    /**
     * 二维码扫描结果回调，当收到扫描二维码结果的时候，调用该方法！
     *
     * @param qrCodeResult 二维码扫描结果
     */
    @Override
    public void onScanSuccess(@NonNull String qrCodeResult) {
        LogUtil.d(TAG, "onScanSuccess | qrCode = " + qrCodeResult);
        // Without a network, only a toast is shown and the code is not parsed.
        if (!NetUtil.isUsingNetwork()) {
            ToastUtil.showCenterToast(cn.norvavio.yun.meetingbase.R.string.meetingbase_network_error_tips);
            return;
        }
        CommonApp commonApp = CommonApp.INSTANCE;
        // Third mode passes the code to BrimeZo (skipped if the view model is missing); every
        // other mode parses it with ScanCodeParser.
        if (commonApp.isThird()) {
            if (mBrimeZoViewModel != null) {
                mBrimeZoViewModel.handleScanCode(qrCodeResult);
            }
        } else {
            ScanCodeParser.parseScanCode(qrCodeResult, this, mCallback);
        }
    }


    /**
     * 跳转会议
     *
     * @param accessCode 会议码
     * @param webUrl     webUrl
     * @param params     启动会议额外参数
     */
    @Override
    public void enterMeetingByCode(String accessCode, String webUrl, Map<String, String> params) {
        // Same as the four-argument form with isOuterEnter false.
        enterMeetingByCode(accessCode, webUrl, params, false);
    }

    /**
     * 跳转会议
     *
     * @param accessCode  会议码
     * @param webUrl      webUrl
     * @param params      启动会议额外参数
     * @param isOuterEnter 是否是外部第三方进入
     */
    @Override
    public void enterMeetingByCode(String accessCode, String webUrl, Map<String, String> params, final boolean isOuterEnter) {
        // A positive state blocks entry. Only state 1 inside a tab host reopens the meeting page
        // through showFragment(1, webUrl); any other positive state just returns.
        int meetingState = isInMeetingByEnterMeeting(webUrl, accessCode);
        LogUtil.d(TAG, "enterMeetingByCode() called with: access_code = [" + accessCode + "], webUrl = [" + webUrl + "], params = [" + (params == null ? "null" : params.toString()) + "]isOuterEnter = [" + isOuterEnter + "] meetingState = [" + meetingState + "]");
        if (meetingState > 0) {
            // Defaults to false when the callback is missing or isTab throws.
            boolean isTab = false;
            try {
                if (mCallback != null) {
                    isTab = mCallback.isTab();
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("isTab error: "), TAG);
            }
            if (meetingState == 1 && isTab) {
                showFragment(1, webUrl);
            }
            return;
        }
        // The state is set to ENTER_ING before entry starts. EnterResultListener reports the final
        // outcome back through MeetingSDKApp.
        MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.ENTER_ING);
        // A new util and listener are created for each attempt, so no state carries over between
        // entries.
        MeetingEnterUtil mMeetingEnterUtil = new MeetingEnterUtil(this, mCallback, new EnterResultListener());
        mMeetingEnterUtil.enterMeeting(accessCode, webUrl, "", params, isOuterEnter);
    }

    /**
     * 全局判断是否在会议中
     *
     * @return 是否在会议中
     */
    @Override
    public boolean isInMeeting() {
        // Delegates to the web meeting wrap; without one, no meeting is considered active.
        WebMeetingWrap webMeetingWrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
        if (webMeetingWrap == null) {
            return false;
        }
        return webMeetingWrap.isInMeeting();
    }

    /**
     * 根据 url 判断是否在会议中
     *
     * @param url        url
     * @param access_code 会议码
     * @return 是否在会议中
     */
    @Override
    public boolean isInAgoraMeeting(String url, String access_code) {
        WebMeetingWrap webMeetingWrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
        if (webMeetingWrap == null) {
            return false;
        }
        return webMeetingWrap.isInAgoraMeeting(url, access_code);
    }

    /**
     * 全局判断是否在投屏中
     *
     * @return 是否在投屏中
     */
    @Override
    public boolean isProjectionProceed() {
        return false;
    }

    /**
     * 跳转会议前判断是否可以进入会议
     *
     * @param url        h5 链接地址
     * @param access_code 会议码
     * @return 会议状态，0 为可以进入
     */
    @Override
    public int isInMeetingByEnterMeeting(String url, String access_code) {
        // Without a WebMeetingWrap this returns 0 (entry allowed), unless mix mode's view model
        // reports a meeting in progress, which returns 2 and shows a toast. With a wrap, the wrap
        // decides.
        WebMeetingWrap webMeetingWrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
        if (webMeetingWrap == null) {
            boolean isCanEnterMeeting = true;
            int meetingState = 0;
            CommonApp commonApp = CommonApp.INSTANCE;
            if (commonApp.isMix()) {
                MixThirdViewModel vm = KMixManager.viewModel;
                if (vm != null && vm.isInMeeting()) {
                    isCanEnterMeeting = false;
                    meetingState = 2;
                }
            }
            if (!isCanEnterMeeting) {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_already_in_meeting_no_jump));
            }
            return meetingState;
        }
        return webMeetingWrap.isInMeetingByEnterMeeting(url, access_code);
    }

    /**
     * 请使用 TabMeetingWrap 提供的 loadImage 方法加载 h5 地址
     *
     * @param imageUrl       h5 图片地址
     * @param target         显示图片地址
     * @param defaultResId   异常图片
     */
    @Override
    public void loadImage(String imageUrl, ImageView target, int defaultResId) {
        LogUtil.d(TAG, "loadImage() called with: url = [" + imageUrl + "], target = [" + target + "], defaultResId = [" + defaultResId + "]");
        // A destroyed host gets no Glide request.
        if (AppUtil.isDestroy(mHost)) {
            return;
        }
        try {
            GlideUrl glideUrl = null;
            if (!TextUtils.isEmpty(imageUrl)) {
                // On V7 servers the URL carries a Cookie header with the stored sid; a null sid is
                // concatenated as the text null.
                if (ServerEnvManager.INSTANCE.isV7()) {
                    glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                        .addHeader("Cookie", "wps_sid=" + wpsSid)
                        .build());
                } else {
                    // An empty or null URL leaves glideUrl null, so Glide receives the raw string.
                    glideUrl = new GlideUrl(imageUrl);
                }
            }
            // -1 selects the default avatar as both placeholder and error image; any other id is
            // used for both. thumbnail(0.3f) loads a 30%-size preview first.
            if (defaultResId != -1) {
                Glide.with(mHost)
                    .load(glideUrl != null ? glideUrl : (Object) imageUrl)
                    .thumbnail(0.3f)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .into(target);
            } else {
                Glide.with(mHost)
                    .load(glideUrl != null ? glideUrl : (Object) imageUrl)
                    .thumbnail(0.3f)
                    .placeholder(R.drawable.ic_index_default_avatar)
                    .error(R.drawable.ic_index_default_avatar)
                    .into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调特殊处理之后的 H5 链接
     *
     * @param webUrl h5 链接地址
     * @param title  H5 标题
     */
    @Override
    public void actualShowMeetingFragment(String accessCode, String webUrl, String title) {
        // With a linked TV, the meeting is sent to the TV and a loading dialog waits up to 10000
        // ms, showing the no-response text if nothing comes back. Otherwise the meeting page opens
        // locally as flag 1.
        boolean isTVLink = TVWebSocketManager.getInstance().isLinkedTv();
        if (isTVLink) {
            TVWebSocketManager.getInstance().sendStartMeetingTV(accessCode, webUrl, title, 1, 1, -1);
            LoadingDialog loadingDialog = new LoadingDialog(getHostActivity());
            loadingDialog.setFromTag("TVWebSocketMessageCallback");
            loadingDialog.setLoadingTxt(AppUtil.getString(R.string.meetingsdk_tv_waiting_join));
            loadingDialog.setOverTimeConfig(10000L, AppUtil.getString(R.string.meetingsdk_tv_no_response));
            loadingDialog.show();
        } else {
            showFragment(1, webUrl);
        }
    }

    /**
     * Below API 23 this always returns true without asking. Otherwise the callback runs
     * execAction, then, unless the host is destroyed, reports this permission to
     * onRequestPermissionsResult with its current grant state.
     */
    public boolean checkSelfPermission(
        final FragmentActivity activity,
        final String permission,
        final int requestCode,
        final boolean isAddAction,
        final Runnable execAction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean checkResult = PermissionTool.checkSelfPermission(
                activity,
                permission,
                requestCode,
                isAddAction,
                new Runnable() {
                    @Override
                    public void run() {
                        if (execAction != null) {
                            execAction.run();
                        }
                        if (AppUtil.isDestroy(mHost)) {
                            return;
                        }
                        TabMeetingWrap.this.onRequestPermissionsResult(
                            requestCode,
                            new String[]{permission},
                            new int[]{ContextCompat.checkSelfPermission(activity, permission)}
                        );
                    }
                }
            );
            // The value returned is PermissionTool's immediate check; the callback reports the
            // result again later.
            BooleanLogger.logWithFlag("checkSelfPermission is granted:", TAG, checkResult);
            return checkResult;
        } else {
            LogUtil.d(TAG, "checkSelfPermission is granted: true");
            return true;
        }
    }
}
