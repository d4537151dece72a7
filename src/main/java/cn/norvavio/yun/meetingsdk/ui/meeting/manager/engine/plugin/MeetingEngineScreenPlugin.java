/*
 * Runs local screen sharing for a meeting and keeps the server, the views and the web wrapper in
 * step with it. A screen-share token arrives over EventBus into handleScreenShareToken, which
 * stores it in dataBean and restarts sharing. startScreenShare builds a ScreenSharingProxy whose
 * client reaches the engine's RTC controller only through rtcServiceCallback. Status callbacks
 * from that client are moved to the UI thread and handled by handleScreenServerStatusCallback,
 * which reports to the websocket server and updates views. Separately, observerScreenShareData
 * reacts to screen-share bus events from DataHelper. onCreateViewed must run first, because it
 * registers both the EventBus subscriber and the observer.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import app.log.BooleanLogger;
import app.log.MessageBuilder2;

import app.meeting.websocket.MeetingWebsocketApi;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meeting.common.bean.server.ResponseRtcScreenTokenGet;
import cn.norvavio.yun.meetingbase.bean.websocket.RequestRtcScreenJoin;
import cn.norvavio.yun.meeting.common.data.DataHelper;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.screenshare.RtcServiceCallback;
import cn.norvavio.yun.meetingsdk.agora.screenshare.ScreenSharingClient;
import cn.norvavio.yun.meetingsdk.agora.screenshare.ScreenSharingClient2;
import cn.norvavio.yun.meetingsdk.agora.screenshare.ScreenSharingProxy;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.rtc.RtcDwEventHelper;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.bean.ShareCastStateBean;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingEngineScreenPlugin extends MeetingEnginePluginBase implements cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineScreenPlugin {
    private static final String TAG = "MEnginScreenPlugin";
    /**
     * 屏幕共享权限的请求码
     */
    public static final int SCREEN_SHARE_PERMISSION_REQUEST_CODE = 111;
    private static final String HAS_OVERLAY_PERMISSION = "hasApplyOverlayPermission";

    /**
     * Replaced with a new proxy on every startScreenShare that gets past the token check, and null
     * until then; stopScreenShare and reNewScreenShareAgoraToken act on whichever instance was
     * created last.
     */
    private ScreenSharingProxy mSSClient;

    /**
     * Token, channel and screen-share uid for the current share. It is set only by
     * handleScreenShareToken and cleared by stopScreenShare, and startScreenShare refuses to run
     * while it is null. Its agoraUserId is the uid that is reported to the server and muted on the
     * main connection.
     */
    private ResponseRtcScreenTokenGet.DataBean dataBean;

    /**
     * 构造函数
     */
    public MeetingEngineScreenPlugin(FragmentActivity fragmentActivity, IMeetingEngine engine, IMeetingMainView meetingMainView, FragmentManager fragmentManager, IWebMeetingCallback meetingStateCallback) {
        super(fragmentActivity, engine, meetingMainView, fragmentManager, meetingStateCallback);
    }

    /**
     * 屏幕共享服务通过此回调调用会议引擎的 rtc 接口
     */
    private final RtcServiceCallback rtcServiceCallback = new RtcServiceCallback() {

        // Every method in this callback forwards to the engine's RTC controller and returns -1
        // when the engine or its controller is absent, so the sharing client gets an error code
        // instead of a null dereference.
        @Override
        public int enableEncryptionEx(boolean enabled, @NonNull KSRTCEncryptionConfig encryptionConfig, @NonNull KSRTCConnection ksrtcConnection) {
            if (mEngine != null && mEngine.getRtcCtrl() != null) {
                return mEngine.getRtcCtrl().enableEncryptionEx(enabled, encryptionConfig, ksrtcConnection);
            }
            return -1;
        }

        @Override
        public int joinChannelEx(@Nullable String token, @Nullable String channelId, int optionalUid, @Nullable KSRTCChannelMediaOptionsEx KSRTCChannelMediaOptionsEx, KSRTCCallBackAdapter ksrtcCallBack) {
            if (mEngine == null || mEngine.getRtcCtrl() == null) {
                return -1;
            }
            return mEngine.getRtcCtrl().joinChannelEx(token, channelId, optionalUid, KSRTCChannelMediaOptionsEx, ksrtcCallBack);
        }

        @Override
        public int leaveChannelEx(@NonNull KSRTCConnection ksrtcConnection) {
            if (mEngine == null || mEngine.getRtcCtrl() == null) {
                return -1;
            }
            return mEngine.getRtcCtrl().leaveChannelEx(ksrtcConnection);
        }

        @Override
        public int setDualStreamModeEx(@Nullable KSRTCSimulcastStreamMode mode, @Nullable KSRTCSimulcastStreamConfig streamConfig, @Nullable KSRTCConnection ksrtcConnection) {
            if (mEngine == null || mEngine.getRtcCtrl() == null) {
                return -1;
            }
            return mEngine.getRtcCtrl().setDualStreamModeEx(mode, streamConfig, ksrtcConnection);
        }

        @Override
        public int startScreenCapture(@NonNull KSRTCScreenCaptureParameters screenCaptureParameters) {
            if (mEngine == null || mEngine.getRtcCtrl() == null) {
                return -1;
            }
            return mEngine.getRtcCtrl().startScreenCapture(screenCaptureParameters);
        }

        @Override
        public int stopScreenCapture() {
            if (mEngine == null || mEngine.getRtcCtrl() == null) {
                return -1;
            }
            return mEngine.getRtcCtrl().stopScreenCapture();
        }

        @Override
        public int updateChannelMediaOptionsEx(@Nullable KSRTCChannelMediaOptionsEx KSRTCChannelMediaOptionsEx, KSRTCConnection ksrtcConnection) {
            if (mEngine == null || mEngine.getRtcCtrl() == null) {
                return -1;
            }
            return mEngine.getRtcCtrl().updateChannelMediaOptionsEx(KSRTCChannelMediaOptionsEx, ksrtcConnection);
        }

        @Override
        public int updateScreenCaptureParameters(@NonNull KSRTCScreenCaptureParameters screenCaptureParameters) {
            if (mEngine == null || mEngine.getRtcCtrl() == null) {
                return -1;
            }
            return mEngine.getRtcCtrl().updateScreenCaptureParameters(screenCaptureParameters);
        }
    };

    /**
     * 共享屏幕状态监听
     */
    private final ScreenSharingClient.IStateListener mListener = new ScreenSharingClient.IStateListener() {
        // The status may arrive on a non-UI thread, which is why the thread name is logged.
        // Handling is posted to the UI thread because it touches views and dialogs.
        @Override
        public void onStatus(int status) {
            LogUtil.d(TAG, "屏幕共享服务状态：status=" + status + "，currentThreadName:" + Thread.currentThread().getName());
            ThreadManager.getInstance().runOnUi(new Runnable() {
                @Override
                public void run() {
                    handleScreenServerStatusCallback(status);
                }
            });
        }

        // Unlike onStatus, this runs on the calling thread. It tells the server to leave the
        // screen channel and shows the meeting view for any error. Only error 20 also posts a tip
        // dialog, built from the share-screen title and the av-member-limit message.
        @Override
        public void onError(int error) {
            LogUtil.e(TAG, "屏幕共享服务 error happened: " + error);
            if (mEngine == null) {
                LogUtil.e(TAG, "onError | mEngine == null");
                return;
            }
            if (mIMeetingWSSCtrl == null) {
                LogUtil.e(TAG, "onError | mIMeetingWSSCtrl == null");
                return;
            }
            mIMeetingWSSCtrl.sendRequestRtcScreenLeave();
            mEngine.showMeetingView();
            if (error == 20) {
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showTipDialog(mEngine.getActivity(),
                                AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_screen_2),
                                AppUtil.getString(MeetingSdkResources.string.meetingsdk_av_member_limit_reached));
                    }
                });
            }
        }

        // Only asks the server for a new token. The new token is applied later, when the bus
        // delivers response_screen_share_re_get_token, which goes through onScreenShareNewToken to
        // reNewScreenShareAgoraToken.
        @Override
        public void onTokenWillExpire() {
            LogUtil.d(TAG, "屏幕共享服务 token will expire");
            if (mIMeetingWSSCtrl != null) {
                mIMeetingWSSCtrl.sendRequestRtcScreenTokenRenew();
            }
        }
    };

    /**
     * 处理服务回调的屏幕共享状态
     *
     * @param screenStatus current screen status
     */
    private void handleScreenServerStatusCallback(int screenStatus) {
        // Any status is ignored when there is no meeting data or no DataHelper, so nothing below
        // runs in that case.
        if (getMeetingData() == null) {
            return;
        }

        IntValueLogger.logWithPrefix(screenStatus, "handleScreenServerStatusCallback status = ", TAG);
        DataHelper dataHelper = DataEngine.INSTANCE.getDataHelper();
        if (dataHelper == null) {
            return;
        }

        if (mEngine != null) {
            // Fires engine event 17 for every status that passes the checks above, including
            // statuses the switch ignores.
            mEngine.notifyEvent(17, null);
        }

        // Falls back to -1 when no token info is held. The value is captured here because case 3
        // calls stopScreenShare, which nulls dataBean, after it has used this id.
        int agoraId = dataBean != null ? dataBean.agoraUserId : -1;
        switch (screenStatus) {
            // On join success the order is: tell the web wrapper, ask the server to stop any file
            // share, record the local share id, send the join message, then return to the meeting
            // screen after a delay.
            case 2:
                // 加入屏幕共享频道成功
                callBackProjectionState(true);

                if (getMeetingData().hasMeetingShareFile()) {
                    // 若正在文件共享，则先告诉后台停止文件共享
                    if (mIMeetingWSSCtrl != null) {
                        mIMeetingWSSCtrl.sendRequestStopFileShare();
                    }
                }

                // 然后设置当前屏幕共享者id，并通知后台
                DataEngine.INSTANCE.getDataHelper().setLocalUserScreenShareAgoraId(agoraId);
                // The join request carries only the screen-share uid and is serialized with the
                // helper's own gson. Any exception while building or sending it is printed and
                // otherwise swallowed, so the status handling still continues.
                if (mIMeetingWSSCtrl != null && mIMeetingWSSCtrl.getWebsocketApiHelper() != null) {
                    MeetingWebsocketApi websocketApiHelper = mIMeetingWSSCtrl.getWebsocketApiHelper();
                    try {
                        RequestRtcScreenJoin join = new RequestRtcScreenJoin();
                        RequestRtcScreenJoin.ArgsBean args = new RequestRtcScreenJoin.ArgsBean();
                        args.agoraUserId = agoraId;
                        join.args = args;
                        String message = websocketApiHelper.gson.toJson(join);
                        websocketApiHelper.webSocketManager.sendWebSocketMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returns to the meeting screen after 500 ms, both after a successful join and
                // after a failed start.
                backMeetingActivityIfNeed();
                break;
            // Sharing has stopped: the web wrapper is told projection ended and the local share
            // view is refreshed.
            case 4:
                // 停止屏幕共享
                callBackProjectionState(false);
                updateScreenShareView();
                break;
            // Start failed. State 1 is reported with the id captured above, local sharing is
            // stopped, and the recorded share id is reset to 0. The views are then refreshed and a
            // FAIL share-cast state is posted with the permission message.
            case 3:
                // 屏幕共享服务 开始 失败
                // 通知后台共享失败，同时释放共享用户
                if (mIMeetingWSSCtrl != null) {
                    mIMeetingWSSCtrl.switchScreenShareState(1, agoraId);
                }
                stopScreenShare();
                dataHelper.setLocalUserScreenShareAgoraId(0);
                updateScreenShareView();
                setShareCastStateFail(AppUtil.getString(MeetingSdkResources.string.meetingsdk_sharing_permission_authorized));
                backMeetingActivityIfNeed();
                break;
            // RTC connection failure only produces a dialog in share-cast meetings; in other
            // meetings it is just logged.
            case 5:
                // 连接rtc服务失败，投屏会议时弹窗提示
                boolean isShareCastMeeting = mEngine != null && mEngine.getMeetingData() != null && mEngine.getMeetingData().isShareCastMeeting();
                BooleanLogger.logWithFlag("SCREEN_STATUS_RTC_FAIL isShareCastMeeting = ", TAG, isShareCastMeeting);
                if (isShareCastMeeting) {
                    showRtcConnectFailTips();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 延迟返回会议界面
     */
    private void backMeetingActivityIfNeed() {
        // The engine is checked when the delayed task runs rather than when it is posted, because
        // it may be gone 500 ms later.
        ThreadManager.getInstance().runOnUiDelayed(() -> {
            LogUtil.d(TAG, "backMeetingActivityIfNeed");
            if (mEngine != null) {
                mEngine.backMeetingActivity();
            } else {
                LogUtil.d(TAG, "backMeetingActivityIfNeed mEngine is null");
            }

        }, 500L);
    }

    /**
     * 回调网页共享状态
     *
     * @param isProceed true：投屏！false：投屏停止
     */
    private void callBackProjectionState(boolean isProceed) {
        // Does nothing when no web meeting wrapper is registered.
        LogUtil.d(TAG, "callBackProjectionState | isProceed = " + isProceed);
        WebMeetingWrap webMeetingWrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
        if (webMeetingWrap != null) {
            webMeetingWrap.setProjectionProceed(isProceed);
        }
    }

    /**
     * Builds encoder dimensions with the screen's short-to-long ratio that fit inside a 1080x1920
     * box. The short side always becomes the width, whatever the current orientation.
     */
    private KSRTCVideoEncoderConfig.VideoDimensions getFixedVideoDimensions() {
        //  如 1080 * 1920
        int widthNow = SystemUiUtil.getScreenWidth(AppUtil.getApp());
        int heightNow = SystemUiUtil.getScreenHeight(AppUtil.getApp());
        float shortSide;
        float longSide;
        // Normalises the sides so ratioNow is at most 1. A square screen goes to the else branch
        // with a ratio of 1.
        if (widthNow < heightNow) {  //竖屏
            shortSide = widthNow * 1.0f;    //short
            longSide = heightNow;
        } else {    //横屏
            shortSide = heightNow * 1.0f;   //short
            longSide = widthNow;
        }
        //当前的长短边比率
        float ratioNow = shortSide / longSide;

        //  默认长宽
        int widthDefault = 1080;
        int heightDefault = 1920;
        float ratio01 = widthDefault * 1.0f / heightDefault;

        //  初始化的宽高
        int width;
        int height;
        // Example: a 1080x2160 phone gives a ratio of 0.5, which is not above 0.5625, so height is
        // 1920 and width is (int)(1920*0.5) = 960. A 1600x2560 tablet gives 0.625, which is above
        // it, so width is 1080 and height is (int)(1080/0.625) = 1728.
        if (ratioNow > ratio01) {   //短边比率较大时，宽取默认值，按比率计算高
            width = widthDefault;
            height = (int) (width / ratioNow);
        } else {
            height = heightDefault;
            width = (int) (height * ratioNow);
        }
        LogUtil.i(TAG, MessageBuilder2.buildMessage(widthNow, heightNow, "sw=", ",sh=", ",dw=").append(width).append(",dh=").append(height).toString());
        return new KSRTCVideoEncoderConfig.VideoDimensions(width, height);
    }

    /**
     * 注册观察
     */
    private void observerScreenShareData() {
        // Without a view lifecycle owner nothing is observed. The observer is bound to that owner,
        // not to the plugin.
        if (mEngine == null || mEngine.getViewLifecycleOwner() == null) {
            return;
        }
        DataHelper dataHelper = DataEngine.INSTANCE.getDataHelper();
        dataHelper.observerScreenShare(mEngine.getViewLifecycleOwner(), bean -> {
            StringBuilderLogger.appendAndLog(new StringBuilder("observer ScreenShareBeanBus data is "), bean == null ? "null" : bean.toString(), TAG);
            // Null beans and beans with an empty event are ignored, and events not listed in the
            // switch fall through with no action.
            if (bean == null || TextUtils.isEmpty(bean.getEvent())) {
                return;
            }
            // Events where someone starts sharing or the sharer changes refresh the share state as
            // active. The end event refreshes it as inactive. Server responses for join, token
            // renewal and leave each go to their own handler.
            switch (bean.getEvent()) {
                case "bus_start_share":
                case "bus_share_user_change":
                    refreshScreenShareState(true);
                    break;

                case "bus_end_share":
                    refreshScreenShareState(false);
                    break;

                case "response_screen_share_join_rtc":
                    onScreenShareJoin();
                    break;

                case "response_screen_share_re_get_token":
                    onScreenShareNewToken(bean.getData());
                    break;

                // When the server reports a share state change or a sharer switch, the whiteboard
                // is dismissed and the server is asked to take this device out of the screen
                // channel.
                case "notify_screen_share_state_change":
                case "notify_screen_share_user_switch":
                    dismissWhiteboardOnExternalShareStop();
                    sendRequestRtcScreenLeave();
                    break;

                case "response_screen_share_leavel":
                    onScreenShareLeave();
                    break;
            }
        });
    }

    /**
     * State 3 is reported only while token info is still held, since the uid comes from dataBean.
     * The main view is notified either way.
     */
    private void onScreenShareJoin() {
        Log.i(TAG, "onScreenShareJoin()");
        if (mIMeetingWSSCtrl != null && dataBean != null) {
            mIMeetingWSSCtrl.switchScreenShareState(3, dataBean.agoraUserId);
        }
        if (mEngine != null && mEngine.getMainView() != null) {
            mEngine.getMainView().onScreenShareJoinForWhiteboard();
        }
    }

    /**
     * The whiteboard is dismissed before sharing stops, and the switch status is then set to not
     * sharing.
     */
    private void onScreenShareLeave() {
        Log.i(TAG, "onScreenShareLeave()");
        if (mEngine == null) {
            return;
        }
        if (mEngine.getMainView() != null) {
            mEngine.getMainView().onWhiteboardShareStoppedExternally();
        }
        mEngine.stopScreenShare();
        mEngine.screenShareSwitchStatus(false);
    }

    /**
     * Step:共享屏幕 - 收到新的token
     */
    public void onScreenShareNewToken(ScreenShareBeanBus.Data data) {
        // Null data is ignored. Otherwise the token is passed on for renewal, which itself ignores
        // a missing client or a null token.
        LogUtil.i(TAG, "MeetingSocketResponseCallBack onScreenShareNewToken");
        if (null == data) {
            return;
        }
        reNewScreenShareAgoraToken(data.getToken());
    }

    /**
     * Delivered on the main thread once onCreateViewed has registered the plugin. The order
     * matters: stopScreenShare nulls dataBean, so the new token info must be stored after
     * stopping, or startScreenShare would find it null and abort.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScreenShareToken(ResponseRtcScreenTokenGet.DataBean dataBean) {
        Log.i(TAG, "handleScreenShareToken()");
        if (mEngine != null) {
            mEngine.stopScreenShare();
        }
        this.dataBean = dataBean;
        // 重新开始共享
        if (mEngine != null) {
            mEngine.startScreenShare();
        }
    }

    /**
     * 更新自身角色变更后的屏幕共享状态
     *
     * @param isLocalScreenSharing 变更后自身是否共享者
     */
    private void refreshScreenShareState(boolean isLocalScreenSharing) {
        // The switch status is applied first, then the view model's share-screen user is set to a
        // copy of the current speaker user from DataHelper.
        if (mEngine != null) {
            mEngine.screenShareSwitchStatus(isLocalScreenSharing);
        }

        if (mEngine != null && mEngine.getMeetingVM() != null) {
            mEngine.getMeetingVM().setShareScreenUsers(new MeetingUserBean().copyProperties(DataEngine.INSTANCE.getDataHelper().getSpeakerUser()));
        }
        if (isLocalScreenSharing) {
            if (getMeetingData() != null) {
                ScreenShareBeanBus.Data screenShareInfo = getMeetingData().getScreenShareInfo();
                // Even when the state is active, the whiteboard is dismissed if the share info
                // says the sharer is not this device.
                if (screenShareInfo != null && !screenShareInfo.isLocalShareIng()) {
                    // 共享者不是自己时，通知白板共享已被外部停止
                    dismissWhiteboardOnExternalShareStop();
                }
            }
        } else {
            dismissWhiteboardOnExternalShareStop();

            // 取消订阅画面
            if (getMeetingData() != null && mEngine != null && getMeetingData().getSessionManager() != null) {
                ScreenShareBeanBus.Data bean = getMeetingData().getScreenShareInfo();
                if (bean == null) {
                    return;
                }
                int agoraId = bean.getRtcUserId();
                if (agoraId > 0) {
                    mEngine.muteUserRemoteVideoStream(agoraId, true);
                    getMeetingData().getSessionManager().removeVideoSession(agoraId, "refreshScreenShareState()");
                }

            }
        }
    }

    private void dismissWhiteboardOnExternalShareStop() {
        if (mEngine != null && mEngine.getMainView() != null) {
            mEngine.getMainView().onWhiteboardShareStoppedExternally();
        }
    }

    /**
     * Publishes a FAIL share-cast state with the given message through the meeting view model, so
     * observers of that state can show the failure.
     */
    private void setShareCastStateFail(String failMsg) {
        LogUtil.d(TAG, "setShareCastStateFail | failMsg = " + failMsg);
        ShareCastStateBean state = new ShareCastStateBean();
        state.state = ShareCastStateBean.State.FAIL;
        state.failMsg = failMsg;
        if (mEngine != null) {
            mEngine.getMeetingVM().postShareCastState(state);
        }
    }

    /**
     * 弹出对话框提示
     * 连接rtc服务失败，确认后离开会议
     */
    private void showRtcConnectFailTips() {
        // Shows a network-error dialog with one acknowledge button; pressing it leaves the
        // meeting. Nothing is shown when there is no engine or activity.
        LogUtil.d(TAG, "showRtcConnectFailTips");
        if (mEngine == null || mEngine.getActivity() == null) {
            return;
        }
        DialogUtil.showTipDialog(
                mEngine.getActivity(),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_net_error),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_failed_connect_meeting_audio),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_knew),
                view -> {
                    LogUtil.d(TAG, "showRtcConnectFailTips | click know start leave meeting");
                    if (mEngine != null) {
                        mEngine.handlerLeaveMeeting(null);
                    }
        }, false);
    }

    /**
     * 更新屏幕共享相关View
     */
    private void updateScreenShareView() {
        // 设置屏幕为横屏全屏
        if (mEngine != null && !MeetingSDKApp.getInstance().isPad()) {
            // Only phones are forced into landscape full screen; on a pad the layout is left as it
            // is.
            mEngine.setSystemUILandFullScreen();
        }

        // 更新本地屏幕共享视图
        if (mMeetingChildViews != null) {
            // The local share view is refreshed only when the child views exist.
            mMeetingChildViews.updateLocalShareScreenView();
        }
    }

    @Override
    public void startScreenShare() {
        // The dot event and the free-report start are sent before the token check, so they also
        // happen when the start aborts for lack of token info.
        LogUtil.d(TAG, "startScreenShare");

        // 共享屏幕打点
        RtcDwEventHelper.getInstance().startScreenShare();

        if (mEngine != null) {
            mEngine.startScreenShareFreeReport();
        }

        // 开始共享
        if (getMeetingData() != null && getMeetingData() != null) {
            if (dataBean == null) {
                LogUtil.e(TAG, "token info is null, can't start screenShare");
                return;
            }
            LocalAccessPoint localAccessPoint = getMeetingData().getLocalAccessPoint();
            CloudProxy cloudProxy = getMeetingData().getCloudProxy();
            boolean domainLimit = getMeetingData().domainLimit();

            // A fresh proxy wraps ScreenSharingClient2, so every RTC call the sharing service
            // makes goes through rtcServiceCallback to the engine.
            mSSClient = new ScreenSharingProxy();
            // 共享服务通过会议引擎的 rtc 接口工作
            mSSClient.setScreenSharingClient(new ScreenSharingClient2(rtcServiceCallback));
            mSSClient.setListener(mListener);
            // The encoder uses the fixed dimensions computed above, 15 fps and adaptive
            // orientation.
            KSRTCVideoEncoderConfig.VideoDimensions videoDimensions = getFixedVideoDimensions();
            KSRTCVideoEncoderConfig config = new KSRTCVideoEncoderConfig(videoDimensions.width, videoDimensions.height,
                    KSRTCVideoEncoderConfig.FRAME_RATE.FRAME_RATE_FPS_15.getValue(), 0, KSRTCVideoEncoderConfig.OrientationMode.ORIENTATION_MODE_ADAPTIVE);
            boolean isUseSpeaker = false;
            // Starts as false and takes the current speakerphone state when the RTC control is
            // available; it is then passed to the sharing client.
            if (mIMeetingRtcCtrl != null) {
                isUseSpeaker = mIMeetingRtcCtrl.isSpeakerphoneEnabled();
            }
            if (mEngine.getRtcCtrl() != null) {
                // 取消订阅流
                mEngine.getRtcCtrl().muteRemoteAudioStream(dataBean.agoraUserId, true);
                mEngine.getRtcCtrl().muteRemoteVideoStream(dataBean.agoraUserId, true);
            }

            // Starts sharing with the meeting's app id, encryption settings, access point, proxy
            // and domain limit, plus the token, channel and uid from dataBean.
            mSSClient.start(
                    AppUtil.getApp(),
                    getMeetingData().getAgoraAppId(),
                    dataBean.token,
                    dataBean.channelName,
                    dataBean.agoraUserId,
                    getMeetingData().getEncryptionMode(),
                    getMeetingData().getEncryptionSecret(),
                    config,
                    isUseSpeaker,
                    localAccessPoint,
                    cloudProxy,
                    domainLimit);

        }
    }

    /**
     * 屏幕共享 -- 停止
     */
    @Override

    public void stopScreenShare() {
        // Ends free reporting and stops the client if one exists. dataBean is then cleared, so the
        // next start needs new token info from handleScreenShareToken.
        LogUtil.i(TAG, "stopScreenShare");
        if (mEngine != null) {
            mEngine.stopScreenShareFreeReport();
        }
        if (mSSClient != null) {
            mSSClient.stop(AppUtil.getApp());
        }
        dataBean = null;

    }

    /**
     * 更新屏幕共享 token
     */
    @Override
    public void reNewScreenShareAgoraToken(String newToken) {
        // Renewal is skipped when sharing was never started or the token is null.
        if (null == mSSClient || newToken == null) {
            return;
        }
        mSSClient.renewToken(newToken);
    }

    public void sendRequestRtcScreenLeave() {
        if (mIMeetingWSSCtrl != null) {
            mIMeetingWSSCtrl.sendRequestRtcScreenLeave();
        }
    }

    /**
     * Returns false when there is no engine or websocket controller; otherwise it returns that
     * controller's result for the token request.
     */
    public boolean sendRequestRtcScreenTokenGet() {
        if (mEngine != null && mEngine.getWebSocketCtrl() != null) {
            return mEngine.getWebSocketCtrl().sendRequestRtcScreenTokenGet();
        }
        return false;
    }

    @Override
    public void onCreateViewed() {
        // EventBus registration comes before observing, and handleScreenShareToken receives tokens
        // only after it.
        EventBusHelper.getInstance().register(this);
        observerScreenShareData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Only the EventBus subscription is removed here; the screen-share data observer stays
        // tied to the view lifecycle owner it was registered with.
        EventBusHelper.getInstance().unregister(this);
    }

}
