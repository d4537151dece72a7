/*
 * Runs one chat call from setup to teardown. The constructor registers two receivers with the
 * activity and requests the call's meeting info. enterMeeting subscribes to the event bus, builds
 * the controllers and records them in lifecycleCtrls, and every lifecycle method then passes the
 * call to those entries in insertion order. doAction starts observing socket events, RTC info and
 * call state, which drive joining RTC (joinMeeting, joinMeetingCore) and leaving through
 * exitMeeting and destroyData. Call buttons go out on the web socket of the bound ChatCallService,
 * and hasDestroyed lets destroyData's teardown run only once.
 */
package cn.norvavio.yun.meetingsdk.chatcall.engine;

import chatcall.ChatCallNotificationReceiver;
import chatcall.ChatCallReceiver;
import chatcall.ChatCallStatusViewModel;

import app.meeting.entry.NotifyPermissionManager;
import app.bridge.ChatCallWssController;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.data.repository.MeetingDataRepository;


import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData;
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.kit.UpdateChatCallCallback;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.MeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe.DynaSubScribeCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe.IDynaSubScribeCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEChatCallPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEFoldScreenPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.EnginePluginType;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bean.MeetingViewBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Engine for a chat call. Its registry, callback list and receivers are dropped in destroyMeeting,
 * and several methods afterwards either recreate them (getMeetingData, registerRtcCallBack,
 * initView) or null-check them.
 */
public final class ChatCallEngine extends NoOpChatCallEngine implements UpdateChatCallCallback {

    /**
     * The same literal tag is written out in observerEventNotify and SimpleMeetingInfoCallback, so
     * log lines from both classes share one tag.
     */
    private static final String TAG = "MeetingEngineBase";

    /**
     * Carries the callParams set in the constructor, whose access code fetchMeetingInfo and the
     * RTC join info read. destroyMeeting clears and nulls it, and getMeetingData then creates a
     * blank one without callParams.
     */
    public MeetingData localMeetingData;

    /**
     * Weak, so the engine does not hold the activity alive. destroyMeeting nulls it, and
     * getActivity returns null from then on.
     */
    public WeakReference<FragmentActivity> activityRef;

    public MeetingViewManager viewManager = null;

    /**
     * Controllers and child views keyed by Class; every value is cast to IMeetingLifeCycle when
     * the lifecycle loops run. LinkedHashMap iterates in insertion order, so callbacks reach
     * entries in the order they were put. A repeated key replaces the value but keeps its first
     * position.
     */
    public LinkedHashMap lifecycleCtrls = new LinkedHashMap();

    /**
     * Listeners added through registerRtcCallBack. initCtrollers hands this list object to
     * RtcCallbackDispatcher, and destroyMeeting clears and nulls it.
     */
    public ArrayList rtcCallBacks = new ArrayList();

    public MainChatCallFragment chatCallFragment;

    public final FragmentManager fragmentManager;

    /**
     * Permission checks and keep-screen-on requests are delegated here; without it
     * checkSelfPermission answers false and keepScreenOn does nothing.
     */
    public final IWebMeetingCallback webMeetingCallback;

    /**
     * Bound to the main looper, so both runOnUiThread overloads run their runnables on the UI
     * thread whichever thread posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so isChatOver sees it from any thread. It is set only after destroyData has
     * finished its whole teardown.
     */
    public volatile boolean hasDestroyed = false;

    /**
     * Given to the RTC controller in initCtrollers. It looks up rtcHelper each time it is asked
     * rather than capturing it, and returns null when no dispatcher was built (any call type other
     * than 0).
     */
    public IMeetingRtcCtrlCallBack rtcCtrlCallBack = new IMeetingRtcCtrlCallBack() {
        @Override
        public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
            // Read into a local once so that the null check and the field access see the same
            // dispatcher.
            RtcCallbackDispatcher helper = rtcHelper;
            return helper != null ? helper.callbackForwarder : null;
        }
    };

    /**
     * Created with this engine and registered with the activity in the constructor; destroyMeeting
     * unregisters it, but only while the activity is still reachable.
     */
    public ChatCallReceiver audioRouteHelper;
    public ChatCallNotificationReceiver networkStateHelper;
    /**
     * Filled in asynchronously by the lifecycle observer in getMeetingVM, so it can stay null
     * after the first call.
     */
    public MeetingDataViewModel viewModel;
    /**
     * Built only in initCtrollers, and only when the call type is 0.
     */
    public RtcCallbackDispatcher rtcHelper;
    /** A one-to-one call's plugin: the accept, connected once both sides joined RTC, the call's end; null for other calls. */
    public MEChatCallPlugin chatCallPlugin;

    /**
     * callParams must be stored before fetchMeetingInfo at the end, because that request reads the
     * access code from localMeetingData.
     */
    public ChatCallEngine(
            EnginePluginType pluginType,
            FragmentActivity activity,
            MainChatCallFragment chatCallFragment,
            FragmentManager fragmentManager,
            IWebMeetingCallback webMeetingCallback,
            StartChatCallHelper.CallParams callParams) {

        super(pluginType, activity, chatCallFragment, fragmentManager, webMeetingCallback);

        this.activityRef = new WeakReference<>(activity);
        this.fragmentManager = fragmentManager;

        this.chatCallFragment = chatCallFragment;
        this.webMeetingCallback = webMeetingCallback;

        localMeetingData = new MeetingData();
        localMeetingData.callParams = callParams;
        hasDestroyed = false;
        // Only a CHAT_CALL_TYPE engine gets the plugin. For other types chatCallPlugin stays null,
        // so doAction's onCreateViewed and the speaker button skip it.
        if (pluginType == EnginePluginType.CHAT_CALL_TYPE) {
            chatCallPlugin = new MEChatCallPlugin(activity, this, chatCallFragment, fragmentManager, webMeetingCallback);
            chatCallPlugin.onCreate();
        }

        if (audioRouteHelper == null) audioRouteHelper = new ChatCallReceiver(this);
        if (networkStateHelper == null) networkStateHelper = new ChatCallNotificationReceiver(this);

        // Receivers are registered only while the weak reference still yields an activity;
        // otherwise they exist but are left unregistered.
        if (activityRef != null) {
            FragmentActivity mActivity = activityRef.get();
            if (mActivity != null) {
                audioRouteHelper.register(mActivity);
                networkStateHelper.register(mActivity);
            }
        }

        fetchMeetingInfo();
    }

    /**
     * Synchronized, so exits from socket callbacks and from the UI cannot run the teardown at the
     * same time. super.destroyData runs on every call, even when the guard below skips the rest.
     * The data is marked out of meeting and set to -1, which needReJoinAgoraChannel treats as
     * needing a rejoin.
     */
    @Override
    public synchronized void destroyData() {
        super.destroyData();
        if (hasDestroyed) {
            LogUtil.i(TAG, "skip destroyData(), hasDestroyData");
            return;
        }
        LogUtil.i(TAG, "destroyData()");
        MeetingDataBase data = getMeetingData();
        if (data != null) {
            data.inMeeting = false;
            //rtc未加入频道
            data.rtcJoinChannelState = -1;
        }
        // Must come before destroyMeeting, which nulls lifecycleCtrls and localMeetingData; in the
        // reverse order the controllers would never get leaveMeeting.
        leaveMeeting();
        destroyMeeting();
        finishMeeting();
        hasDestroyed = true;
    }

    /**
     * Unregisters from the event bus first, so that no NotifyBeanBus arrives while the rest is
     * torn down. It then destroys the plugin, unregisters the receivers, cancels PCM recording and
     * calls destroyMeeting on each registered controller before any references are dropped.
     */
    @Override
    public void destroyMeeting() {
        LogUtil.i(TAG, "lifecycle destroyMeeting");
        super.destroyMeeting();

        EventBusHelper.getInstance().unregister(this);
        if (chatCallPlugin != null) {
            chatCallPlugin.onDestroy();
            chatCallPlugin = null;
        }

        if (activityRef != null) {
            FragmentActivity mActivity = activityRef.get();
            if (audioRouteHelper != null && mActivity != null) {
                audioRouteHelper.unregister(mActivity);
            }
            if (networkStateHelper != null && mActivity != null) {
                networkStateHelper.unregister(mActivity);
            }
        }

        PcmRecordHelper.getInstance().cancel();
        // Every controller gets destroyMeeting here, before the map is cleared and nulled below.
        if (lifecycleCtrls != null && lifecycleCtrls.size() > 0) {
            Set<Class> aClassSet = lifecycleCtrls.keySet();
            for (Class aClass : aClassSet) {
                IMeetingLifeCycle meetingCtrl = (IMeetingLifeCycle) lifecycleCtrls.get(aClass);
                meetingCtrl.destroyMeeting();
            }
        }

        LogUtil.i(TAG, "onCleared");
        // With viewManager null, the back-button methods and removeChildViews do nothing from here
        // on.
        viewManager = null;

        if (lifecycleCtrls != null) {
            lifecycleCtrls.clear();
            lifecycleCtrls = null;
        }
        if (rtcCallBacks != null) {
            rtcCallBacks.clear();
            rtcCallBacks = null;
        }

        rtcCtrlCallBack = null;

        if (localMeetingData != null) {
            localMeetingData.onCleared();
            localMeetingData = null;
        }

        // From here on getActivity and getRootView return null, and the views' lifecycle owner is
        // no longer available through chatCallFragment.
        activityRef = null;
        chatCallFragment = null;
        DataEngine.INSTANCE.destroyFromMeeting();
    }

    /**
     * Registers the manager under its own class key. Then, for each tag in mTagList, it hands the
     * child view this engine, adds the child as a fragment in the tag's container under the same
     * tag, and registers the child's IMeetingView under its aClass key. removeChildViews later
     * finds the fragments by these tags.
     */
    @Override
    public void initView(MeetingViewManager meetingViewManager) {

        LogUtil.i(TAG, "initView");
        super.initView(meetingViewManager);

        this.viewManager = meetingViewManager;
        if (lifecycleCtrls == null) {
            lifecycleCtrls = new LinkedHashMap();
        }
        lifecycleCtrls.put(MeetingViewManager.class, this.viewManager);
        MeetingViewManager viewManager = this.viewManager;
        if (viewManager != null) {
            List<String> tags = viewManager.mTagList;
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    MeetingViewBean viewBean = this.viewManager.getFragmentBeanByTag(tag);
                    if (viewBean == null) {
                        continue;
                    }
                    MeetingChildBaseView meetingView = viewBean.meetingChildBaseView;
                    if (meetingView == null) {
                        continue;
                    }
                    meetingView.setMeetingEngine(this);
                    if (this.viewManager != null && fragmentManager != null && !TextUtils.isEmpty(tag)) {
                        int conterID = this.viewManager.getContainerId(tag);
                        // A container id of 0 means the fragment is not added, but the view still
                        // gets the engine and is registered below.
                        if (conterID != 0) {
                            try {
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                if (fragmentTransaction != null) {
                                    fragmentTransaction.add(conterID, meetingView, tag);
                                    // commitAllowingStateLoss does not throw after the activity
                                    // has saved its state, and it is scheduled rather than run at
                                    // once. Each tag gets its own transaction.
                                    fragmentTransaction.commitAllowingStateLoss();
                                }
                            } catch (Exception e) {
                                // A failing add is logged and the loop goes on with the next tag,
                                // so one bad view does not block the others.
                                ExceptionLogHelper.logException(TAG, e);
                            }

                        }
                    }
                    IMeetingView meetingCtrl = viewBean.iMeetingView;
                    if (meetingCtrl != null && viewBean.aClass != null) {
                        if (lifecycleCtrls == null) {
                            lifecycleCtrls = new LinkedHashMap();
                        }
                        lifecycleCtrls.put(viewBean.aClass, meetingCtrl);
                    }
                }
            }
        }
    }

    /**
     * Runs from enterMeeting. The RTC controller and its callback dispatcher are built only for
     * call type 0; otherwise mMeetingRtcCtrl keeps whatever value the superclass gave it.
     * DynaSubScribeCtrl is always created and is given mMeetingRtcCtrl even if that is null. Both
     * are put into lifecycleCtrls after any views that initView already added.
     */
    @Override
    public void initCtrollers() {

        LogUtil.i(TAG, "initCtrollers");

        super.initCtrollers();

        CallStatusData callStatusData = ChatCallStatusViewModel.INSTANCE.getCallStatusData();
        // The same call-type check gates the RTC join in joinMeeting and joinMeetingCore.
        if (callStatusData != null && callStatusData.getCallTYpe() == 0) {
            //音视频会议控制
            MeetingRtcCtrl rtcCtrl = new MeetingRtcCtrl(this);
            mMeetingRtcCtrl = rtcCtrl;
            // The dispatcher is what rtcCtrlCallBack's getKSRtcCallBackAdapter reaches through
            // callbackForwarder.
            rtcHelper = new RtcCallbackDispatcher(this, rtcCtrl, rtcCallBacks);
        }

        if (mMeetingRtcCtrl != null) {
            mMeetingRtcCtrl.setCallBack(rtcCtrlCallBack);
            if (lifecycleCtrls == null) {
                lifecycleCtrls = new LinkedHashMap();
            }
            lifecycleCtrls.put(IMeetingRtcCtrl.class, mMeetingRtcCtrl);
        }
        mDynaSubScribeCtrl = new DynaSubScribeCtrl(this);
        mDynaSubScribeCtrl.setRTCCallBack(mMeetingRtcCtrl);
        if (lifecycleCtrls == null) {
            lifecycleCtrls = new LinkedHashMap();
        }
        lifecycleCtrls.put(IDynaSubScribeCtrl.class, mDynaSubScribeCtrl);
    }

    /**
     * Records both values locally first, then uploads only status over the socket. mMeetingWSSCtrl
     * is assigned only on wss.connect.success or when observerData finds the call already under
     * way; before that, only the local record changes.
     */
    @Override
    public void updateLocalAudioStatus(int status, int deviceStatus) {
        LogUtil.d(TAG, "chatCallEngine -> updateLocalAudioStatus() called with: status = [" + status + "], fromType = [" + deviceStatus + "]");
        DataEngine.INSTANCE.getDataHelper().setLocalUserAudioStatus(status, deviceStatus);

        if (this.mMeetingWSSCtrl != null) {
            this.mMeetingWSSCtrl.uploadAudioStatus(status);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        // Null once destroyMeeting has dropped the reference or the activity has been collected.
        return (FragmentActivity) (activityRef == null ? null : activityRef.get());
    }

    @Override
    public IMeetingMainView getMainView() {
        return this.chatCallFragment;
    }

    /**
     * Never returns null: after destroyMeeting it lazily creates a fresh MeetingData, which has no
     * callParams.
     */
    @Override
    public MeetingData getMeetingData() {
        if (localMeetingData == null) {
            localMeetingData = new MeetingData();
        }
        return localMeetingData;
    }

    @Override
    public void showTopBackBt() {
        LogUtil.d(TAG, "showTopBackBt() called");
        if (viewManager != null) {
            viewManager.showBackBt();
        }
    }

    @Override
    public MeetingDataRepository getDataRepository() {
        // Depends on getMeetingVM already holding a view model; see there for when it is still
        // null.
        return getMeetingVM().getDataRepository();
    }

    @Override
    public void runOnUiThread(Runnable runnable, long delayMillis) {
        // A null runnable is dropped silently.
        if (mainHandler == null || runnable == null) {
            return;
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        if (mainHandler == null || runnable == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    @Override
    public void hideTopBackBt() {
        LogUtil.d(TAG, "hideTopBackBt() called");
        if (viewManager != null) {
            viewManager.hideBackBt();
        }
    }

    @Override
    public boolean checkAudioPermission() {
        // Request code 301 is the one onRequestPermissionsResult handles as the microphone. Here
        // the flag logged as autoGranted is false, whereas requestAudioPermission passes true. The
        // answer comes from webMeetingCallback.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, false);
    }

    @Override
    public void checkNotificationPermissionAndShowTips() {
        String notificationChannelId = KMeeting.getInstance().getNotificationChannelId();
        // Uses the notification channel id configured on KMeeting; getActivity may already be null
        // after teardown.
        NotifyPermissionManager.InstanceHolder.instance.checkAndTipsIfNeed2(getActivity(), notificationChannelId);
    }

    @Override
    public IMeetingRtcCtrl getRtcCtrl() {
        return mMeetingRtcCtrl;
    }

    /**
     * Looks the socket up again on every call rather than caching it. It returns null until
     * ChatCallManager's service binder is set, which is why every call-button handler checks for
     * null.
     */
    @Override
    public IMeetingWSSCtrl getWebSocketCtrl() {
        ChatCallManager chatCallManager;
        // The singleton is fetched while holding the ChatCallManager class lock.
        synchronized (ChatCallManager.class) {
            chatCallManager = ChatCallManager.Companion.getInstance();
        }
        ChatCallService.ChatCallBinder binder = chatCallManager.chatService;
        return binder != null ? binder.getService().getWebSocketClient() : null;
    }

    @Override
    public View getRootView() {
        if (chatCallFragment == null) {
            return null;
        }
        return chatCallFragment.getRootView();
    }

    /**
     * Call this only after the fragment's view exists: observerData asks for the view lifecycle
     * owner, and Fragment.getViewLifecycleOwner throws before a view is created. The plugin and
     * the RTC controller are then told the view is ready, and the meeting view is shown last.
     */
    @Override
    public void doAction() {
        LogUtil.i(TAG, "doAction");
        super.doAction();
        observerData();
        if (chatCallPlugin != null) {
            chatCallPlugin.onCreateViewed();
        }
        if (mMeetingRtcCtrl != null) {
            mMeetingRtcCtrl.onCreateViewed();
        }
        showMeetingView();
    }

    @Override
    public LifecycleOwner getViewLifecycleOwner() {
        // Null when chatCallFragment is null or is not a Fragment.
        return (chatCallFragment instanceof Fragment) ?
                ((Fragment) chatCallFragment).getViewLifecycleOwner() : null;
    }

    /**
     * Lazy and possibly asynchronous. The first call registers a lifecycle observer on the
     * activity, and the view model is created in that observer's onCreate. If the activity is
     * already created, LifecycleRegistry delivers onCreate while the observer is being added, so
     * the first call already returns it. Otherwise it returns null until then. It also returns
     * null when the fragment has no activity.
     */
    @Override
    public MeetingDataViewModel getMeetingVM() {
        if (viewModel == null) {
            if (chatCallFragment instanceof Fragment) {
                Fragment fragment = (Fragment) chatCallFragment;
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) return null;

                DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {

                    @Override
                    public void onCreate(@NonNull LifecycleOwner owner) {
                        if (viewModel == null) {
                            // Scoped to the activity, so this is the same instance that other
                            // ViewModelProvider lookups on this activity get. The null check stops
                            // a second pending observer from replacing it.
                            viewModel = new ViewModelProvider(activity,
                                    new ViewModelProvider.NewInstanceFactory()
                            ).get(MeetingDataViewModel.class);
                        }
                        // Each observer removes itself after one use, so repeated early calls
                        // leave nothing registered.
                        owner.getLifecycle().removeObserver(this);
                    }
                };

                activity.getLifecycle().addObserver(lifecycleObserver);
            }
        }

        return viewModel;
    }

    @Override
    public void showRTCDeviceLocalDialog(int showRTCDeviceLA) {

    }

    /**
     * Subscribes to the event bus so observerEventNotify starts receiving events; destroyMeeting
     * unsubscribes. The URL, sid and UA are stored before initCtrollers and setPlugin. Then each
     * registered controller that is not null gets enterMeeting in insertion order.
     */
    @Override
    public void enterMeeting(String murl, String wpsSid, String ua) {
        LogUtil.i(TAG, "lifecycle enterMeeting --> meetingUrl = " + murl + " meetingUA = " + ua);
        EventBusHelper.getInstance().register(this);
        this.mMeetingUrl = murl;
        this.mWpsSid = wpsSid;
        this.mMeetingUA = ua;
        initCtrollers();

        //插件注册
        setPlugin();

        if (lifecycleCtrls != null && lifecycleCtrls.size() > 0) {
            Set<Class> aClassSet = lifecycleCtrls.keySet();
            for (Class aClass : aClassSet) {
                if (lifecycleCtrls.get(aClass) != null) {
                    ((IMeetingLifeCycle) lifecycleCtrls.get(aClass)).enterMeeting(murl, wpsSid, ua);
                }
            }
        }
    }

    /**
     * super runs first even when info is null. inMeeting is set before the RTC controller is asked
     * to join, and that join happens only for call type 0.
     */
    @Override
    public void joinMeeting(CreateMeetingInfo info) {
        LogUtil.i(TAG, "lifecycle joinMeeting");
        super.joinMeeting(info);
        if (info == null) return;
        getMeetingData().inMeeting = true;
        CallStatusData callStatusData = ChatCallStatusViewModel.INSTANCE.getCallStatusData();
        if (callStatusData != null && callStatusData.getCallTYpe() == 0) {
            if (mMeetingRtcCtrl != null) {
                mMeetingRtcCtrl.joinMeeting(info);
            }
        }

    }

    /**
     * Tells the server over the socket that RTC is joined, then notifies every registered
     * controller. The socket controller must be a ChatCallWssController for the cast to hold.
     */
    @Override
    public void joinRtcChannel() {
        LogUtil.i(TAG, "lifecycle joinRtcChannel success() ");
        if (getWebSocketCtrl() != null) {
            LogUtil.d(TAG, "execute webSocket task notifyJoinedRtc");
            ((ChatCallWssController) getWebSocketCtrl()).notifyJoinedRtc();
        }

        if (this.lifecycleCtrls != null && this.lifecycleCtrls.size() > 0) {
            Set<Class> aClassSet = lifecycleCtrls.keySet();
            for (Class aClass : aClassSet) {
                ((IMeetingLifeCycle) lifecycleCtrls.get(aClass)).joinRtcChannel();
            }
        }
    }

    /**
     * Returns the RTC controller's result, or -1 when there is no controller.
     */
    @Override
    public int leaveChannel() {
        LogUtil.i(TAG, "leaveChannel");
        if (mMeetingRtcCtrl != null) {
            return mMeetingRtcCtrl.leaveChannel();
        }
        return -1;
    }

    /**
     * The RTC and WSS controller keys are skipped in the loop. The RTC side leaves instead through
     * leaveChannel at the end, after the view model's data has been cleared.
     */
    @Override
    public void leaveMeeting() {
        LogUtil.i(TAG, "lifecycle leaveMeeting");

        if (lifecycleCtrls != null && lifecycleCtrls.size() > 0) {
            Set<Class> aClassSet = lifecycleCtrls.keySet();
            for (Class aClass : aClassSet) {
                if (aClass == IMeetingRtcCtrl.class || aClass == IMeetingWSSCtrl.class)
                    continue;
                ((IMeetingLifeCycle) lifecycleCtrls.get(aClass)).leaveMeeting();
            }
        }

        MeetingDataViewModel dataVM = getMeetingVM();
        if (dataVM != null) {
            dataVM.clearData();
        }
        leaveChannel();
    }

    /**
     * Unlike leaveMeeting, this reaches every entry, the RTC controller included.
     */
    @Override
    public void leaveRtcChannel() {
        LogUtil.i(TAG, "lifecycle leaveRtcChannel");
        if (lifecycleCtrls != null && lifecycleCtrls.size() > 0) {
            Set<Class> aClassSet = lifecycleCtrls.keySet();
            for (Class aClass : aClassSet) {
                ((IMeetingLifeCycle) lifecycleCtrls.get(aClass)).leaveRtcChannel();
            }
        }
    }

    /**
     * Clears the meeting data before the controllers reset, so they reset against the emptied
     * data.
     */
    @Override
    public void resetData() {
        LogUtil.i(TAG, "resetData");
        getMeetingData().resetData();
        resetMeeting();
    }

    @Override
    public void resetMeeting() {
        LogUtil.i(TAG, "lifecycle resetMeeting");
        if (lifecycleCtrls != null && lifecycleCtrls.size() > 0) {
            Set<Class> aClassSet = lifecycleCtrls.keySet();
            for (Class aClass : aClassSet) {
                ((IMeetingLifeCycle) lifecycleCtrls.get(aClass)).resetMeeting();
            }
        }
    }

    @Override
    public void finishMeeting() {
        LogUtil.i(TAG, "lifecycle finishMeeting");
        if (lifecycleCtrls != null && lifecycleCtrls.size() > 0) {
            Set<Class> aClassSet = lifecycleCtrls.keySet();
            for (Class aClass : aClassSet) {
                ((IMeetingLifeCycle) lifecycleCtrls.get(aClass)).finishMeeting();
            }
        }
    }

    /**
     * Only grantResults[0] is read, so the first requested permission decides. Code 301 is handled
     * as the microphone and 202 or 302 as the camera; other codes are ignored. Nothing happens if
     * permissions is empty or there is no session manager. The JS callback's second argument uses
     * 1 for the microphone and 2 for the camera, the same codes as notifyCheckPermissionResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");

        if (permissions == null || permissions.length == 0) {
            return;
        }
        SessionManager manager = getMeetingData().getSessionManager();
        if (manager == null) {
            return;
        }

        if (requestCode == 301) {
            //返回结果：0允许，-1拒绝
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                manager.setGrantMicrophonePermission(true);
                if (mMeetingRtcCtrl != null) {
                    mMeetingRtcCtrl.resetLocalAudioStatus();
                }

                // Together with audioPermissionGrantedOrRefuse(true) below, this sets the same
                // microphone flag that setGrantMicrophonePermission just stored.
                notifyCheckPermissionResult(1, true);
                if (getMeetingData().meetingJSCallbackSample != null) {
                    getMeetingData().meetingJSCallbackSample.notifyPermissionResult(true, 1);
                }

                audioPermissionGrantedOrRefuse(true);

            } else {
                manager.setGrantMicrophonePermission(false);
                if (getMeetingData().meetingJSCallbackSample != null) {
                    getMeetingData().meetingJSCallbackSample.notifyPermissionResult(false, 1);
                }

                // Refusal also updates the local microphone state with status 4, the same call
                // disableMicIconIfNeed makes.
                updateLocalMicPhoneStatus(4, 0);
                audioPermissionGrantedOrRefuse(false);
            }
        } else if (requestCode == 202 || requestCode == 302) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                manager.setGrantCameraPermission(true);
                //开启摄像头
                if (mMeetingRtcCtrl != null) {
                    mMeetingRtcCtrl.enableLocalVideo(true);
                }
                if (getMeetingData().meetingJSCallbackSample != null) {
                    getMeetingData().meetingJSCallbackSample.notifyPermissionResult(true, 2);
                }
            } else {
                manager.setGrantCameraPermission(false);
                if (mMeetingRtcCtrl != null) {
                    mMeetingRtcCtrl.enableLocalVideo(false);
                }
                if (getMeetingData().meetingJSCallbackSample != null) {
                    getMeetingData().meetingJSCallbackSample.notifyPermissionResult(false, 2);
                }
                // The camera counterpart of the microphone's refused branch: the flag is false,
                // local video is off and the camera status is 4.
                updateLocalCameraStatus(4, 0);
            }
        }

    }

    /**
     * Recreates the list after teardown and ignores null. The same callback can be added more than
     * once.
     */
    @Override
    public void registerRtcCallBack(IMeetingRtcCtrlCallBack callback) {
        if (rtcCallBacks == null) {
            rtcCallBacks = new ArrayList();
        }
        if (callback != null) {
            rtcCallBacks.add(callback);
        }
    }

    /**
     * Only the registry entry is removed, so lifecycle calls stop reaching the old manager. The
     * viewManager field still points to it, and the reload itself is left to the fold-screen
     * plugin.
     */
    @Override
    public void reloadView(MeetingViewManager manager) {
        LogUtil.i(TAG, "reloadView");
        if (lifecycleCtrls == null) {
            lifecycleCtrls = new LinkedHashMap();
        }
        lifecycleCtrls.remove(MeetingViewManager.class);
        if (foldScreenPlugin != null) {
            foldScreenPlugin.reloadView(manager);
        }
    }

    /**
     * ArrayList.remove(Object) removes the first match only, so a callback registered twice needs
     * two calls.
     */
    @Override
    public void unRegisterRtcCallBack(IMeetingRtcCtrlCallBack callback) {
        if (rtcCallBacks != null) {
            rtcCallBacks.remove(callback);
        }
    }

    /**
     * Type 2 sets the camera flag and 1 the microphone flag; any other value, or a missing session
     * manager, changes nothing.
     */
    @Override
    public void notifyCheckPermissionResult(int cameraType, boolean isGranted) {
        if (getMeetingData().getSessionManager() == null) {
            return;
        }

        if (cameraType == 2) {
            getMeetingData().getSessionManager().setGrantCameraPermission(isGranted);
        } else if (cameraType == 1) {
            getMeetingData().getSessionManager().setGrantMicrophonePermission(isGranted);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (foldScreenPlugin != null) {
            foldScreenPlugin.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The request code and flag are passed through unchanged; the result is false when there is no
     * webMeetingCallback.
     */
    @Override
    public boolean checkSelfPermission(@NonNull String permission, int type, boolean isChecked) {
        LogUtil.i(TAG, "checkSelfPermission：permission=" + permission + ",requestCode=" + type + ",autoGranted=" + isChecked);
        if (webMeetingCallback != null) {
            return webMeetingCallback.checkSelfPermission(permission, type, isChecked);
        }
        return false;
    }

    /**
     * An entry that is both an IMeetingView and an IMeetingBaseCtrl receives the event twice. An
     * exception from any entry ends the loop for the remaining entries and is logged.
     */
    @Override
    public void notifyEvent(int type, Object data) {

        try {
            if (lifecycleCtrls != null && lifecycleCtrls.size() > 0) {
                Set<Class> aClassSet = lifecycleCtrls.keySet();
                for (Class aClass : aClassSet) {
                    IMeetingLifeCycle meetingCtrl = (IMeetingLifeCycle) lifecycleCtrls.get(aClass);
                    if (meetingCtrl instanceof IMeetingView) {
                        ((IMeetingView) meetingCtrl).notifyEvent(type, data);
                    }
                    if (meetingCtrl instanceof IMeetingBaseCtrl) {
                        ((IMeetingBaseCtrl) meetingCtrl).notifyEvent(type, data);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("notifyEvent have exception = "), TAG);
        }
    }

    /**
     * Removes, in one transaction, every tagged child fragment whose container id is not 0, which
     * mirrors the condition initView used to add it.
     */
    @Override
    public void removeChildViews() {

        if (viewManager != null) {
            FragmentManager fragmentManager = this.fragmentManager;
            if (fragmentManager != null) {
                List<String> viewTagList = viewManager.mTagList;
                try {
                    Fragment fragment;
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (viewTagList != null && viewTagList.size() > 0) {
                        for (String viewTag : viewTagList) {
                            IMeetingChildView childView = viewManager.getFragmentByTag(viewTag);
                            if (childView instanceof Fragment) {//子View transaction remove
                                fragment = (Fragment) childView;
                                if (viewManager != null && !TextUtils.isEmpty(viewTag) && fragment != null) {
                                    int containerIDTmp = viewManager.getContainerId(viewTag);
                                    if (containerIDTmp != 0 && fragmentTransaction != null) {
                                        fragmentTransaction.remove(fragment);
                                    }
                                }
                            }
                        }
                    }
                    // commitNowAllowingStateLoss runs synchronously, so the fragments are gone
                    // when this returns; the transaction is committed even when nothing was
                    // removed.
                    fragmentTransaction.commitNowAllowingStateLoss();
                } catch (Exception e) {
                    ExceptionLogHelper.logException(TAG, e);
                }
            }
        }

    }

    @Override
    public boolean handlerSpeakerRouteForFoldScreen() {
        // false when there is no fold-screen plugin.
        if (this.foldScreenPlugin != null) {
            return this.foldScreenPlugin.handlerSpeakerRouteForFoldScreen();
        }
        return false;
    }

    /**
     * Leaves the current RTC channel and asks the server over the socket for a fresh RTC token;
     * the reply arrives as an rtc_token_get event, see handlerRtcInfo.
     */
    @Override
    public void reLoadMeeting() {
        if (mMeetingRtcCtrl != null) {
            mMeetingRtcCtrl.leaveChannel();
        }
        if (getWebSocketCtrl() != null) {
            ((ChatCallWssController) getWebSocketCtrl()).sendRequestRtcTokenGet();
        }
    }

    @Override
    public void clickBackBt() {
        if (viewManager != null) {
            viewManager.clickBackBt();
        }
    }

    @Override
    public void backMeetingActivity() {

    }

    /**
     * Only the "beauty" key is handled. For it, extra must be a KSRTCBeautyOptions or null, and
     * the flag is stored even when there is no RTC controller.
     */
    @Override
    public void settingItemChanged(@NonNull String key, boolean value, Object extra) {
        LogUtil.i(TAG, "Receipt of settings：item=" + key + ",value=" + value);
        switch (key) {
            case "beauty":
                getMeetingData().bBeauty = value;
                KSRTCBeautyOptions options = (KSRTCBeautyOptions) extra;
                if (mMeetingRtcCtrl != null) {
                    mMeetingRtcCtrl.setBeautyEffectOptions(options);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The setting is saved only when the RTC controller reports 0. With no controller ret is -1,
     * and nothing is saved.
     */
    @Override
    public void enableAIDeNoise(boolean enable) {
        AgoraBoolLogger.logBool("enableAIDeNoise enable =", TAG, enable);
        int ret = mMeetingRtcCtrl != null ? mMeetingRtcCtrl.enableDeepLearningDenoise(enable) : -1;
        if (ret == 0) {
            MeetingConfigManager.getInstance().saveAideNoiseConfig(enable);
        }
    }

    @Override
    public void showNetStatusTip(int rxQuality) {
        if (chatCallFragment != null) {
            chatCallFragment.showNetStatus(rxQuality);
        }
    }

    /**
     * True for states 5 and -1. -1 is the value destroyData writes, so after teardown a rejoin is
     * always reported as needed.
     */
    @Override
    public boolean needReJoinAgoraChannel() {
        LogUtil.i(TAG, "needReJoinAgoraChannel");
        int joinState = getMeetingData().rtcJoinChannelState;
        if (joinState == 5 || joinState == -1) {
            LogUtil.i(TAG, "needReJoinAgoraChannel ");
            return true;
        }
        return false;
    }

    /**
     * Hosts and speakers are never blocked. Anyone else is blocked when no meeting-control state
     * is known yet, or when mute and muteForbidOpen are both set. For example, mute true with
     * muteForbidOpen false returns false.
     */
    @Override
    public boolean isMuteForbidOpen(boolean localMicStatus) {
        if (!getMeetingData().isHost() && !getMeetingData().isSpeaker()) {
            if (getMeetingData().getMeetingControl() == null) {
                return true;
            }
            MeetingControlStateBus.MeetingControlState meetingControl = getMeetingData().getMeetingControl();
            if (meetingControl.getMute() && meetingControl.getMuteForbidOpen()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void hideNetStatusTip(int rxQuality) {
        if (chatCallFragment != null) {
            chatCallFragment.hideNetStatus(rxQuality);
        }
    }

    @Override
    public void showTipsToast(String message) {
        ToastUtil.showCenterToast(message);
    }

    /**
     * joinMeetingCore turns this on and exitMeeting turns it off; without webMeetingCallback
     * neither has any effect.
     */
    @Override
    public void keepScreenOn(boolean keep) {
        if (webMeetingCallback != null) {
            webMeetingCallback.keepScreenOn(keep);
        }
    }

    @Override
    public boolean requestAudioPermission() {
        // Same request as checkAudioPermission, with the flag set to true.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, true);
    }

    /**
     * Returns early when the view model reports the microphone as authorized. Otherwise, including
     * when there is no view model yet, it revokes the microphone in the session manager, removes
     * audio session 0 and sets the local microphone status to 4.
     */
    @Override
    public void disableMicIconIfNeed() {
        LogUtil.d(TAG, "disableMicIconIfNeed");
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (getMeetingVM() != null && getMeetingVM().isMicAuthorized()) {
            LogUtil.d(TAG, "disableMicIconIfNeed --> localmicStatus = disable");
            return;
        }
        if (sessionManager != null) {
            sessionManager.setGrantMicrophonePermission(false);
            sessionManager.removeAudioSession(0);
        }
        updateLocalMicPhoneStatus(4, 0);
    }

    /**
     * Runs only for call type 0. It marks the call in meeting and keeps the screen on, then copies
     * the stream limit, token, channel, uid and encryption settings into the RTC join. Any
     * exception is printed and the join is abandoned.
     */
    @Override
    public void joinMeetingCore(RtcDetailInfoBus.RtcInfo rtcInfo) {
        if (getMeetingData() == null) {
            return;
        }
        if (rtcInfo == null) {
            return;
        }
        CallStatusData callStatusData = ChatCallStatusViewModel.INSTANCE.getCallStatusData();
        if (callStatusData != null && callStatusData.getCallTYpe() == 0) {
            getMeetingData().inMeeting = true;
            keepScreenOn(true);
            try {
                LogUtil.d(TAG, "joinMeetingCore | rtcInfoData = " + rtcInfo.toString());
                getMeetingData().setMaxPushStreamCount(rtcInfo.getMaxPushStreamCount());
                String agoraToken = rtcInfo.getAgoraToken();
                String agoraChannelName = rtcInfo.getCurrentAgoraChannelName();
                int agoraUid = (int) rtcInfo.getLocalAgoraUid();
                String encryptionMode = rtcInfo.getEncryptionMode();
                String encryptionSecret = rtcInfo.getEncryptionSecret();
                MeetingUserBase localUser = getMeetingData().getSourceUserByUserId(getMeetingData().getLocalUserId());
                if (localUser != null) {
                    //设置仪表盘localuid
                    DataCollectionUtils.getInstance().setWpsUserID((int) localUser.getWpsUserId());
                }

                if (mMeetingRtcCtrl != null) {
                    mMeetingRtcCtrl.joinChannel(agoraToken, agoraChannelName, agoraUid, encryptionMode, encryptionSecret
                            , rtcInfo.getLocalAccessPoint(), rtcInfo.getCloudProxy(), rtcInfo.getDomainLimit(),
                            getMeetingData().isSwitchRole(), (isSuccess, errorCode) -> {
                                LogUtil.i(TAG, "call joinMeeting result:" + errorCode);
                                if (errorCode == 0) {
                                    // inMeeting was already set before the join, so a failed join
                                    // leaves it true; only the uid is recorded regardless of the
                                    // outcome.
                                    getMeetingData().inMeeting = true;
                                }
                                getMeetingData().setLocalAgoraUId(agoraUid);
                                if (mMeetingRtcCtrl != null) {
                                    // Beauty options are reset once the join has answered.
                                    mMeetingRtcCtrl.setBeautyEffectOptions(null);
                                }
                            });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached from IDLE, socket failures, notify events and onErrorHandler. A second exit after
     * teardown only turns keep-screen-on off again, because chatCallFragment is null by then and
     * destroyData skips its own teardown.
     */
    @Override
    public void exitMeeting() {
        LogUtil.i(TAG, "exitMeeting");
        keepScreenOn(false);
        if (chatCallFragment != null) {
            chatCallFragment.exitMeeting();
        }
        destroyData();
    }

    /**
     * rtc_token_get is only logged here; the RTC join uses that info through onCallStateChanged.
     * rtc_token_renew hands the new token to the RTC controller and logs its result code; other
     * events are ignored.
     */
    public void handlerRtcInfo(RtcDetailInfoBus notifyBeanBus) {
        if (notifyBeanBus == null) return;
        if (TextUtils.isEmpty(notifyBeanBus.getEvent())) {
            return;
        }
        switch (notifyBeanBus.getEvent()) {
            case "rtc_token_get":
                RtcDetailInfoBus.RtcInfo rtcInfo = (RtcDetailInfoBus.RtcInfo) notifyBeanBus.getData();
                if (rtcInfo != null) {
                    LogUtil.i(TAG, "onGetToken rtcInfo");
                }
                break;
            case "rtc_token_renew":
                RtcDetailInfoBus.RtcInfo rtcInfo1 = (RtcDetailInfoBus.RtcInfo) notifyBeanBus.getData();
                if (rtcInfo1 != null) {
                    if (mMeetingRtcCtrl != null) {
                        int code = mMeetingRtcCtrl.reNewMeetingAgoraToken(rtcInfo1.getAgoraToken());
                        IntLogHelper.logInt(code, "renewToken code = ", TAG);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a base_socket_fail whose reason is exactly "ws.connect.timeout" ends the call; other
     * failures are just logged.
     */
    public void handlerSocketEvent(SocketEventBus socketEventBus) {
        if (socketEventBus == null) return;
        if (socketEventBus.getEvent() == null) return;
        String failReason = "";
        if (socketEventBus.getData() != null) {
            socketEventBus.getData().getCloseCode();
        }
        if (socketEventBus.getData() != null) {
            failReason = socketEventBus.getData().getFailReason();
        }
        if (socketEventBus.getEvent().equals("base_socket_fail")) {
            LogUtil.d(TAG, "onSocketFailure() called with: reason = [" + failReason + "]");
            // 连接超时按连接错误离会
            if (!TextUtils.isEmpty(failReason) && failReason.equals("ws.connect.timeout")) {
                LogUtil.d(TAG, "connectError() called with: leaveMeetingReason = [65531]");
                // The reason is recorded before exiting, while the current MeetingData is still in
                // place, because destroyMeeting drops it.
                getMeetingData().setLeaveMeetingReason(65531);
                exitMeeting();
                if (mMeetingRtcCtrl != null) {
                    mMeetingRtcCtrl.destroyEngineForReLoadMeeting();
                }
            }
        }
    }

    /**
     * The socket, RTC info and call-state observers are tied to the fragment's view lifecycle
     * owner. The current RTC info and call state are then applied once straight away. If the call
     * has already reached CALLING or later, the engine joins and takes the socket here, the same
     * way as on wss.connect.success, so it does not wait for a connect event.
     */
    public void observerData() {
        // 会议事件
        DataEngine.INSTANCE.getDataHelper().observerSocketEvent(
                getViewLifecycleOwner(), this::handlerSocketEvent);

        // RTC Token
        DataEngine.INSTANCE.getDataHelper().observerRtcInfoBus(
                getViewLifecycleOwner(), this::handlerRtcInfo);

        ChatCallStatusViewModel.INSTANCE.observeCallStatus(
                getViewLifecycleOwner(),
                new Observer<CallStatusData>() {
                    @Override
                    public void onChanged(CallStatusData callStatusData) {
                        if (callStatusData == null) return;
                        onCallStateChanged(callStatusData.getCallState());
                    }
                });

        RtcDetailInfoBus rtcInfoBus = DataEngine.INSTANCE.getDataHelper().getRtcInfoBus();
        if (rtcInfoBus != null && rtcInfoBus.getData() != null) {
            // The RTC info already stored is handled once now instead of waiting for the next
            // post.
            handlerRtcInfo(rtcInfoBus);
        }

        CallState callState = ChatCallStatusViewModel.INSTANCE.getCallState();
        if (callState != null) onCallStateChanged(callState);

        // 已处于通话状态，需要自行加入RTC聊天房间和WS连接
        if (callState != null && CallState.CALLING.compareTo(callState) <= 0) {
            // compareTo uses enum declaration order, so any state declared at or after CALLING
            // counts.
            LogUtil.d(TAG, "toInitRtcEngine()");
            CreateMeetingInfo info = new CreateMeetingInfo();
            if (getMeetingData() != null && getMeetingData().callParams != null) {
                // Without callParams the join info goes out with no access code or user id, yet
                // joinMeeting still proceeds because info is not null.
                info.accessCode = getMeetingData().callParams.accessCode;
                info.userId = DataEngine.INSTANCE.getDataHelper().getLocalUserId();
            }
            joinMeeting(info);

            LogUtil.d(TAG, "toInitEngineWss()");
            // A snapshot: null if the service is not bound yet, and in that case
            // updateLocalAudioStatus uploads nothing.
            mMeetingWSSCtrl = getWebSocketCtrl();
        }
    }

    /**
     * IDLE exits the call, CALL_CONNECTING joins RTC with the stored RTC info if there is any, and
     * CALL_CONNECTED turns on volume indication. Other states only log.
     */
    public void onCallStateChanged(CallState status) {
        if (status == null) return;
        LogUtil.d(TAG, "ChatCallStatus current status = " + status);
        if (CallState.IDLE == status) {
            exitMeeting();
        } else if (CallState.CALL_CONNECTING == status) {
            NotifyBeanBus rtcInfoBus = DataEngine.INSTANCE.getDataHelper().getRtcInfoBus();
            if (rtcInfoBus != null && rtcInfoBus.getData() != null) {
                joinMeetingCore((RtcDetailInfoBus.RtcInfo) rtcInfoBus.getData());
            }
        }

        if (CallState.CALL_CONNECTED == status) {
            if (mMeetingRtcCtrl != null) {
                mMeetingRtcCtrl.enableAudioVolumeIndication(true);
            }
        }

    }

    /**
     * Event-bus subscriber, active from enterMeeting until destroyMeeting. With the default
     * posting mode it runs on the thread that posted the event.
     */
    @Subscribe
    public void observerEventNotify(NotifyBeanBus notifyBeanBus) {

        StringBuilderLogger.appendAndLog(
                new StringBuilder("observerEventNotify data is "),
                notifyBeanBus == null ? "null" : notifyBeanBus.toString(),
                "MeetingEngineBase"
        );

        // Stays -1 unless the event data is an Integer, so a leave without a numeric reason is
        // recorded as -1.
        int value = -1;

        if (notifyBeanBus == null) return;
        if (TextUtils.isEmpty(notifyBeanBus.getEvent())) {
            return;
        }
        switch (notifyBeanBus.getEvent()) {
            // Both events exit with the reason carried in the data, then destroy the RTC engine.
            case "wss.connect.error":
            case "meeting.user.leave":
                Log.d(TAG, "observerEventNotify MEETING_USER_LEAVE");
                if (notifyBeanBus.getData() != null && notifyBeanBus.getData() instanceof Integer) {
                    value = (int) notifyBeanBus.getData();
                }
                LogUtil.d(TAG, "handlerUserLevel reason is " + value);
                LogUtil.d(TAG, "connectError() called with: leaveMeetingReason = [" + value + "]");
                getMeetingData().setLeaveMeetingReason(value);
                exitMeeting();
                if (mMeetingRtcCtrl != null) {
                    mMeetingRtcCtrl.destroyEngineForReLoadMeeting();
                }
                break;
            case "chat.call.over":
            case "meeting.close": // 收到该命令走会议关闭逻辑
                Log.d(TAG, "observerEventNotify CHAT_CALL_OVER || MEETING_CLOSE");
            {
                LogUtil.i(TAG, "MeetingSocketNotifyCallBack  notifyMeetingClose");
                // Marks the meeting finished with reason 100 before exiting; unlike the leave
                // branch, it does not destroy the RTC engine.
                getMeetingData().isMeetingFinish = true;
                getMeetingData().setLeaveMeetingReason(100);
                exitMeeting();
                break;
            }
            // Same steps as observerData's path for a call already under way: join RTC with the
            // access code and local user id, then take a socket snapshot.
            case "wss.connect.success":
                LogUtil.d(TAG, "toInitRtcEngine()");
                CreateMeetingInfo info = new CreateMeetingInfo();

                if (getMeetingData() != null && getMeetingData().callParams != null) {
                    info.accessCode = getMeetingData().callParams.accessCode;
                    info.userId = DataEngine.INSTANCE.getDataHelper().getLocalUserId();
                }

                joinMeeting(info);

                LogUtil.d(TAG, "toInitEngineWss()");
                mMeetingWSSCtrl = getWebSocketCtrl();
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorHandler(int errorCode) {
        // Every error code ends the call; the code is only logged.
        LogUtil.e(TAG, "outer onErrorHandler errorCode = " + errorCode);
        exitMeeting();
    }

    @Override
    public boolean checkRtcSessionRouteNumOver(boolean isCheck, int sessionType, int number) {
        // Always false, so the session route limit is never reported as exceeded.
        return false;
    }

    public void cancelCall() {
        // The reason 1004 is only logged by onClickCancel and is not sent.
        onClickCancel(1004);
    }

    // The call buttons go out on the call's own socket; before the service is bound there is none.
    @Override
    public void onClickAccept() {
        IMeetingWSSCtrl socket = getWebSocketCtrl();
        if (socket != null) {
            socket.acceptCall();
        }
    }

    @Override
    public void onClickRefuse() {
        IMeetingWSSCtrl socket = getWebSocketCtrl();
        if (socket != null) {
            socket.refuseCall();
        }
    }

    @Override
    public void onClickCancel(int cancel) {
        // The reason only reaches the log; cancelCall takes no argument.
        LogUtil.i(TAG, "onClickCancel reason " + cancel);
        IMeetingWSSCtrl socket = getWebSocketCtrl();
        if (socket != null) {
            socket.cancelCall();
        }
    }

    @Override
    public void onClickHangup() {
        IMeetingWSSCtrl socket = getWebSocketCtrl();
        if (socket != null) {
            socket.hangUpCall();
        }
    }

    @Override
    public void onClickChatCallMicroPhone() {
        // Handled by the general microphone-button logic.
        onClickMicPhoneBtn();
    }

    // The call's speaker is its audio route (loudspeaker or earpiece), which the call plugin switches.
    @Override
    public void onClickChatCallSpeaker() {
        if (chatCallPlugin != null) {
            chatCallPlugin.onClickChatCallSpeaker();
        }
    }

    /** The answer to the microphone request; null means no answer yet. */
    @Override
    public void audioPermissionGrantedOrRefuse(@Nullable Boolean granted) {
        // Records the answer as the microphone permission (type 1).
        if (granted != null) {
            notifyCheckPermissionResult(1, granted);
        }
    }

    @Override
    public boolean isChatOver() {
        // True only after the first destroyData has completed.
        return hasDestroyed;
    }

    /**
     * Called from the constructor and from updateChatCallRoomInfo. The request is sent only in mix
     * mode and only with a non-empty access code; SimpleMeetingInfoCallback handles the reply
     * asynchronously.
     */
    public void fetchMeetingInfo() {
        CommonApp app = CommonApp.INSTANCE;

        LogUtil.d(TAG, "getMeetingProvider isMix = " + app.isMix());

        if (!app.isMix() || localMeetingData == null
                || localMeetingData.callParams == null
                || TextUtils.isEmpty(localMeetingData.callParams.accessCode)) {
            LogUtil.d(TAG, "getMeetingProvider | ac is null");
            return;
        }

        String ac = localMeetingData.callParams.accessCode;

        LogUtil.d(TAG, "getMeetingProvider | ac = " + ac);

        ApiServer.getInstance().getMeetingSimpleInfoNew(
                ac, new SimpleMeetingInfoCallback(),"MeetingEngineBase");
    }

    @Override
    public boolean startForeground() {
        if (mMeetingRtcCtrl != null) {
            Service foregroundService = mMeetingRtcCtrl.getForegroundService();
            if (foregroundService != null) {
                return startForeground(foregroundService);
            }
        }
        return false;
    }

    /**
     * Returns -1014 when the engine has no callParams (e.g. after teardown, whose lazy MeetingData
     * has none) or when the new data lacks an access code. Otherwise it overwrites the access
     * code, fetches the info again and returns 0.
     */
    @Override
    public int updateChatCallRoomInfo(@Nullable MeetingInfoForeignBean chatCallData) {

        if (localMeetingData == null
                || localMeetingData.callParams == null) {
            return -1014;
        }

        LogUtil.d(TAG, "outer updateChatCallRoomInfo chatCallData = " + chatCallData);

        if (chatCallData == null
                || TextUtils.isEmpty(chatCallData.accessCode)) {
            return -1014;
        }

        localMeetingData.callParams.accessCode = chatCallData.accessCode;

        fetchMeetingInfo();

        return 0;
    }

    @Override
    public int updateLocalUser(KMeetingCallUser callUser) {
        // Uses the interface's default implementation unchanged.
        return UpdateChatCallCallback.super.updateLocalUser(callUser);
    }

    @Override
    public int updateRemoteUserList(ArrayList<KMeetingCallUser> callUserList) {
        // Not taken here, like the interface's other defaults: -1.
        return -1;
    }

    @Override
    public int startChatCall(Context context, StartChatCallHelper.Builder builder) {
        // Uses the interface's default implementation unchanged.
        return UpdateChatCallCallback.super.startChatCall(context, builder);
    }
}
