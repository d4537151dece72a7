package cn.norvavio.yun.meetingsdk.tvlink.socket;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfig;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.tvlink.bean.TVRequestCommonMsgBean;
import cn.norvavio.yun.meetingsdk.tvlink.bean.TVUserInfoBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * Requests on the TV link socket: listen / relisten / unlisten a TV device (answered by the
 * server's "listen-device" … responses), and messages this phone passes to TVs ("send-message"
 * with an event, this device as sender and the TVs as receivers).
 */
class TVWebSocketApiHelper {
    private static final String TAG = "TVWebSocketApiHelper";
    private final Gson gson = new Gson();
    private final MeetingWebSocketManager webSocketManager;

    TVWebSocketApiHelper(MeetingWebSocketManager webSocketManager) {
        this.webSocketManager = webSocketManager;
    }

    /** code is the TV's code read from its QR code. */
    void requestListenDevice(String code) {
        sendDeviceRequest("listen-device", "code", code);
    }

    void requestReListenDevice(String deviceId) {
        sendDeviceRequest("relisten-device", "device_id", deviceId);
    }

    void requestUnListenDevice(String deviceId) {
        sendDeviceRequest("unlisten-device", "device_id", deviceId);
    }

    void sendUserInfo(TVUserInfoBean.DataBean userInfo, String deviceId) {
        sendMessage(Constant.WS_COMMON_TV_USER_INFO, userInfo, deviceId);
    }

    void sendDisconnectTV(String deviceId) {
        sendMessage(Constant.WS_COMMON_TV_DISCONNECT, null, deviceId);
    }

    /** To the linked TVs. */
    void sendStartMeeting(TVUserInfoBean.DataBean userInfo) {
        sendMessage(Constant.WS_COMMON_TV_START_MEETING, userInfo, null);
    }

    /** To the linked TVs. */
    void sendLeaveMeeting() {
        sendMessage(Constant.WS_COMMON_TV_LEAVEN_MEETING, null, null);
    }

    /** To the TV the config names, or to the linked TVs when it names none. */
    void sendConfigEvent(String event, TVControllerConfig config) {
        sendMessage(event, config, config == null ? null : config.deviceId);
    }

    private void sendDeviceRequest(String command, String key, String value) {
        RequestCommonCommand<HashMap<String, Object>> request = new RequestCommonCommand<>();
        request.command = command;
        request.args = new HashMap<>();
        request.args.put(key, value);
        send(request);
    }

    /** deviceId null or empty: every linked TV receives the message. */
    private <T> void sendMessage(String event, T args, String deviceId) {
        TVRequestCommonMsgBean<T> msg = new TVRequestCommonMsgBean<>();
        msg.command = Constant.WS_TV_SEND_MESSAGE;
        msg.event = event;
        msg.from = MeetingSDKApp.getInstance().getDeviceId();
        msg.args = args;
        if (!TextUtils.isEmpty(deviceId)) {
            msg.to.add(deviceId);
        } else {
            List<TVDeviceInfoBean.DataBean> linked = MeetingSDKApp.getInstance().getLinkedTVDevices();
            synchronized (linked) {
                for (TVDeviceInfoBean.DataBean device : linked) {
                    msg.to.add(device.deviceId);
                }
            }
        }
        send(msg);
    }

    private void send(Object message) {
        String json = gson.toJson(message);
        LogUtil.d(TAG, "send | " + json);
        webSocketManager.sendWebSocketMessage(json);
    }
}
