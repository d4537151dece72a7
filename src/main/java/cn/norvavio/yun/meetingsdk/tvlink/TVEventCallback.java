package cn.norvavio.yun.meetingsdk.tvlink;

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;

/**
 * Events of the linked TV, sent by TVWebSocketManager and TVSocketEventUtil to every registered
 * callback.
 */
public interface TVEventCallback {
    void onTVLinkSuccess();

    /** reason: why the link ended (3 when no TV device info is known). */
    void onTVDisconnectSucceed(int reason);

    void onTVOffline();

    void onTVDeviceInfo(TVDeviceInfoBean.DataBean data);

    void onTVAudioRouteEvent(int route);

    void onTVCameraConfigEvent(int status);

    void onTVMicroConfigEvent(int status);

    void onTVSpeakerConfigEvent(int status);
}
