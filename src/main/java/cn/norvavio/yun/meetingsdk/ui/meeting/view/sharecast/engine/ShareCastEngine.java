/*
 * Runs the lifecycle of a cast-to-device meeting. enterMeeting builds the socket controller, RTC
 * controller and action proxy, initView mounts the child fragments, and doAction registers data
 * observers and starts the meeting through MeetingActionProxy. Controllers and views are kept in a
 * class-keyed LinkedHashMap, and each lifecycle step (enter, join, leave, reset, finish, destroy)
 * is fanned out to them in insertion order; leaveMeeting skips the socket and RTC controller keys.
 * Socket, RTC token, speaker, file and control updates arrive through DataEngine observers and
 * EventBus subscriptions. Once an RTC token arrives, the engine joins the channel and then casts a
 * pending document, opens a whiteboard or calls onClickShareScreen, depending on ShareCastParams.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.engine;

import app.log.BooleanLogger;

import app.log.ExceptionLogger;

import android.Manifest;
import android.app.Activity;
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
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meetingsdk.data.repository.MeetingDataRepository;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.FileOpenFailedNotify;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.MultiLinkDeviceEvent;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify;
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingbase.MeetingConst;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.bean.devices.NotifyRoomsEnterMeetingBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.control.ControlFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.IEnterMeetingProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.MeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.MeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingRtcAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.js.MeetingJsViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.setting.SettingFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bean.MeetingViewBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.childview.ShareContentCastFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview.ShareCastMainView;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.ScreenCaptureShareStrategy;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardConfig;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardFragment;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.meeting.websocket.MeetingWebsocketApi;

import cn.norvavio.yun.meetingsdk.util.ParamMapFactory;

/**
 * ShareCastEngine：共享设备引擎
 */
public class ShareCastEngine extends ShareCastEngineBase {
    private static final String TAG = "ShareCastEngineBase";

    /**
     * Set by initView and cleared by onCleared; while it is null, mounting, removing and
     * back-button calls on child views return without doing anything.
     */
    protected MeetingViewManager mMeetingViewManager = null;
    /**
     * Class-keyed registry of lifecycle receivers. LinkedHashMap keeps insertion order, so the
     * socket controller put in initCtrollers is notified before the view manager and child views
     * added in initView. Putting an existing key replaces the receiver but keeps its original
     * position. onCleared nulls the map, and getMeetingLifeCycleMap recreates it on demand.
     */
    private Map<Class, IMeetingLifeCycle> mMeetingLifeCycleMap = new LinkedHashMap<>();
    /**
     * Socket callbacks added through registerSocketCallBack. Null entries are rejected, duplicates
     * are kept, and onCleared empties the list and then nulls it.
     */
    private List<MeetingSocketCallBackAdapter> mMeetingWssCtrlCallBacks = new ArrayList<>();
    /**
     * Bound to the main looper, so both runOnUiThread overloads run their Runnable on the UI
     * thread whatever thread calls them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Panel manager built on the host activity's support FragmentManager during initView. While it
     * is null, every panel show, hide and close method returns at once.
     */
    private FragmentHelper fragmentHelper = null;
    /**
     * Speaker id seen on the previous speaker update. It is empty until the first update and is
     * compared with the local user id to detect that the local user just lost the speaker role.
     */
    private String oldSpeakerUserId = "";

    private MeetingDataViewModel mMeetingVM;
    private MeetingJsViewModel mMeetingJsViewModel;
    private SubscribeFeesReportManager mSubscribeFeesReportManager;
    /**
     * Same list object that initCtrollers hands to MeetingRtcAdapter, so callbacks registered
     * later through registerRtcCallBack land in the list the adapter was given.
     */
    private List<IMeetingRtcCtrlCallBack> mMeetingRtcCtrlCallBacks = new ArrayList<>();

    /**
     * Held weakly so the engine does not keep the host activity alive. getActivity returns null
     * once the activity is collected or after onCleared drops the reference.
     */
    protected WeakReference<FragmentActivity> mHostActWeak;
    protected FragmentManager mFragmentManager;
    protected ShareCastMainView mMainView;
    protected IWebMeetingCallback mCallback;
    protected TimeBillBatchData mTimeBillBatchData;
    private MeetingData mMeetingData;
    /**
     * Stays true until the first socket open, so initial meeting data is requested once and not
     * again on later reconnects.
     */
    private boolean isFirstConnectedSocket = true;

    /**
     * Stores the host objects and builds a MeetingData that carries the share-cast params and is
     * flagged as a share-cast meeting. A null shareCastParams is accepted and logged as "null".
     */
    public ShareCastEngine(FragmentActivity activity, ShareCastMainView mainView,
                           FragmentManager fragmentManager, IWebMeetingCallback callback,
                           TimeBillBatchData billBatchData,
                           ShareCastParams shareCastParams) {
        super(activity, mainView, fragmentManager, callback, shareCastParams);
        mHostActWeak = new WeakReference<>(activity);
        mFragmentManager = fragmentManager;
        mMainView = mainView;
        mCallback = callback;
        mTimeBillBatchData = billBatchData;
        LogUtil.d(TAG, "share cast engine init params:" + (shareCastParams == null ? "null" : shareCastParams.toString()));
        mMeetingData = new MeetingData();
        mMeetingData.setShareCastParams(shareCastParams);
        mMeetingData.setShareCastMeeting(true);
    }

    /**
     * Adds one child fragment under its tag, into the container the view manager reports for that
     * tag. A missing manager, a missing FragmentManager, an empty tag or a container id of 0 skips
     * the add, and a failed commit is logged instead of thrown. commitAllowingStateLoss lets the
     * add go through even after the host has saved its state.
     */
    private void addChildFragment(String tag, MeetingChildBaseView fragment) {
        if (mMeetingViewManager == null || mFragmentManager == null || TextUtils.isEmpty(tag)) {
            return;
        }
        int containerId = mMeetingViewManager.getContainerId(tag);
        if (containerId == 0) {
            return;
        }
        try {
            // 创建事务
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (transaction != null) {
                transaction.add(containerId, fragment, tag);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG,e);
        }
    }

    /**
     * Records the reason on MeetingData before exitMeeting runs, so the exit path can read why the
     * meeting ended. It is reached from a socket connect timeout and from a remote user-leave
     * notice.
     */
    private void connectError(int leaveMeetingReason) {
        LogUtil.d(TAG, "connectError() called with: leaveMeetingReason = [" + leaveMeetingReason + "]");
        getMeetingData().setLeaveMeetingReason(leaveMeetingReason);
        exitMeeting();
    }

    /**
     * Picks the container for a panel fragment. The captions full-screen page uses the root view.
     * On a pad build, the pad body view's panel container is used when that body is registered.
     * Otherwise a container id from the SDK fragment callback is used, and failing that the root
     * view. For example, on a pad whose body view is not a MeetingBodyPadView, a set fragment
     * callback decides the id.
     */
    private int getChildPanelContainerLayoutId(String tag) {
        //字幕的全屏页没有固定的占位容器
        if ("cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsFullScreenFragment".equals(tag)) {
            return getRootView().getId();
        }
        // 定制化pad 优先级：pad 本地 > 三方 的固定占位容器
        if (MeetingSDKApp.getInstance().isPad()) {
            IMeetingLifeCycle lifeCycle = getMeetingLifeCycleMap().get(IMeetingBodyView.class);
            if (lifeCycle instanceof MeetingBodyPadView) {
                return ((MeetingBodyPadView) lifeCycle).getMeetingPanelContainer();
            }
        }
        // android 通过三方回调
        if (MeetingSDKApp.getInstance().getFragmentCallback() != null) {
            return MeetingSDKApp.getInstance().getFragmentCallback().getContainerId();
        }
        return getRootView().getId();
    }

    /**
     * Lazily recreates the map after onCleared has nulled it, so registrations made after a
     * teardown still have a target.
     */
    private Map<Class, IMeetingLifeCycle> getMeetingLifeCycleMap() {
        if (mMeetingLifeCycleMap == null) {
            mMeetingLifeCycleMap = new LinkedHashMap<>();
        }
        return mMeetingLifeCycleMap;
    }

    /**
     * Looks up the fragment by targetTag. "show" and "hide" toggle its visibility in a commit that
     * tolerates state loss. Any other event is forwarded to handleEvent when the fragment is a
     * MeetingChildBaseView. An unknown tag or a missing FragmentManager leaves the event
     * unhandled.
     */
    private void handleEventsByHasTarget(MeetingEvent meetingEvent) {
        LogUtil.d(TAG, "handleEventsByHasTarget() called with: meetingEvent = [" + meetingEvent + "]");
        if (meetingEvent == null || TextUtils.isEmpty(meetingEvent.event)) {
            return;
        }
        switch (meetingEvent.event) {
            case "show": {
                if (mFragmentManager != null) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(meetingEvent.targetTag);
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    if (transaction != null && fragment != null) {
                        transaction.show(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
            break;
            case "hide": {
                if (mFragmentManager != null) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(meetingEvent.targetTag);
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    if (transaction != null && fragment != null) {
                        transaction.hide(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
            break;
            // For example, an event named "refresh" whose targetTag names a mounted child view
            // reaches that view's handleEvent. An event aimed at a fragment of another type is
            // dropped.
            default: {
                if (mFragmentManager != null) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(meetingEvent.targetTag);
                    if (fragment != null && fragment instanceof MeetingChildBaseView) {
                        ((MeetingChildBaseView) fragment).handleEvent(meetingEvent);
                    }
                }
            }
            break;
        }
    }

    /**
     * Events without a target tag are only logged; nothing else reacts to them here.
     */
    private void handleEventsByNoTarget(MeetingEvent meetingEvent) {
        LogUtil.d(TAG, "handleEventsByNoTarget() called with: meetingEvent = [" + meetingEvent + "]");
    }

    /**
     * Reacts only to "preview.doc.permission". When document preview is no longer permissible, it
     * calls evaluateJSCallCommandFollowDoc on the JS callback. A null bus, data or event, a
     * missing JS callback, or a permitted state does nothing.
     */
    private void handleMeetingControlChanged(MeetingControlStateBus meetingControlStateBus) {
        if (meetingControlStateBus != null && meetingControlStateBus.getData() != null
                && meetingControlStateBus.getEvent() != null) {
            MeetingControlStateBus.MeetingControlState controlInfo = meetingControlStateBus.getData();
            switch (meetingControlStateBus.getEvent()) {
                case "preview.doc.permission": {
                    if (getMeetingData() == null || getMeetingData().getMeetingJSCallback() == null) {
                        return;
                    }
                    //回调JS侧函数
                    if (!controlInfo.getPreviewDocumentPermissible()) {
                        //权限发生了修改，且权限受限
                        getMeetingData().getMeetingJSCallback().evaluateJSCallCommandFollowDoc();
                    }
                }
                break;

            }
        }
    }

    /**
     * Makes mLocalConfigMap non-null before initCtrollers passes it to MeetingActionProxy. An
     * existing map is kept as it is.
     */
    private void handleParams() {
        LogUtil.i(TAG, "handleParams --> enter map = " + (getMeetingData().mLocalConfigMap == null ? "null" : getMeetingData().mLocalConfigMap.toString()));
        if(getMeetingData().mLocalConfigMap == null){
            getMeetingData().mLocalConfigMap = new HashMap<>();
        }
    }

    /**
     * Handles a server-side close. It marks the meeting finished with leave reason 100 and stops
     * any local screen share, telling the server first if this device is the sharing speaker. It
     * then calls meetingClose and runs the common exit path.
     */
    private void handlerMeetingClose() {
        LogUtil.i(TAG, "MeetingSocketNotifyCallBack  notifyMeetingClose");
        getMeetingData().isMeetingFinish = true;
        getMeetingData().setLeaveMeetingReason(100);
        //共享屏幕被停止
        stopScreenShareByMeetingClose();
        //发起退出接口
        meetingClose();
        exitMeeting();
    }

    /**
     * Routes RTC bus events. "rtc_token_get" starts the cast flow in onGetToken, and
     * "rtc_token_renew" goes to onGetNewToken, whose body is empty. Other events and empty events
     * are ignored.
     */
    private void handlerRtcInfo(RtcDetailInfoBus rtcInfoBus) {
        LogUtil.d(TAG, "handlerRtcInfo");
        if (rtcInfoBus == null || TextUtils.isEmpty(rtcInfoBus.getEvent()))
            return;
        switch (rtcInfoBus.getEvent()) {
            case "rtc_token_get":
                onGetToken(rtcInfoBus.getData());
                break;
            case "rtc_token_renew":
                onGetNewToken(rtcInfoBus.getData());
                break;
        }
    }

    /**
     * Translates socket bus events into the onSocket* methods. When the bus carries no data, the
     * failure reason and the message become "" and the close code becomes -1. Message events are
     * not logged here, unlike the other three events.
     */
    private void handlerSocketEvent(SocketEventBus socketEventBus) {
        if (socketEventBus == null || socketEventBus.getEvent() == null) {
            return;
        }
        if (!TextUtils.equals(socketEventBus.getEvent(), "base_socket_msg")) {
            LogUtil.d(TAG, "observer data SocketEventBus is " + socketEventBus.toString());
        }
        switch (socketEventBus.getEvent()) {
            case "base_socket_open":
                onSocketOpen();
                break;
            case "base_socket_fail":
                onSocketFailure(socketEventBus.getData() != null ? socketEventBus.getData().getFailReason() : "");
                break;
            case "base_socket_close":
                onSocketClosed(socketEventBus.getData() != null ? socketEventBus.getData().getCloseCode() : -1, socketEventBus.getData() != null ? socketEventBus.getData().getCloseReason() : "");
                break;
            case "base_socket_msg":
                onSocketMessage(socketEventBus.getData() != null ? socketEventBus.getData().getMessage() : "");
                break;
        }
    }

    /**
     * Treats a user-leave notice as a connection error with the given reason, which exits the
     * meeting.
     */
    private void handlerUserleave(int leaveMeetingReason) {
        IntValueLogger.logIntValue(leaveMeetingReason, "handlerUserLevel reason is ", TAG);
        connectError(leaveMeetingReason);
    }

    /**
     * Uses the activity's support FragmentManager, which need not be the mFragmentManager passed
     * to the constructor. Without an activity, fragmentHelper stays null and no panel can be
     * shown.
     */
    private void initChildPanelHelper() {
        if (getActivity() != null) {
            fragmentHelper = new FragmentHelper(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Walks the view manager's tag list in order. Each child fragment is wired to this engine and
     * to the current socket controller before it is mounted; that controller is null if
     * initCtrollers has not run yet. A view bean that has both iMeetingView and aClass also joins
     * the lifecycle map and so receives later enter, join and leave calls. Beans without a
     * fragment are skipped entirely.
     */
    private void initChildViews() {
        if (mMeetingViewManager == null) {
            return;
        }
        List<String> mTagList = mMeetingViewManager.mTagList;
        if (mTagList == null || mTagList.size() <= 0) {
            return;
        }
        for (String tag : mTagList) {
            MeetingViewBean mMeetingViewBean = mMeetingViewManager.getFragmentBeanByTag(tag);
            if (mMeetingViewBean == null) {
                continue;
            }
            MeetingChildBaseView fragment = mMeetingViewBean.meetingChildBaseView;
            if (fragment == null) {
                continue;
            }
            fragment.setMeetingEngine(this);
            fragment.setMeetingWSSCtrl(mMeetingWSSCtrl);
            addChildFragment(tag, fragment);
            if (mMeetingViewBean.iMeetingView != null) {
                if (mMeetingViewBean.aClass != null) {
                    getMeetingLifeCycleMap().put(mMeetingViewBean.aClass, mMeetingViewBean.iMeetingView);
                }
            }
        }
    }

    /**
     * A close counts only for a "close.doc" event that carries data; a close bus with null data is
     * ignored by the file observer.
     */
    private boolean isFileClose(MeetingFileBus meetingFileBus) {
        return meetingFileBus != null && meetingFileBus.getData() != null && TextUtils.equals("close.doc", meetingFileBus.getEvent());
    }

    /**
     * An open counts only for an "open.doc" event that carries data.
     */
    private boolean isFileOpen(MeetingFileBus meetingFileBus) {
        return meetingFileBus != null && meetingFileBus.getData() != null && TextUtils.equals("open.doc", meetingFileBus.getEvent());
    }

    /**
     * Local file sharing is inferred only from the local user being the speaker, not from the file
     * itself.
     */
    private boolean isLocalFileShare() {
        return getMeetingData() != null && getMeetingData().isSpeaker();
    }

    /**
     * Joins the RTC channel with the token, channel name, uid, encryption data, access point,
     * proxy and domain limit from the token event. The uid is narrowed from long to int. Nothing
     * happens when no RTC controller was created.
     */
    private void joinRtcChannel(RtcDetailInfoBus.RtcInfo data) {
        if (mMeetingRtcCtrl != null) {
            LogUtil.d(TAG, "joinMeetingCore | rtcInfoData = " + (data == null ? "null" : data.toString()));
            getMeetingData().setMaxPushStreamCount(data.getMaxPushStreamCount());
            // agoraToken, currentAgoraChannelName, localAgoraUid,currentAgorEncryption.mode,currentAgorEncryption.secret
            String token = data.getAgoraToken();
            String channelName = data.getCurrentAgoraChannelName();
            int uid = (int) data.getLocalAgoraUid();
            String mAgorEncryptionMode = data.getEncryptionMode();
            String mAgorEncryptionSecret = data.getEncryptionSecret();

            MeetingUserBase localUser = getMeetingData().getSourceUserByUserId(getMeetingData().getLocalUserId());
            // Hands the local user's id to data collection before joining, when the local user is
            // known.
            if (localUser != null) {
                DataCollectionUtils.getInstance().setWpsUserID((int) localUser.getWpsUserId());
            }
            // On result 0 the meeting is marked in progress, all remote audio is muted and local
            // audio capture is disabled, so this cast device neither plays nor records sound. The
            // local uid is stored whatever the result is.
            mMeetingRtcCtrl.joinChannel(token, channelName, uid, mAgorEncryptionMode, mAgorEncryptionSecret, data.getLocalAccessPoint(), data.getCloudProxy(), data.getDomainLimit(), getMeetingData().isSwitchRole(), (aBoolean, result) -> {
                LogUtil.i(TAG, "call joinMeeting result:" + result);
                if (result == 0) {
                    getMeetingData().inMeeting = true;
                    MeetingSDKApp.getInstance().setInMeeting(true);
                    MeetingSDKApp.getInstance().setRtcChannel(channelName);
                    mMeetingRtcCtrl.muteAllRemoteAudioStream(true);
                    mMeetingRtcCtrl.enableLocalAudio(false);
                }
                getMeetingData().setLocalAgoraUId(uid);
            });
        }
    }

    /**
     * Sends an HTTP enter-meeting notice to the device id from getTvDeviceId, carrying the user
     * id, access code, meeting URL and action 1. Without share-cast params there is no device id
     * and nothing is sent. Nothing acts on the response beyond the base callback.
     */
    private void notifyRoomsEnter() {
        LogUtil.d(TAG,"notifyRoomsEnter");
        if (mShareCastParams == null) {
            return;
        }
        String tvDeviceId = mShareCastParams.getTvDeviceId();
        NotifyRoomsEnterMeetingBean bean = new NotifyRoomsEnterMeetingBean();
        NotifyRoomsEnterMeetingBean.ArgBean argBean = new NotifyRoomsEnterMeetingBean.ArgBean();
        bean.args = argBean;
        argBean.user_id = getMeetingData().getLocalUserId();
        argBean.access_code = getMeetingData().accessCode;
        argBean.meeting_url = getMeetingData().linkUrl;
        argBean.action = 1;
        ApiServer.getInstance().notifyRoomsEnterMeeting(new HttpCallback<String>() {
            @Override
            public void onSucceedSource(int type, @NonNull HttpResponse response) {
                super.onSucceedSource(type, response);
            }
        }, tvDeviceId, bean);
    }

    /**
     * Covers the creator who casts something other than the screen; that device is notified at
     * join time. A creator who shares the screen is notified later, in screenShareSwitchStatus,
     * once sharing turns on. For example, isCreateMeeting true with isShareScreen false leads to a
     * call here, while both true leads to none.
     */
    private void notifyRoomsEnterByDocIfNeed() {
        boolean isShareScreen = mShareCastParams != null && mShareCastParams.isShareScreen();
        boolean isMeetingCreate = mShareCastParams != null && mShareCastParams.isCreateMeeting();
        LogUtil.d(TAG,"notifyRoomsEnterByDocIfNeed | isShareScreen="+isShareScreen +"  isMeetingCreate = "+isMeetingCreate);
        if (!isShareScreen && isMeetingCreate) {
            notifyRoomsEnter();
        }
    }

    /**
     * Registers all DataEngine observers against the main view's lifecycle owner, so mMainView
     * must be set before this runs. A meeting-info update posts status 1 to the action proxy and a
     * user-list update posts status 2. A user-list update also retries the pending document cast.
     */
    private void observerData() {
        DataEngine.INSTANCE.getDataHelper().observerSocketEvent(getViewLifecycleOwner(), this::handlerSocketEvent);
        DataEngine.INSTANCE.getDataHelper().observeMeetingInfo(getViewLifecycleOwner(), resultBus -> {
            if (mMeetingActionProxy == null || resultBus == null || resultBus.getData() == null) {
                return;
            }
            mMeetingActionProxy.postStatus(1);
        });

        DataEngine.INSTANCE.getDataHelper().observeCombUserList(getViewLifecycleOwner(), resultBus -> {
            if (mMeetingActionProxy != null) {
                mMeetingActionProxy.postStatus(2);
            }
            startCastDocIfNeed();
        });
        DataEngine.INSTANCE.getDataHelper().observerRtcInfoBus(getViewLifecycleOwner(), this::handlerRtcInfo);
        DataEngine.INSTANCE.getDataHelper().observeCreator(getViewLifecycleOwner(), data -> {
            if (data != null && data.getData() != null) {
                getMeetingData().setIsCreator(data.getData().getUserId());
            }
        });
        // Leaves the meeting when the local user was the speaker on the previous update and the
        // speaker has changed. For example, with local id u1 and updates u1 then u2: the first
        // update only records u1. On the second, the old id u1 equals the local id and the new id
        // u2 differs, so the device leaves.
        DataEngine.INSTANCE.getDataHelper().observeSpeaker(getViewLifecycleOwner(), data -> {
            if (data != null && getMeetingData() != null && data.getData() != null) {
                String speakerUserId = data.getData().getUserId();
                if (TextUtils.equals(getMeetingData().getLocalUserId(), oldSpeakerUserId) &&
                        !TextUtils.equals(speakerUserId, oldSpeakerUserId)) {
                    handlerLeaveMeeting(null);
                }
                oldSpeakerUserId = speakerUserId;
            }
        });
        // When a file closes while the local user is the speaker, the creator closes the whole
        // meeting after 1000 ms on the UI thread, and any other device only leaves.
        DataEngine.INSTANCE.getDataHelper().observerMeetingFile(getViewLifecycleOwner(), data -> {
            boolean isFileOpen = isFileOpen(data);
            boolean isFileClose = isFileClose(data);
            boolean isLocalFileShare = isLocalFileShare();
            boolean isCreateMeeting = (mShareCastParams != null && mShareCastParams.isCreateMeeting());
            LogUtil.d(TAG, ConcatBuilder.concatenate("observer MeetingFile isFileClose = ", isFileClose, isLocalFileShare,
                    "   isLocalFileShare = ", "   isFileOpen = ").append(isFileOpen)
                    .append("     isCreateMeeting = ").append(isCreateMeeting).toString());
            if (isFileClose && isLocalFileShare) {
                if (isCreateMeeting) {
                    // 创建会议的一方延迟结束会议
                    ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handlerCloseMeeting();
                        }
                    },1000);
                }else {
                    //仅离开当前会议
                    handlerLeaveMeeting(null);
                }
            }
        });
        DataEngine.INSTANCE.getDataHelper().observeMeetingControl(getViewLifecycleOwner(), this::handleMeetingControlChanged);
    }

    /**
     * Forwards the open event to the JS sample callback. It requests initial data only on the
     * first connection; the flag is cleared after every call, so later reopens skip
     * requestInitData.
     */
    private void onSocketOpen() {
        TimeTool.getInstance().mark("MeetingEngine -> onSocketOpen() isFirstConnectedSocket = " + isFirstConnectedSocket);
        LogUtil.d(TAG, "onSocketOpen");
        if (getMeetingData().meetingJSCallbackSample != null) {
            getMeetingData().meetingJSCallbackSample.onSocketOpen();
        }
        if (mMeetingWSSCtrl != null && isFirstConnectedSocket) {
            mMeetingWSSCtrl.requestInitData();
        }
        isFirstConnectedSocket = false;
    }

    /**
     * Opens the whiteboard inside the share-content body view when that is the current body.
     * Otherwise it adds a WhiteboardFragment to the activity's fl_container with a back-stack
     * entry, so Back pops it. Both paths give the whiteboard a screen-capture strategy that calls
     * back into this engine. A missing view, a finishing activity or an exception falls back to
     * onClickShareScreen.
     */
    private void openWhiteboardPage() {
        LogUtil.d(TAG, "openWhiteboardPage");
        if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBodyView() instanceof ShareContentCastFragment) {
            ((ShareContentCastFragment) mMeetingViewManager.getMeetingBodyView()).openWhiteboard(ScreenCaptureShareStrategy.Companion.fromShareCastEngine(()->{
                return this;
            }));
        } else {
            // 直接打开白板页面
            if (getMainView() != null && getMainView().getRootView() != null) {
                try {
                    // The cast throws ClassCastException when the view's context is not an
                    // Activity; the catch below then falls back to onClickShareScreen.
                    Activity activity = (Activity) getMainView().getRootView().getContext();
                    if (activity != null && !activity.isFinishing()) {
                        WhiteboardConfig config = WhiteboardConfig.Companion.inMeeting(null, null);
                        WhiteboardFragment whiteboardFragment = WhiteboardFragment.Companion.newInstance(config);
                        
                        // 设置共享策略，让白板页面也走统一的分享逻辑
                        whiteboardFragment.setShareStrategy(ScreenCaptureShareStrategy.Companion.fromShareCastEngine(()->{
                            return this;
                        }));
                        
                        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                            .add(MeetingSdkResources.id.fl_container, whiteboardFragment, "WhiteboardFragment")
                            .addToBackStack("WhiteboardFragment")
                            .commitAllowingStateLoss();
                    } else {
                        // Activity 不可用时，fallback到选择面板
                        onClickShareScreen();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "openWhiteboardPage error: " + e.getMessage());
                    // 出错时fallback到选择面板
                    onClickShareScreen();
                }
            } else {
                LogUtil.e(TAG, "openWhiteboardPage: mainView is null");
                // 找不到页面时fallback到选择面板
                onClickShareScreen();
            }
        }
    }

    /**
     * Only queues the removal on the caller's transaction; removeChildViews commits it. Tags
     * without a container are skipped, matching addChildFragment, which never mounted them.
     */
    private void removeChildFragment(String tag, Fragment fragment, FragmentTransaction transaction) {
        if (mMeetingViewManager == null || TextUtils.isEmpty(tag) || fragment == null) {
            return;
        }
        int containerId = mMeetingViewManager.getContainerId(tag);
        if (containerId == 0 || transaction == null) {
            return;
        }
        transaction.remove(fragment);
    }

    /**
     * The user-list observer calls this and the RTC token path calls castPendingDoc, so the cast has
     * to happen at most once. This goes ahead only when screen sharing was not requested, and
     * castPendingDoc needs a pending file bean and loaded meeting info. Clearing the file bean
     * afterwards stops the second caller from sharing the same file again.
     */
    private void startCastDocIfNeed() {
        boolean isShareScreen = mShareCastParams != null && mShareCastParams.isShareScreen();
        BooleanLogger.logWithFlag("startCastDocIfNeed | isShareScreen=", TAG, isShareScreen);
        if (!isShareScreen) {
            castPendingDoc();
        }
    }

    /**
     * Needs both a file bean and loaded meeting info; otherwise it does nothing and keeps the bean
     * for a later caller. It copies the bean's file id, file type and group id into a MeetingFile
     * and passes it to wordSelected.
     */
    private void castPendingDoc() {
        if (mShareCastParams != null && mShareCastParams.getFileBean() != null
                && DataEngine.INSTANCE.getDataHelper().getMeetingInfo() != null) {
            //投屏场景，开启文档共享
            MeetingBookingFileBean bean = mShareCastParams.getFileBean();
            MeetingGetInfoResponse.MeetingFile meetingFile = new MeetingGetInfoResponse.MeetingFile();
            meetingFile.fileId = bean.wpsFileId;
            meetingFile.fileType = bean.getFileTypeInt();
            meetingFile.group_id = bean.wpsGroupId;
            wordSelected(meetingFile);
            //开启文档共享之后，清空文件，防止重复执行
            mShareCastParams.setFileBean(null);
        }
    }

    /**
     * Starts the meeting only while MeetingData has no access code; with an access code set, or
     * without an action proxy, nothing happens. It installs the join callback and passes billing
     * data and share-cast params to the proxy. It then starts the meeting with mMeetingUrl and
     * shows the meeting view at once; showMeetingView runs again on create or join success.
     */
    private void startMeetingProcess() {
        LogUtil.i(TAG, "startMeetingProcess");
        if (mMeetingActionProxy == null) {
            return;
        }
        if (CommonUtil.isStrNull(getMeetingData().accessCode)) {
            mMeetingActionProxy.setJoinedSuccessCallback(new JoinMeetingStatusListener() {
                @Override
                public void createMeetingSuccess() {
                    LogUtil.i(TAG, "startMeetingProcess | createMeetingSuccess");
                    showMeetingView();
                }

                @Override
                public void failed(int errorCode, String errorMsg) {
                    LogUtil.i(TAG, "startMeetingProcess failed code = " + errorCode + "  msg = " + errorMsg);
                }

                // Copies the access code, link id, link URL, chat id and user id from the result
                // into MeetingData. It replaces the global RTC app id only when the result carries
                // a non-empty one. joinMeeting runs even when result is null and passes the null
                // on.
                @Override
                public void joinMeetingSuccess(CreateMeetingInfo result) {
                    if (result != null) {
                        LogUtil.i(TAG, "startMeetingProcess joinMeetingSuccess | result is " +
                                "  accessCode = " + result.accessCode +
                                "   linkId = " + (result.link == null ? "null" : result.link.linkID) +
                                "   chatId = " + result.chatId + "   userId = " + result.userId);
                        getMeetingData().accessCode = result.accessCode;
                        if (result.link != null) {
                            getMeetingData().linkId = result.link.linkID;
                        }
                        if (result.link != null) {
                            getMeetingData().linkUrl = result.link.getLinkURL();
                        }
                        getMeetingData().chatId = result.chatId;
                        if (getMeetingData() != null) {
                            getMeetingData().setUserID(result.userId);
                        }
                        if (result.rtc != null && !TextUtils.isEmpty(result.rtc.appID)) {
                            MeetingConst.AGORA_APP_ID = result.rtc.appID;
                        }
                    } else {
                        LogUtil.i(TAG, "startMeetingProcess joinMeetingSuccess | result is null");
                    }
                    TimeTool.getInstance().mark("MeetingEngine -> joinMeetingSuccess()");
                    showMeetingView();
                    joinMeeting(result);
                }

                @Override
                public void mediaSwitchConfigCompleted(boolean checkCompleted) {

                }

                @Override
                public void webSocketCreateSuccess() {
                    TimeTool.getInstance().mark("MeetingEngine -> webSocketCreateSuccess()");
                    LogUtil.i(TAG, "startMeetingProcess webSocketCreateSuccess");
                }
            });
            // Billing data reaches the proxy only when it has a non-null data payload.
            if (mTimeBillBatchData != null && mTimeBillBatchData.getData() != null) {
                mMeetingActionProxy.setTimeBillBatchData(mTimeBillBatchData);
            }
            if (mShareCastParams != null) {
                LogUtil.d(TAG, "startMeetingProcess | setShareCastParams accessCode="
                        + mShareCastParams.getAccessCode() + " linkId=" + mShareCastParams.getLinkId());
                //传递共享设备相关参数
                mMeetingActionProxy.setShareCastParams(mShareCastParams);
            }
            StringBuilderLogger.appendAndLog(new StringBuilder("startMeetingProcess | startMeeting url="), mMeetingUrl, TAG);
            mMeetingActionProxy.startMeeting(mMeetingUrl);
            showMeetingView();
        }
    }

    /**
     * Tells the server the screen share is ending only when this device is sharing its screen as
     * the speaker and a socket controller exists. It then stops the local share in every case.
     */
    private void stopScreenShareByMeetingClose() {
        LogUtil.d(TAG,"stopScreenShareByMeetingClose");
        if (getMeetingData() != null && getMeetingData().isLocalSharingScreen()
                && getMeetingData().isSpeaker() && mMeetingWSSCtrl != null) {
            LogUtil.i(TAG, "会议被关掉被动退出房间，共享屏幕被停止");
            mMeetingWSSCtrl.sendRequestRtcScreenLeave();
        }
        stopScreenShare();
    }
    @Override
    public void afterViewInit() {
        LogUtil.d(TAG, "afterViewInit() called");
    }

    @Override
    public void backMeetingActivity() {
        if (mMainView != null) {
            mMainView.backMeetingActivity();
        }
    }

    /**
     * Checks the microphone with request code 301 without asking the user;
     * onRequestPermissionsResult maps the same code to the microphone.
     */
    @Override
    public boolean checkAudioPermission() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, false);
    }

    /**
     * Delegates to the host callback. With no callback, every permission is reported as not
     * granted.
     */
    @Override
    public boolean checkSelfPermission(String permission, int requestCode, boolean autoRequestPermission) {
        LogUtil.i(TAG, "checkSelfPermission：" +
                "permission=" + permission + ",requestCode=" + requestCode + ",autoGranted=" + autoRequestPermission);
        if (mCallback != null) {
            return mCallback.checkSelfPermission(permission, requestCode, autoRequestPermission);
        }
        return false;
    }

    /**
     * Drops the current speaker's screen-share stream from the mute map and the session manager.
     * Only positive uids are removed, so a speaker whose screen uid is 0 leaves both untouched.
     */
    public void clearSpeakerScreenShareVideo() {
        if (getMeetingData().mMuteHashMap != null && getMeetingData().getMeetingSpeaker() != null) {
            int agoraUid = getMeetingData().getMeetingSpeaker().getScreenAgoraUserId();
            if (agoraUid > 0) {
                getMeetingData().mMuteHashMap.remove(agoraUid);
                if (getMeetingData().getSessionManager() != null) {
                    getMeetingData().getSessionManager().removeVideoSession(agoraUid, "clearSpeakerScreenShareVideo()");
                }
            }
        }
    }

    @Override
    public void clickBackBt() {
        if (mMeetingViewManager != null) {
            mMeetingViewManager.clickBackBt();
        }
    }

    /**
     * Closes every panel and broadcasts a single show-change with tag "ALL" and state 0 rather
     * than one change per panel.
     */
    @Override
    public void closeAllPanelFragment() {
        if (fragmentHelper == null) {
            return;
        }
        fragmentHelper.closeAllFragment();
        notifyFragmentShowChanged("ALL", 0);
    }

    /**
     * Pops the back stack down to the MeetingMainView entry and keeps that entry, because flags 0
     * make popBackStack non-inclusive. It is skipped when the activity is destroyed or the main
     * view fragment is absent.
     */
    @Override
    public void closeCoverMeetingPageFragment() {
        try {
            if (AppUtil.isDestroy(getActivity())) {
                return;
            }
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment meetingMainFragment = fm.findFragmentByTag(MeetingMainView.class.getName());
            if (meetingMainFragment != null) {
                fm.popBackStack(MeetingMainView.class.getName(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down in this order: local screen share, the base class, the EventBus registration made
     * in enterMeeting, the action proxy, PCM recording, the IM connection, each lifecycle
     * receiver, the RTC adapter and the RTC controller. onCleared must come last, because it nulls
     * the lifecycle map that the loop above reads.
     */
    @Override
    public void destroyMeeting() {
        LogUtil.i(TAG, "lifecycle destroyMeeting");
        stopScreenShare();
        super.destroyMeeting();
        EventBusHelper.getDefault().unregister(this);
        if (mMeetingActionProxy != null) {
            // 离开会议
            mMeetingActionProxy.destroy();
        }
        PcmRecordHelper.getInstance().cancel();
        MeetingSDKApp.getInstance().setInMeeting(false);
        closeIMConnection();
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(entry).destroyMeeting();
            }
        }
        if (mMeetingRtcAdapter != null) {
            mMeetingRtcAdapter.destroyMeeting();
        }
        if (mMeetingRtcCtrl != null) {
            mMeetingRtcCtrl.destroyMeeting();
        }
        onCleared();
    }

    /**
     * Returns early when the view model reports the microphone as authorized; a missing view model
     * counts as not authorized. Otherwise it revokes the microphone grant, removes audio session 0
     * and calls updateLocalMicPhoneStatus(4, 0).
     */
    @Override
    public void disableMicIconIfNeed() {
        LogUtil.d(TAG, "disableMicIconIfNeed");
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (getMeetingVM() != null && getMeetingVM().isMicAuthorized()) {
            LogUtil.d(TAG, "disableMicIconIfNeed --> localmicStatus = disable");
            return;
        }
        //如果没有录音权限，则关闭麦克风
        if (sessionManager != null) {
            sessionManager.setGrantMicrophonePermission(false);
            sessionManager.removeAudioSession(0);
        }
        updateLocalMicPhoneStatus(4, 0);
    }

    /**
     * Closes the panel and broadcasts its tag with state 0, so views and controllers can react.
     */
    @Override
    public void dismissFragment(String tag) {
        if (fragmentHelper == null) {
            return;
        }
        fragmentHelper.close(tag);
        notifyFragmentShowChanged(tag, 0);
    }

    /**
     * Uses the same tag under which showShareChooseFragment registers the panel.
     */
    @Override
    public void dismissSharePanel() {
        dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView");
    }

    /**
     * 入会流程-1
     */
    @Override
    public void doAction() {
        // Observers are registered before startMeetingProcess, so they are in place before the
        // meeting starts producing updates. keepScreenOn(true) is undone by exitMeeting.
        LogUtil.i(TAG, "doAction");
        observerData();
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.onCreateViewed();
        }
        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.onCreateViewed();
        }
        if(mePushStreamCountPlugin != null){
            mePushStreamCountPlugin.onCreateViewed();
        }
        // 会议状态
        keepScreenOn(true);
        // 开始流程
        startMeetingProcess();
    }

    /**
     * Order matters here. The EventBus registration pairs with the unregister in destroyMeeting,
     * and handleParams must run before initCtrollers hands mLocalConfigMap to the proxy.
     * initManager then registers the fee reporter as an RTC callback. Only after that are the
     * registered receivers told to enter, with null entries skipped.
     */
    @Override
    public void enterMeeting(String meetingUrl, String wpsSid, String meetingUA) {
        LogUtil.i(TAG, "lifecycle enterMeeting --> meetingUrl = " + meetingUrl + " meetingUA = " + meetingUA);
        EventBusHelper.getDefault().register(this);
        //保存值
        mMeetingUrl = meetingUrl;
        mWpsSid = wpsSid;
        mMeetingUA = meetingUA;
        // 处理参数
        handleParams();
        // 成员信息初始化
        initCtrollers();
        initManager();//初始化管理器
        setPlugin();//初始化插件
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                if(mMeetingLifeCycleMap.get(entry) != null) {
                    mMeetingLifeCycleMap.get(entry).enterMeeting(meetingUrl, wpsSid, meetingUA);
                }
            }
        }
    }

    /**
     * Common exit path for a close, a leave, a socket timeout and a user-leave notice. It releases
     * screen-on, runs leaveMeeting, clears the in-meeting flags and sets rtcJoinChannelState to
     * -1. It then lets the main view exit, drops the speaker's screen stream, and finally runs
     * finishMeeting on each receiver.
     */
    @Override
    public void exitMeeting() {
        LogUtil.i(TAG, "exitMeeting");
        keepScreenOn(false);
        leaveMeeting();
        getMeetingData().inMeeting = false;
        MeetingSDKApp.getInstance().setInMeeting(false);
        getMeetingData().rtcJoinChannelState = -1;
        if (mMainView != null) {
            mMainView.exitMeeting();
        }
        clearSpeakerScreenShareVideo();
        finishMeeting();
    }

    /**
     * Fans finishMeeting out to each receiver in map order.
     */
    @Override
    public void finishMeeting() {
        LogUtil.i(TAG, "lifecycle finishMeeting");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(entry).finishMeeting();
            }
        }
    }

    @Override
    public void forceCloseWebSocket() {
        LogUtil.i(TAG, "forceCloseWebSocket");
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.forceCloseWebSocket();
        }
    }

    /**
     * Returns null when no reference is held or the activity has been collected; callers such as
     * closeCoverMeetingPageFragment check for that before use.
     */
    @Override
    public FragmentActivity getActivity() {
        if (mHostActWeak == null) {
            return null;
        } else {
            return mHostActWeak.get();
        }
    }

    /**
     * Depends on getMeetingVM, which can still return null before the host activity reaches
     * onCreate.
     */
    @Override
    public MeetingDataRepository getDataRepository() {
        return getMeetingVM().getDataRepository();
    }

    @Override
    public SubscribeFeesReportManager getFeesReportManager() {
        return mSubscribeFeesReportManager;
    }

    @Override
    public IMeetingMainView getMainView() {
        return mMainView;
    }

    /**
     * Lazily creates a MeetingData after onCleared has nulled it; such an instance has no
     * share-cast params and no share-cast flag.
     */
    @Override
    public MeetingData getMeetingData() {
        if (mMeetingData == null) {
            mMeetingData = new MeetingData();
        }
        return mMeetingData;
    }

    @Override
    public IEnterMeetingProxy getMeetingProxy() {
        return mMeetingActionProxy;
    }

    /**
     * The view model is created from the host activity by a lifecycle observer's onCreate, which
     * then removes itself. LifecycleRegistry replays events up to the current state when an
     * observer is added, so for an already-created activity the field is set before this returns.
     * Earlier calls return null, and each such call adds another observer; the inner null check
     * keeps the model from being created twice.
     */
    @Override
    public MeetingDataViewModel getMeetingVM() {
        if (mMeetingVM == null && mMainView != null && mMainView.getActivity() != null) {
            // 在宿主Activity创建时获取ViewModel，之后移除观察者
            mMainView.getActivity().getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onCreate(@NonNull LifecycleOwner owner) {
                    if (mMeetingVM == null) {
                        mMeetingVM = new ViewModelProvider(mMainView.getActivity(), new ViewModelProvider.NewInstanceFactory()).get(MeetingDataViewModel.class);
                    }
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
        return mMeetingVM;
    }

    @Override
    public View getRootView() {
        if (mMainView == null) {
            return null;
        } else {
            return mMainView.getRootView();
        }
    }

    @Override
    public LifecycleOwner getViewLifecycleOwner() {
        return mMainView.getViewLifecycleOwner();
    }

    @Override
    public IMeetingWSSCtrl getWebSocketCtrl() {
        return mMeetingWSSCtrl;
    }

    @Override
    public MeetingWebsocketApi getWebsocketApiHepler() {
        if (mMeetingWSSCtrl != null) {
            return mMeetingWSSCtrl.getWebsocketApiHelper();
        }
        return null;
    }

    /**
     * Dispatch depends only on targetTag. An empty tag goes to handleEventsByNoTarget, and any
     * other tag goes to the fragment registered under it.
     */
    @Override
    public void handleEvents(MeetingEvent meetingEvent) {
        LogUtil.d(TAG, "handleEvents() called with: meetingEvent = [" + meetingEvent + "]");
        if (meetingEvent == null) {
            return;
        }
        LogUtil.i(TAG, "handleEvents --> meetingEvent = " + meetingEvent);
        if (TextUtils.isEmpty(meetingEvent.targetTag)) {
            //没有目标Tag的情况
            handleEventsByNoTarget(meetingEvent);
        } else {
            //有目标Tag的情况，需要由对应的MeetingChildBaseView子类进行处理
            handleEventsByHasTarget(meetingEvent);
        }
    }

    /**
     * Ends the meeting for everyone. It marks the meeting as leaving and finished, sends the close
     * request, stops this device's screen share, calls meetingClose and exits. exitMeeting already
     * force-closes the socket through leaveMeeting, and the call at the end repeats that close.
     */
    @Override
    public void handlerCloseMeeting() {
        LogUtil.d(TAG, "handlerCloseMeeting() called");
        getMeetingData().isToLeaveMeeting = true;
        getMeetingData().isMeetingFinish = true;
        MeetingSDKApp.getInstance().setInMeeting(false);
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.sendRequestMeetingClose();
        }
        stopScreenShareServiceMySelf();
        meetingClose();
        exitMeeting();
        forceCloseWebSocket();
    }

    /**
     * Leaves without closing the meeting. With a combUser, that user's first device is made host
     * before the leave request is sent. If the user has no device, the method returns right after
     * clearing the SDK's link id, access code and URL, without leaving. With null, it sends the
     * leave request, stops the local screen share, exits, closes the socket and reports the leave
     * over the TV socket.
     */
    @Override
    public void handlerLeaveMeeting(CombUser combUser) {
        LogUtil.d(TAG, "handlerLeaveMeeting() called with: userId = [" + combUser + "]");
        getMeetingData().isToLeaveMeeting = true;
        MeetingSDKApp.getInstance().setLinkId("");
        MeetingSDKApp.getInstance().setAccessCode("");
        MeetingSDKApp.getInstance().setMeetingUrl("");
        if (mMeetingWSSCtrl != null) {
            if (combUser != null) {
                MeetingUserBean meetingUserBean = combUser.getFirstDevice();
                if (meetingUserBean == null) {
                    return;
                }
                //传入用户时，先将其设为主持人
                mMeetingWSSCtrl.sendMeetingHostSetRequest(meetingUserBean.getUserId());
            }
            mMeetingWSSCtrl.sendRequestMeetingLeave();
        }
        stopScreenShareServiceMySelf();
        exitMeeting();
        forceCloseWebSocket();
        TVWebSocketManager.getInstance().sendLeaveMeetingTV();
    }

    /**
     * First notifies the local user's other linked devices, then leaves. The SDK's link id, access
     * code and URL are cleared again after the leave.
     */
    @Override
    public void handlerLeaveMeetingForExternal() {
        LogUtil.d(TAG, "handlerLeaveMeetingForExternal() called");
        notifyAllDeviceLeaveMeeting(getMeetingData().getCombUserByWpsUserId(getMeetingData().getLocalWpsUserId()), getMeetingData().getLocalUserId());
        handlerLeaveMeeting(null);
        MeetingSDKApp.getInstance().setLinkId("");
        MeetingSDKApp.getInstance().setAccessCode("");
        MeetingSDKApp.getInstance().setMeetingUrl("");
    }

    @Override
    public void hideAllPanelFragment() {
        if (fragmentHelper == null) {
            return;
        }
        fragmentHelper.hideAllFragment();
        notifyFragmentShowChanged("ALL", 0);
    }

    @Override
    public void hideNetStatusTip(int netLevel) {
        if (mMainView != null) {
            mMainView.hideNetStatus(netLevel);
        }
    }

    @Override
    public void hideTopBackBt() {
        LogUtil.d(TAG, "hideTopBackBt() called");
        if (mMeetingViewManager != null) {
            mMeetingViewManager.hideBackBt();
        }
    }

    /**
     * Builds the socket controller first and registers it as the first lifecycle receiver. The
     * action proxy and the JS view model are built on top of it, then the RTC controller, and then
     * an adapter that dispatches RTC events to mMeetingRtcCtrlCallBacks. The RTC controller is not
     * put into the lifecycle map here.
     */
    @Override
    public void initCtrollers() {
        LogUtil.i(TAG, "initCtrollers");
        super.initCtrollers();
        // 在会议中创建WebSocket对象
        IMeetingWSSCtrl meetingWSSCtrl = new MeetingWSSCtrl(this);
        mMeetingWSSCtrl = meetingWSSCtrl;
        getMeetingLifeCycleMap().put(IMeetingWSSCtrl.class, meetingWSSCtrl);//推会议生命周期
        meetingWSSCtrl.setRTCCallBack(null);//设置Rtc回调

        //创建房间管理关联类
        mMeetingActionProxy = new MeetingActionProxy(this, null, meetingWSSCtrl, getMeetingData().mLocalConfigMap);
        mMeetingJsViewModel = new MeetingJsViewModel(this, meetingWSSCtrl, null);

        // 在会议中创建Rtc对象
        MeetingRtcCtrl meetingRtcCtrl = new MeetingRtcCtrl(this);
        mMeetingRtcCtrl = meetingRtcCtrl;
        mMeetingRtcAdapter = new MeetingRtcAdapter(this, meetingRtcCtrl, meetingWSSCtrl, mMeetingRtcCtrlCallBacks);//Rtc回调管理

    }

    /**
     * Creates the fee reporter and subscribes it to RTC callbacks through the same list object
     * that the RTC adapter received.
     */
    @Override
    public void initManager() {
        //订费上报
        mSubscribeFeesReportManager = new SubscribeFeesReportManager();
        registerRtcCallBack(mSubscribeFeesReportManager);
    }

    /**
     * Stores the view manager and registers it as a lifecycle receiver before the child views are
     * mounted, so it comes before them in dispatch order. The panel helper is created last.
     */
    @Override
    public void initView(MeetingViewManager viewManager) {
        LogUtil.i(TAG, "initView");
        super.initView(viewManager);
        mMeetingViewManager = viewManager;
        getMeetingLifeCycleMap().put(MeetingViewManager.class, mMeetingViewManager);//推入生命周期
        initChildViews();
        initChildPanelHelper();
    }

    /**
     * Host and speaker are never blocked. Other users are blocked when no control state is known
     * yet, or when mute and muteForbidOpen are both set; in that case showTips also shows the
     * mute-all dialog. For example, mute true with muteForbidOpen false returns false.
     */
    @Override
    public boolean isMuteForbidOpen(boolean showTips) {
        if (getMeetingData().isHost() || getMeetingData().isSpeaker()) {
            return false;
        }
        if (getMeetingData().getMeetingControl() == null) {
            return true;
        }
        MeetingControlStateBus.MeetingControlState controlInfo = getMeetingData().getMeetingControl();
        if (controlInfo.getMute() && controlInfo.getMuteForbidOpen()) {
            if (showTips) {
                if (mMainView != null) {
                    mMainView.showMuteAllDialog();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowFragment(String tag) {
        if (fragmentHelper == null) {
            return false;
        }
        return fragmentHelper.isShowing(tag);
    }

    /**
     * After the base join, it marks the meeting active and publishes the local user id to TVConfig
     * and DataEngine; DataEngine gets null when createMeetingInfo is null. It then fans the join
     * out to the receivers, notifies the device for a creator casting a document, and finally
     * joins on the RTC controller.
     */
    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {
        LogUtil.i(TAG, "lifecycle joinMeeting");
        super.joinMeeting(createMeetingInfo);
        getMeetingData().inMeeting = true;
        MeetingSDKApp.getInstance().setInMeeting(true);
        TVConfig.getInstance().setLocalUserId(getMeetingData().getLocalUserId());
        DataEngine.INSTANCE.getDataHelper().setLocalUserId(createMeetingInfo != null ? createMeetingInfo.userId : null);
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                if(mMeetingLifeCycleMap.get(entry) != null) {
                    mMeetingLifeCycleMap.get(entry).joinMeeting(createMeetingInfo);
                }
            }
        }
        notifyRoomsEnterByDocIfNeed();
        if (mMeetingRtcCtrl != null) {
            mMeetingRtcCtrl.joinMeeting(createMeetingInfo);
        }
    }

    /**
     * Only logs. For this engine, the channel is joined by joinRtcChannel(RtcInfo) when a token
     * arrives.
     */
    @Override
    public void joinMeetingCore(RtcDetailInfoBus.RtcInfo data) {
        LogUtil.i(TAG, "joinMeetingCore --> data = " + data);
    }

    @Override
    public void keepScreenOn(boolean flag) {
        if (mCallback != null) {
            mCallback.keepScreenOn(flag);
        }
    }

    /**
     * 离开会议
     */
    @Override
    public void leaveMeeting() {
        // Leaves captions first, then every receiver except the socket and RTC controller keys. It
        // then clears the view model's data, force-closes the socket, leaves the channel, and
        // clears the SDK's TV device info and in-meeting flag.
        LogUtil.i(TAG, "lifecycle leaveMeeting");
        if (getMeetingCaptionsPlugin() != null) {
            getMeetingCaptionsPlugin().onLeaveMeeting();
        }
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                if(entry != IMeetingRtcCtrl.class && entry != IMeetingWSSCtrl.class){
                    mMeetingLifeCycleMap.get(entry).leaveMeeting();
                }
            }
        }
        getMeetingVM().clearData();
        forceCloseWebSocket();
        leaveChannel();
        MeetingSDKApp.getInstance().setTVDeviceInfo(null);
        MeetingSDKApp.getInstance().setInMeeting(false);
    }

    /**
     * 离开RTC通道
     */
    @Override
    public void leaveRtcChannel() {
        // Fans the call out to every receiver with none skipped; unlike leaveMeeting, it makes no
        // channel or socket call itself.
        LogUtil.i(TAG, "lifecycle leaveRtcChannel");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(entry).leaveRtcChannel();
            }
        }
    }

    @Override
    public void muteUserRemoteAudioStream(int participantId, boolean muted) {
    }

    @Override
    public boolean needReJoinAgoraChannel() {
        LogUtil.i(TAG, "needReJoinAgoraChannel false");
        return true;
    }

    /**
     * 通知所有设备退出会议
     *
     * @param combUser
     * @param userId
     */
    public void notifyAllDeviceLeaveMeeting(CombUser combUser, String userId) {
        // Sends a leave notification to every id linked to combUser except userId, the caller's
        // own. For example, ids [a, b, c] with userId b notifies a and c. A null user or an
        // invalid id list sends nothing.
        if (combUser == null) {
            return;
        }
        List<String> mUserIds = combUser.getMultiUserIds();
        if (CommonUtil.isListValid(mUserIds)) {
            for (String uid : mUserIds) {
                if (!TextUtils.equals(uid, userId)) {
                    //通知其他设备离开会议
                    MultiLinkDeviceEvent.Companion.sendNotificationLeaveMeeting(uid);
                }
            }
        }
    }
    /**
     * Type 1 updates the microphone grant and type 2 the camera grant. Other types, or a missing
     * session manager, change nothing.
     */
    @Override
    public void notifyCheckPermissionResult(int type, boolean result) {
        if (getMeetingData().getSessionManager() == null) {
            return;
        }
        switch (type) {
            case 1: {
                //麦克风
                getMeetingData().getSessionManager().setGrantMicrophonePermission(result);
            }
            break;
            case 2: {
                //相机
                getMeetingData().getSessionManager().setGrantCameraPermission(result);
            }
            break;
        }
    }

    /**
     * engine通过 eventType 向其他所有内部的ViewProxy负责人发起原始通知，具体内容由ViewProxy内容自行决定是否响应
     *
     * @param eventType
     */
    @Override
    public void notifyEvent(int eventType, Object data) {
        // The main view is notified first, then the receivers in map order. A receiver that
        // implements both IMeetingView and IMeetingBaseCtrl gets the event twice. An exception
        // stops the loop at that receiver and is only logged.
        Log.i(TAG, "notifyEvent | eventType = " + eventType);
        try {
            if (mMainView != null) {
                mMainView.notifyEvent(eventType, data);
            }
            if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
                for (Class entry : mMeetingLifeCycleMap.keySet()) {
                    IMeetingLifeCycle lifeCycle = mMeetingLifeCycleMap.get(entry);
                    if (lifeCycle instanceof IMeetingView) {
                        ((IMeetingView) lifeCycle).notifyEvent(eventType, data);
                    }
                    if (lifeCycle instanceof IMeetingBaseCtrl) {
                        ((IMeetingBaseCtrl) lifeCycle).notifyEvent(eventType, data);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("notifyEvent have exception = "), TAG);
        }
    }

    /**
     * Delivered on the main thread. Only positive error codes count, and the code becomes the
     * leave reason. A speaker with a shared file first asks the server to stop the file share; the
     * device then leaves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFileOpenFailed(FileOpenFailedNotify notifyBean) {
        if (notifyBean == null || notifyBean.getErrorCode() <= 0 || getMeetingData() == null) {
            return;
        }
        getMeetingData().setLeaveMeetingReason(notifyBean.getErrorCode());
        boolean isSpeaker = getMeetingData().isSpeaker();
        boolean hasMeetingShareFile = getMeetingData().hasMeetingShareFile();
        if (mMeetingWSSCtrl != null) {
            if (hasMeetingShareFile && isSpeaker) {
                LogUtil.i(TAG, "sendRequestStopFileShare");
                mMeetingWSSCtrl.sendRequestStopFileShare();
            }
        }
        LogUtil.i(TAG, "handler leave meeting !");
        handlerLeaveMeeting(null);
    }

    /**
     * 通知所有Fragment 显示隐藏的事件
     *
     * @param tag    显示/隐藏的fragment的tag
     * @param isShow 0为隐藏，1为显示
     */
    public void notifyFragmentShowChanged(String tag, int isShow) {
        // Packs the tag and the state into a map under "fragment_tag" and "isShow" and broadcasts
        // it as event type 11 through notifyEvent.
        HashMap fragmentBean = ParamMapFactory.newMap("fragment_tag", tag);
        fragmentBean.put("isShow", isShow);
        notifyEvent(11, fragmentBean);
    }

    /**
     * Delivered on the main thread; a bus or message that is null shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyShowToast(ShowToastNotify notifyBean) {
        if (notifyBean != null && notifyBean.getMessage() != null) {
            ToastUtil.showCenterToast(notifyBean.getMessage());
        }
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread. "meeting.close" runs the
     * close path. "meeting.user.leave" passes an Integer payload as the reason, or -1 when the
     * payload is missing or not an Integer.
     */
    @Subscribe
    public void observerEventNotify(NotifyBeanBus notifyBean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("observerEventNotify data is "),
                notifyBean == null ? "null" : notifyBean.toString(), TAG);
        if (notifyBean == null || TextUtils.isEmpty(notifyBean.getEvent())) {
            return;
        }
        switch (notifyBean.getEvent()) {
            case "meeting.close":
                handlerMeetingClose();
                break;
            case "meeting.user.leave":
                handlerUserleave(notifyBean.getData() != null && (notifyBean.getData() instanceof Integer) ? (int) notifyBean.getData() : -1);
                break;
        }
    }

    /**
     * Drops every reference the engine holds and tells DataEngine the meeting is over;
     * destroyMeeting calls it last. Afterwards the lazy getters create a fresh lifecycle map and a
     * fresh MeetingData.
     */
    public void onCleared() {
        LogUtil.i(TAG, "onCleared");
        mMeetingViewManager = null;
        if (fragmentHelper != null) {
            fragmentHelper.clear();
            fragmentHelper = null;
        }
        if (mMeetingLifeCycleMap != null) {
            mMeetingLifeCycleMap.clear();
            mMeetingLifeCycleMap = null;
        }
        if (mMeetingWssCtrlCallBacks != null) {
            mMeetingWssCtrlCallBacks.clear();
            mMeetingWssCtrlCallBacks = null;
        }
        if (mMeetingData != null) {
            mMeetingData.onCleared();
            mMeetingData = null;
        }
        mHostActWeak = null;
        mMainView = null;
        DataEngine.INSTANCE.destroyFromMeeting();
        MeetingSDKApp.getInstance().setInMeeting(false);
    }

    /**
     * Configuration changes reach only the fold-screen plugin, and only when one exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (foldScreenPlugin != null) {
            foldScreenPlugin.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Renewed tokens are received but not acted on here.
     */
    public void onGetNewToken(RtcDetailInfoBus.RtcInfo rtcInfo) {
    }

    /**
     * Marks the meeting active. It goes further only when screen sharing was requested and the
     * local screen is not already being shared. It then joins the RTC channel and casts a pending
     * file; with no file it opens the whiteboard if requested, and otherwise calls
     * onClickShareScreen. For example, isShareScreen true, no file bean and isOpenWhiteboard true
     * lead to joinRtcChannel and then openWhiteboardPage.
     */
    public void onGetToken(RtcDetailInfoBus.RtcInfo rtcInfo) {
        LogUtil.d(TAG, "onGetToken");
        if (rtcInfo != null) {
            getMeetingData().inMeeting = true;
            MeetingSDKApp.getInstance().setInMeeting(true);
            //获取到token之后，需要判断是投屏场景，还是共享桌面文档场景
            boolean isShareCastParams = mShareCastParams != null && mShareCastParams.isShareScreen();
            boolean isLocalShareIng = getMeetingData().isLocalSharingScreen();
            boolean isOpenWhiteboard = mShareCastParams != null && mShareCastParams.isOpenWhiteboard();
            boolean hasFileBean = mShareCastParams !=null && mShareCastParams.getFileBean() !=null;
            LogUtil.d(TAG, ConcatBuilder.concatenate("onGetToken | isShareCastParams=", isShareCastParams, isLocalShareIng,
                    " isLocalShareIng = ", " isOpenWhiteboard=").append(isOpenWhiteboard)
                    .append(" hasFileBean=").append(hasFileBean).toString());
            if ( isShareCastParams&& !isLocalShareIng) {
                //加入rtc频道，再执行下一步（共享文档或者进入白板页面）
                joinRtcChannel(rtcInfo);
                if(hasFileBean){
                    castPendingDoc();
                }else if(isOpenWhiteboard) {
                    openWhiteboardPage();
                }else {
                    onClickShareScreen();
                }
            }
        }
    }

    /**
     * Only grantResults[0] is read. Codes 202 and 302 are camera requests; when granted, 202
     * passes true to setCameraSwitchConfig and 302 passes false. Code 301 is the microphone. The
     * JS side hears type 2 for the camera and type 1 for the microphone, and a denial calls the
     * matching update...Status(4, 0).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        if (permissions == null || permissions.length == 0) {
            return;
        }
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (sessionManager == null) {
            return;
        }
        switch (requestCode) {
            case 202:
            case 302:
                sessionManager.setGrantCameraPermission(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mMeetingActionProxy != null) {
                        mMeetingActionProxy.setCameraSwitchConfig(requestCode == 202);
                    }
                    if (getMeetingData().meetingJSCallbackSample != null) {
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(true, 2);
                    }
                } else {
                    if (getMeetingData().meetingJSCallbackSample != null) {
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(false, 2);
                    }
                    updateLocalCameraStatus(4, 0);
                }
                break;
            case 301:
                sessionManager.setGrantMicrophonePermission(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notifyCheckPermissionResult(1, true);
                    if (mMeetingActionProxy != null) {
                        mMeetingActionProxy.setAudioSwitchConfigWithMicAndSpeaker(true);
                    }
                    if (getMeetingData().meetingJSCallbackSample != null) {
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(true, 1);
                    }
                } else {
                    if (getMeetingData().meetingJSCallbackSample != null) {
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(false, 1);
                    }
                    updateLocalMicPhoneStatus(4, 0);
                }
                break;
        }
    }

    /**
     * Forwards the code and reason to the JS sample callback and resets the share status. The
     * values -1 and "" arrive when the bus had no data.
     */
    public void onSocketClosed(int i, @Nullable String s) {
        LogUtil.d(TAG, "onSocketClosed() called with: code = [" + i + "], reason = [" + s + "]");
        if (getMeetingData().meetingJSCallbackSample != null) {
            getMeetingData().meetingJSCallbackSample.onSocketClosed(i, s);
        }
        resetShareStatus();
    }

    /**
     * An empty reason is ignored entirely. "ws.connect.timeout" exits the meeting with reason
     * 65531, and the JS callback and the share reset still run afterwards.
     */
    public void onSocketFailure(@Nullable String reason) {
        LogUtil.d(TAG, "onSocketFailure() called with: reason = [" + reason + "]");
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        if (TextUtils.equals(reason, "ws.connect.timeout")) {
            connectError(65531);
        }
        if (getMeetingData().meetingJSCallbackSample != null) {
            getMeetingData().meetingJSCallbackSample.onSocketFailure(reason);
        }
        resetShareStatus();
    }

    /**
     * Messages go only to the JS sample callback, when one is set.
     */
    public void onSocketMessage(@Nullable String s) {
        if (getMeetingData().meetingJSCallbackSample != null) {
            getMeetingData().meetingJSCallbackSample.onSocketMessage(s);
        }
    }

    /**
     * Asks the socket controller to reconnect at once; without a controller this does nothing.
     */
    @Override
    public void reConnectedWebsocket() {
        LogUtil.i(TAG, "reConnectedWebsocket");
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.reconnectRightNow();
        }
    }

    /**
     * Asks the server for an RTC token again over the socket.
     */
    @Override
    public void reLoadMeeting() {
        // 重新获取RTC token
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.sendRequestRtcTokenGet();
        }
    }

    /**
     * Null is ignored and duplicates are kept, so a callback registered twice is stored twice;
     * unRegisterRtcCallBack removes one occurrence per call.
     */
    @Override
    public void registerRtcCallBack(IMeetingRtcCtrlCallBack ctrlCallBack) {
        if (mMeetingRtcCtrlCallBacks == null) {
            mMeetingRtcCtrlCallBacks = new ArrayList<>();
        }
        if (ctrlCallBack != null) {
            mMeetingRtcCtrlCallBacks.add(ctrlCallBack);
        }
    }

    /**
     * Recreates the list if onCleared nulled it, so a registration after teardown is still stored.
     */
    @Override
    public void registerSocketCallBack(MeetingSocketCallBackAdapter meetingWSSCtrlCallBackAdapter) {
        if (mMeetingWssCtrlCallBacks == null) {
            mMeetingWssCtrlCallBacks = new ArrayList<>();
        }
        if (meetingWSSCtrlCallBackAdapter != null) {
            //WebSocket回调
            mMeetingWssCtrlCallBacks.add(meetingWSSCtrlCallBackAdapter);
        }
    }

    /**
     * Removes the view manager from the lifecycle map and passes the new one to the fold-screen
     * plugin when one exists. The mMeetingViewManager field is not reassigned here.
     */
    @Override
    public void reloadView(MeetingViewManager viewManager) {
        LogUtil.i(TAG, "reloadView");
        getMeetingLifeCycleMap().remove(MeetingViewManager.class);
        if (foldScreenPlugin != null) {
            foldScreenPlugin.reloadView(viewManager);
        }
    }

    /**
     * Collects every mounted child fragment into one transaction and commits it synchronously, so
     * the fragments are gone when this returns. Failures are logged rather than thrown.
     */
    @Override
    public void removeChildViews() {
        if (mMeetingViewManager == null || mFragmentManager == null) {
            return;
        }
        List<String> mTagList = mMeetingViewManager.mTagList;
        try {
            // 创建事务
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mTagList != null && mTagList.size() > 0) {
                for (String tag : mTagList) {
                    IMeetingChildView fragment = mMeetingViewManager.getFragmentByTag(tag);
                    if (fragment instanceof Fragment) {
                        removeChildFragment(tag, (Fragment) fragment, transaction);
                    }
                }
            }
            // 提交事务
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG,e);
        }
    }

    /**
     * Same check as checkAudioPermission, but lets the host request the permission; the result
     * comes back with code 301.
     */
    @Override
    public boolean requestAudioPermission() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, true);
    }

    /**
     * Clears MeetingData first, then resets each receiver.
     */
    @Override
    public void resetData() {
        LogUtil.i(TAG, "resetData");
        // 全部数据清理
        getMeetingData().resetData();
        resetMeeting();
    }

    /**
     * Fans resetMeeting out to each receiver in map order.
     */
    @Override
    public void resetMeeting() {
        LogUtil.i(TAG, "lifecycle resetMeeting");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(entry).resetMeeting();
            }
        }
    }

    /**
     * Posts after the given delay on the main looper; a null runnable is dropped.
     */
    @Override
    public void runOnUiThread(Runnable runnable, long delay) {
        if (mHandler != null && runnable != null) {
            mHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * When sharing turns on, a creator who shares the screen notifies the device. When it turns
     * off, nothing happens unless the last local share was a screen share. In that case the
     * creator closes the meeting after 1000 ms, and a non-creator that came to share its screen
     * only leaves. A device with neither flag stays in the meeting.
     */
    @Override
    public void screenShareSwitchStatus(boolean isScreenShareOpen) {
        super.screenShareSwitchStatus(isScreenShareOpen);
        BooleanLogger.logWithFlag("screenShareSwitchStatus | on = ", TAG, isScreenShareOpen);
        if(isScreenShareOpen){
            //分享开启
            if(mShareCastParams ==null){
                LogUtil.d(TAG,"mShareCastParams == null return");
                return;
            }
            LogUtil.d(TAG,"screenShareSwitchStatus | mShareCastParams = "+mShareCastParams);
            if(mShareCastParams.isCreateMeeting() && mShareCastParams.isShareScreen()){
                notifyRoomsEnter();
            }
        }else{
            boolean lastScreenShare = DataEngine.INSTANCE.getDataHelper().isLocalLastScreenShare();
            LogUtil.d(TAG,"screenShareSwitchStatus | mShareCastParams = "+mShareCastParams +"  isLocalLastScreenShare="+lastScreenShare);
            // 本地上一次不是屏幕共享时不处理
            if(!lastScreenShare){
                return;
            }
            if(mShareCastParams!=null && mShareCastParams.isCreateMeeting()){
                // 创建会议的一方延迟结束会议
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlerCloseMeeting();
                    }
                },1000);
            }else if(mShareCastParams !=null && mShareCastParams.isShareScreen()) {
                // 否则仅离开会议
                handlerLeaveMeeting(null);
            }
        }
    }

    @Override
    public void sendStartMeetingTV() {
        TVWebSocketManager.getInstance().sendStartMeetingTV();
    }

    @Override
    public void setApplyTips(int num) {
        if (mMeetingViewManager != null) {
            if (mMeetingViewManager.getMeetingBodyView() != null) {
                mMeetingViewManager.getMeetingBodyView().setApplyTips(num);
            }
        }
    }

    @Override
    public void setSpeakApplyTips(int num) {
        if (mMeetingViewManager != null) {
            if (mMeetingViewManager.getMeetingBodyView() != null) {
                mMeetingViewManager.getMeetingBodyView().setSpeakApplyTips(num);
            }
        }
    }

    /**
     * Only "beauty", "newMessageTipsSwitch" and "userJoinTips" change MeetingData. The object
     * argument is ignored and other keys do nothing.
     */
    @Override
    public void settingItemChanged(String key, boolean value, Object object) {
        LogUtil.i(TAG, "Receipt of settings：item=" + key + ",value=" + value);
        switch (key) {
            case "beauty": {
                //美颜更改
                getMeetingData().bBeauty = value;
            }
            break;
            case "newMessageTipsSwitch": {
                //聊天消息通知
                getMeetingData().bChat = value;
            }
            break;
            case "userJoinTips": {
                //入会离会提醒
                getMeetingData().bUserJoinTips = value;
            }
            break;
        }
    }

    /**
     * Works as a toggle: if the chat panel already exists, showFragmentBefore hides it and this
     * returns. On dismiss, the keyboard is hidden before the panel is closed.
     */
    @Override
    public void showChatRoomFragment() {
        if (fragmentHelper == null) {
            return;
        }
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment")) {
            return;
        }
        //显示聊天室
        BaseAnimFragment fragment = new ChatPanelFragment(this);
        fragment.setDismissListener(dialogInterface -> {
            InputUtil.hideKeyboard(getRootView());
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment");
        });
        showFragment("cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment", fragment);

    }

    /**
     * Toggles like the other panels; the same tag is used for the lookup, the show and the
     * dismiss.
     */
    @Override
    public void showControlFragment() {
        if (fragmentHelper == null) {
            return;
        }
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment")) {
            return;
        }
        //显示会议控制
        BaseAnimFragment fragment = new ControlFragment(this);
        fragment.setDismissListener(dialogInterface -> {
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment");
        });
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", fragment);
    }

    /**
     * Toggles the document-permission panel; dismissing it broadcasts its tag with state 0.
     */
    @Override
    public void showDocPermissionFragment() {
        if (fragmentHelper == null) {
            return;
        }
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel")) {
            return;
        }
        //显示文档权限
        BaseAnimFragment fragment = new DocPermissionPanel(this);
        fragment.setDismissListener(dialogInterface -> {
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel");
        });
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel", fragment);
    }

    /**
     * Skipped when no container id above 0 is found. On success it broadcasts the tag with state
     * 1.
     */
    @Override
    public void showFragment(String tag, Fragment fragment) {
        if (fragmentHelper == null) {
            return;
        }
        //默认添加到容器中
        int layoutId = getChildPanelContainerLayoutId(tag);
        if (layoutId <= 0) {
            return;
        }
        fragmentHelper.show(fragment, tag, layoutId);
        notifyFragmentShowChanged(tag, 1);
    }

    /**
     * Returns true after hiding a panel already held under the tag, which turns the show methods
     * into toggles. Returns false when no fragment is held or it is not a BaseAnimFragment.
     * fragmentHelper must be non-null, and each caller here checks that first.
     */
    public boolean showFragmentBefore(String tag) {
        Fragment fragment = fragmentHelper.getFragment(tag);
        if (fragment instanceof BaseAnimFragment) {
            ((BaseAnimFragment) fragment).hide();
            notifyFragmentShowChanged(tag, 0);
            return true;
        }
        return false;
    }

    @Override
    public void showNetStatusTip(int netLevel) {
        if (mMainView != null) {
            mMainView.showNetStatus(netLevel);
        }
    }

    @Override
    public void showRTCDeviceLocalDialog(int level) {
        mMainView.showRTCDeviceLocalDialog(level);
    }

    /**
     * Toggles the settings panel under a single tag used for lookup, show and dismiss.
     */
    @Override
    public void showSettingFragment() {
        if (fragmentHelper == null) {
            return;
        }
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment")) {
            return;
        }
        //显示设置
        BaseAnimFragment fragment = new SettingFragment(this);
        fragment.setDismissListener(dialogInterface -> {
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment");
        });
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment", fragment);
    }

    /**
     * Toggles the share-choose panel; dismissSharePanel closes it by the same tag.
     */
    @Override
    public void showShareChooseFragment() {
        if (fragmentHelper == null) {
            return;
        }
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView")) {
            return;
        }
        //显示共享选择面板
        BaseAnimFragment fragment = new ShareChoosePanelView(this);
        fragment.setDismissListener(dialogInterface -> {
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView");
        });
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView", fragment);
    }

    @Override
    public void showTipsDialog(String title, String message, String okText, String quiteText,
                               MeetingCommonDialog.MeetingCommonDialogListener meetingCommonDialogListener, String dialogName) {
        showCommonDialog(title, message, okText, quiteText, meetingCommonDialogListener, dialogName);
    }

    @Override
    public void showTipsToast(String tips) {
        ToastUtil.showCenterToast(tips);
    }

    @Override
    public void showTopBackBt() {
        LogUtil.d(TAG, "showTopBackBt() called");
        if (mMeetingViewManager != null) {
            mMeetingViewManager.showBackBt();
        }
    }

    /**
     * Opens the user list with focus type 0.
     */
    @Override
    public void showUserListFragment() {
        showUserListFragment(0);
    }

    /**
     * Maps the share type to a platform name: "wechat" to "wechatSession", "timeline" to
     * "wechatTimeline" and "qq" to "qq". Any other type returns without sharing. The JSON carries
     * the title, description, URL, image and mini-program fields plus isImageFile false, and goes
     * to the host callback as a string.
     */
    @Override
    public void singleShare(ShareLinkBean shareLinkBean) {
        try {
            JSONObject shareObject = new JSONObject();
            String platform = "qq";
            if ("wechat".equals(shareLinkBean.type)) {
                platform = "wechatSession";
            } else if ("timeline".equals(shareLinkBean.type)) {
                platform = "wechatTimeline";
            } else if ("qq".equals(shareLinkBean.type)) {
                platform = "qq";
            } else {
                return;
            }
            shareObject.put("platform", platform);
            shareObject.put("title", shareLinkBean.title);
            shareObject.put("desc", shareLinkBean.summary);
            shareObject.put("url", shareLinkBean.url);
            shareObject.put("imageUrl", shareLinkBean.thumbUrl);
            shareObject.put("wxMiniPath", shareLinkBean.wxMiniPath);
            shareObject.put("wxMiniAppID", shareLinkBean.wxMiniAppID);
            shareObject.put("isImageFile", false);
            shareObject.put("wxminiProgramType", shareLinkBean.wxminiProgramType);
            if (mCallback != null) {
                mCallback.singleShare(shareLinkBean, shareObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as stopScreenShareByMeetingClose, used when this device leaves or closes the
     * meeting on its own.
     */
    @Override
    public void stopScreenShareServiceMySelf() {
        LogUtil.d(TAG,"stopScreenShareServiceMySelf");
        if (getMeetingData() != null && getMeetingData().isLocalSharingScreen()
                && getMeetingData().isSpeaker() && mMeetingWSSCtrl != null) {
            LogUtil.i(TAG, "主动退出房间，共享屏幕被停止");
            mMeetingWSSCtrl.sendRequestRtcScreenLeave();
        }
        stopScreenShare();
    }

    /**
     * Removes one occurrence; a callback that was never registered is a no-op.
     */
    @Override
    public void unRegisterRtcCallBack(IMeetingRtcCtrlCallBack ctrlCallBack) {
        if (mMeetingRtcCtrlCallBacks != null) {
            mMeetingRtcCtrlCallBacks.remove(ctrlCallBack);
        }
    }

    @Override
    public void unRegisterSocketCallBack(MeetingSocketCallBackAdapter meetingWSSCtrlCallBackAdapter) {
        if (mMeetingWssCtrlCallBacks != null) {
            mMeetingWssCtrlCallBacks.remove(meetingWSSCtrlCallBackAdapter);
        }
    }

    /**
     * Passes the focus type and the SDK's meeting UA to the list, and toggles like the other
     * panels.
     */
    @Override
    public void showUserListFragment(int foucsType) {
        if (fragmentHelper == null) {
            return;
        }
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")) {
            return;
        }
        //显示参会人列表
        BaseAnimFragment fragment = new UserListFragment(this, foucsType).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA());
        fragment.setDismissListener(dialogInterface -> {
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment");
        });
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", fragment);
    }

    /**
     * Posts at once to the main looper; a null runnable is dropped.
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        if (mHandler != null && runnable != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * Only fans the call out to the receivers; the channel itself is joined by
     * joinRtcChannel(RtcInfo).
     */
    @Override
    public void joinRtcChannel() {
        LogUtil.i(TAG, "lifecycle joinRtcChannel");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class entry : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(entry).joinRtcChannel();
            }
        }
    }
}
