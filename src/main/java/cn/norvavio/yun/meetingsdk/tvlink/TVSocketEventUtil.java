/*
 * Turns TV-link socket events into updates of shared state and notifications to listeners. The
 * state lives in MeetingSDKApp: the stored TV device info, the list of linked TV devices and the
 * TV user id. The listeners are TVEventCallback soft references that TVWebSocketManager supplies.
 * Each controller-config event (audio route, camera, microphone, speaker) goes through a
 * package-level dispatch method to a private switch method. That switch method does nothing until
 * the device-info event has stored the TV device info. A TV-message event records the TV user id,
 * shows an enter-or-close choice or tidies up the host activity, and then force-closes the TV
 * socket. Connect, reconnect and offline events are handed to TVWebSocketManager.
 */
package cn.norvavio.yun.meetingsdk.tvlink;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.bean.server.TVConnectEventBean;
import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfig;
import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfigEventBean;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceOfflineBean;
import cn.norvavio.yun.meeting.common.net.socket.callback.MSCommonCallBackAdapter;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.eventbus.CloseDialog;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.tvlink.ui.WaitTvEnterBottomSheet;
import cn.norvavio.yun.meetingsdk.tvlink.ui.WaitTvEnterDialog;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import java.lang.ref.SoftReference;
import java.util.Objects;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

@Keep
public class TVSocketEventUtil {

    /**
     * Used as the log tag and as the tag of the CloseDialog event, so receivers can tell close
     * requests that come from this handler.
     */
    public static final String TV_WS_CALLBACK_TAG = "TVWebSocketMessageCallback";

    /**
     * TV交互回调
     */
    public static class MeetingOutSocketCommonCallBack extends MSCommonCallBackAdapter {

        /**
         * 根据当前状态控制会议页面UI
         */
        private void handleMeetingViewByCurrentStatus(TVControllerConfig data) {
            // 关闭电视投屏弹框
            EventBusHelper.getDefault().post(new CloseDialog(TV_WS_CALLBACK_TAG));

            // The CloseDialog event above is posted before any branch, so it goes out even when
            // this method returns early. The host activity is null when no fragment callback is
            // registered.
            IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
            final FragmentActivity activity = fragmentCallback == null ? null : fragmentCallback.getHostActivity();

            // When already in a meeting, no choice UI is shown. The only step is the guard check
            // on the activity, and it is skipped when the activity is null.
            if (MeetingSDKApp.getInstance().isInMeeting()) {
                // 已入会，不需要弹出选择框
                LogUtil.d(TV_WS_CALLBACK_TAG, "inMeeting not handle ui");

                // 入会状态下，兜底收口透明Activity
                if (activity != null) {
                    // Guard failures are logged and swallowed so they never propagate back into
                    // the socket callback.
                    try {
                        LogUtil.i(TV_WS_CALLBACK_TAG,
                                "TV已入会且无需展示选择框，检查透明Activity | Activity标识=" + System.identityHashCode(activity));
                        // 调用支持reason参数的checkAndFinishIfNeeded方法
                        MeetingActivityGuard.getInstance().checkAndFinishIfNeeded(activity, "tv_already_in_meeting_no_ui");
                    } catch (Exception e) {
                        // The StringBuilder is the message prefix. The activity's identity hash
                        // lets log lines for the same activity be matched.
                        ExceptionLogger.logError(e, new StringBuilder("TV已入会状态收口异常 | Activity标识=")
                                .append(System.identityHashCode(activity)).append(", 异常="), TV_WS_CALLBACK_TAG, e);
                    }
                }
            } else {
                // Outside a meeting with no activity, nothing can host the choice UI. The method
                // returns here without any guard call.
                if (activity == null) {
                    LogUtil.w(TV_WS_CALLBACK_TAG, "TV入会成功但宿主Activity为空，无法展示选择框");
                    return;
                }
                try {
                    LogUtil.d(TV_WS_CALLBACK_TAG, "show WaitTvEnterDialog to choose enter or close");
                    // 弹出选择框
                    if (MeetingSDKApp.getInstance().isPad()) {
                        // On a pad this shows a dialog bound to the activity. Otherwise it shows a
                        // bottom sheet through the activity's fragment manager under the tag
                        // MeetingRightSelectPanel. Both get the access code and meeting URL from
                        // the TV message.
                        new WaitTvEnterDialog(activity)
                                .setAccessCode(data.accessCode)
                                .setMeetingUrl(data.meetingUrl)
                                .show();
                    } else {
                        new WaitTvEnterBottomSheet().setAccessCode(data.accessCode)
                                .setMeetingUrl(data.meetingUrl).show(activity.getSupportFragmentManager(), "MeetingRightSelectPanel");
                    }
                    
                    LogUtil.i(TV_WS_CALLBACK_TAG, "TV入会选择框已接管，取消全部空页面关闭任务 | Activity标识=" + System.identityHashCode(activity));
                    // This is reached only if show() did not throw. The choice UI now owns the
                    // activity, so all pending empty-page close tasks are cancelled.
                    MeetingActivityGuard.getInstance().cancelAll(activity, "tv_enter_choice_dialog_shown");
                } catch (Exception e) {
                    ExceptionLogger.logError(e, new StringBuilder("展示TV入会选择框异常 | Activity标识=")
                            .append(System.identityHashCode(activity)).append(", 异常="), TV_WS_CALLBACK_TAG, e);
                    // 异常情况下兜底收口
                    try {
                        // If showing the choice fails, this falls back to letting the guard finish
                        // the activity. The inner try ensures a failure here is only logged too.
                        MeetingActivityGuard.getInstance().checkAndFinishIfNeeded(activity, "tv_enter_choice_dialog_exception");
                    } catch (Exception ex) {
                        ExceptionLogger.logError(ex, new StringBuilder("TV入会选择框异常收口失败 | Activity标识=")
                                .append(System.identityHashCode(activity)).append(", 异常="), TV_WS_CALLBACK_TAG, ex);
                    }
                }
            }
        }

        @Override
        public void onAudioRouteChange(@Nullable TVControllerConfigEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onAudioRouteChange");
            // Like the other config handlers, this drops the event when the bean or its data is
            // null, before anything is dispatched.
            if (bean == null || bean.data == null) {
                return;
            }
            dispatchAudioRoute(bean.data);
        }

        @Override
        public void onCameraSwitch(@Nullable TVControllerConfigEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onCameraSwitch");
            if (bean == null || bean.data == null) {
                return;
            }
            dispatchCamera(bean.data);
        }

        @Override
        public void onDeviceInfo(@Nullable TVDeviceInfoBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onDeviceInfo");
            if (bean == null || bean.data == null) {
                return;
            }
            // 发送手机信息给tv
            TVWebSocketManager.getInstance().sendUserInfo(bean.data.deviceId);

            // Storing the device info is what enables the later steps. Until it is set, the switch
            // methods, onTVMessage and onTVReconnect all return early.
            MeetingSDKApp.getInstance().setTVDeviceInfo(bean.data);

            // Each listener whose soft reference is still live gets the data. Cleared references
            // are skipped, not removed.
            for (SoftReference<TVEventCallback> callback : TVWebSocketManager.getInstance().getEventCallbackTV()) {
                TVEventCallback eventCallback = callback.get();
                if (eventCallback != null) {
                    eventCallback.onTVDeviceInfo(bean.data);
                }
            }
        }

        @Override
        public void onDeviceOffLine(@Nullable TVDeviceOfflineBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onDeviceOffLine");
            if (bean == null || bean.data == null) {
                return;
            }
            // A device id that is null or empty is ignored, so no reconnect is attempted.
            if (!TextUtils.isEmpty(bean.data.deviceId)) {
                TVWebSocketManager.getInstance().phoneReconnect(bean.data.deviceId);
            }
        }

        @Override
        public void onMicSwitch(@Nullable TVControllerConfigEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onMicSwitch");
            if (bean == null || bean.data == null) {
                return;
            }
            dispatchMicrophone(bean.data);
        }

        @Override
        public void onSpeakerSwitch(@Nullable TVControllerConfigEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onSpeakerSwitch");
            if (bean == null || bean.data == null) {
                return;
            }
            dispatchSpeaker(bean.data);
        }

        @Override
        public void onTVConnectSuccess(@Nullable TVConnectEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onTVConnectSuccess");
            // The bean is ignored entirely, even when null. The manager always gets false here.
            TVWebSocketManager.getInstance().TVLinkSuccessEvent(false);
        }

        @Override
        public void onTVDisConnectSuccess(@Nullable TVConnectEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onTVDisConnectSuccess");
            if (bean == null || bean.data == null) {
                return;
            }
            if (bean.data != null && !TextUtils.isEmpty(bean.data.deviceId)) {
                // The device id, two true flags and the server-sent reason are passed on. A null
                // or empty id skips the offline handling.
                TVWebSocketManager.getInstance().TVDeviceOffline(bean.data.deviceId, true, true, bean.data.reason);
            }
        }


        @Override
        public void onTVMessage(@Nullable TVControllerConfigEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onTVMessage");
            if (bean == null || bean.data == null) {
                return;
            }
            TVControllerConfig data = bean.data;
            // Without stored device info, the TV user id is dropped. No UI is handled and the
            // socket is not closed.
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
                return;
            }
            // The TV user id is written both into the stored device config and into TVConfig.
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.tvUserId = data.tvUserId;
            TVConfig.getInstance().setTvLocalUserId(data.tvUserId);
            ToastUtil.showToastDebug("TV端加入会议成功，用户id：" + data.tvUserId);

            // The UI is handled before the TV socket is force-closed in the next step. Dialogs are
            // shown while the socket is still open.
            handleMeetingViewByCurrentStatus(data);

            // 关闭当前TV websocket
            TVWebSocketManager.getInstance().forceCloseTVWebSocket(false);
        }

        @Override
        public void onTVReConnectSuccess(@Nullable TVConnectEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onTVReConnectSuccess");
            // The bean is ignored, and the work is delegated to the manager.
            TVWebSocketManager.getInstance().TVReconnectSuccessEvent();
        }

        @Override
        public void onTVReconnect(@Nullable TVConnectEventBean bean) {
            LogUtil.i(TV_WS_CALLBACK_TAG, "MeetingOutSocketCommonCallBack onTVReconnect");
            // A re-listen is requested only when stored device info exists with a non-empty device
            // id. The bean's contents are not used.
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null && !TextUtils.isEmpty(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId)) {
                TVWebSocketManager.getInstance().requestReListenDevice(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
            }
        }
    }

    /**
     * Package-level pass-through to the private switch method. The other three dispatch methods
     * follow the same pattern.
     */
    static void dispatchAudioRoute(TVControllerConfig controllerConfig) {
        switchTVAudioRoute(controllerConfig);
    }

    static void dispatchCamera(TVControllerConfig controllerConfig) {
        switchTVCamera(controllerConfig);
    }

    static void dispatchMicrophone(TVControllerConfig controllerConfig) {
        switchTVMicrophone(controllerConfig);
    }

    static void dispatchSpeaker(TVControllerConfig controllerConfig) {
        switchTVSpeaker(controllerConfig);
    }


    /**
     * 音频路由更改
     */
    private static void switchTVAudioRoute(TVControllerConfig controllerConfig) {
        LogUtil.d(TV_WS_CALLBACK_TAG, "switchTVAudioRoute");
        // Returns silently, without notifying listeners, when no TV device info is stored.
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            return;
        }
        // Replaces the whole stored config object with the incoming one rather than merging
        // fields. Unlike the other switches, this leaves the linked-device list untouched.
        MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig = controllerConfig;

        for (SoftReference<TVEventCallback> callback : TVWebSocketManager.getInstance().getEventCallbackTV()) {
            TVEventCallback eventCallback = callback.get();
            if (eventCallback != null) {
                // Every live listener receives the audio routing value.
                eventCallback.onTVAudioRouteEvent(controllerConfig.audioRouting);
            }
        }
        ToastUtil.showToastDebug("更新麦克风输出设备：" + controllerConfig.audioRouting);
    }


    /**
     * 摄像头切换
     */
    private static void switchTVCamera(TVControllerConfig controllerConfig) {
        LogUtil.d(TV_WS_CALLBACK_TAG, "switchTVCamera");
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            return;
        }

        // Both the whole stored config and the matching linked device's camera flag are updated.
        MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig = controllerConfig;
        for (TVDeviceInfoBean.DataBean datalist : MeetingSDKApp.getInstance().getLinkedTVDevices()) {
            // Objects.equals also matches when both ids are null. The break means only the first
            // matching device is updated.
            if (Objects.equals(controllerConfig.deviceId, datalist.deviceId)) {
                datalist.deviceConfig.cameraSwitch = controllerConfig.cameraSwitch;
                break;
            }
        }

        for (SoftReference<TVEventCallback> callback : TVWebSocketManager.getInstance().getEventCallbackTV()) {
            TVEventCallback eventCallback = callback.get();
            // WebMeetingWrap listeners are excluded from camera updates. All other live listeners
            // get the camera switch value.
            if (eventCallback != null && !(eventCallback instanceof WebMeetingWrap)) {
                // WebMeetingWrap 不接收摄像头更新
                eventCallback.onTVCameraConfigEvent(controllerConfig.cameraSwitch);
            }
        }

        ToastUtil.showToastDebug("TV控制摄像头指令：" + controllerConfig.cameraSwitch);
    }


    /**
     * 麦克切换
     */
    private static void switchTVMicrophone(TVControllerConfig controllerConfig) {
        LogUtil.d(TV_WS_CALLBACK_TAG, "switchTVMicrophone");
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            return;
        }
        // audioSwitch == 1 gates only the state updates; listeners are notified either way. For
        // example, with audioSwitch 0 and microphoneSwitch 1, the stored config stays unchanged
        // but listeners still receive 1.
        if (controllerConfig.audioSwitch == 1) {
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig = controllerConfig;
            for (TVDeviceInfoBean.DataBean datalist : MeetingSDKApp.getInstance().getLinkedTVDevices()) {
                if (Objects.equals(controllerConfig.deviceId, datalist.deviceId)) {
                    // Only the microphone flag of the first matching linked device is copied.
                    datalist.deviceConfig.microphoneSwitch = controllerConfig.microphoneSwitch;
                    break;
                }
            }
        }

        for (SoftReference<TVEventCallback> callback : TVWebSocketManager.getInstance().getEventCallbackTV()) {
            TVEventCallback eventCallback = callback.get();
            if (eventCallback != null) {
                // This runs whatever audioSwitch is, so listeners may see a value that was never
                // stored.
                eventCallback.onTVMicroConfigEvent(controllerConfig.microphoneSwitch);
            }
        }
        ToastUtil.showToastDebug("TV控制麦克风指令：" + controllerConfig.microphoneSwitch);
    }

    /**
     * 扬声器设备切换
     */
    private static void switchTVSpeaker(TVControllerConfig controllerConfig) {
        LogUtil.d(TV_WS_CALLBACK_TAG, "switchTVSpeaker");
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            return;
        }
        // Same gate as the microphone switch. The stored config and the linked device's speaker
        // flag change only when audioSwitch is 1.
        if (controllerConfig.audioSwitch == 1) {
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig = controllerConfig;
            for (TVDeviceInfoBean.DataBean datalist : MeetingSDKApp.getInstance().getLinkedTVDevices()) {
                if (Objects.equals(controllerConfig.deviceId, datalist.deviceId)) {
                    datalist.deviceConfig.speakerSwitch = controllerConfig.speakerSwitch;
                    break;
                }
            }
        }
        for (SoftReference<TVEventCallback> callback : TVWebSocketManager.getInstance().getEventCallbackTV()) {
            TVEventCallback eventCallback = callback.get();
            if (eventCallback != null) {
                // Live listeners always receive the speaker value, even when the gate above
                // skipped the state update.
                eventCallback.onTVSpeakerConfigEvent(controllerConfig.speakerSwitch);
            }
        }
        ToastUtil.showToastDebug("TV控制扬声器指令：" + controllerConfig.speakerSwitch);
    }

}
