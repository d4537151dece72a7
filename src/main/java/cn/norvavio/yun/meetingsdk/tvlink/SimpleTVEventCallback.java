/*
 * Gives every TVEventCallback method an empty body, so a listener subclass overrides only the
 * events it handles and the others are dropped. The class is abstract but declares no abstract
 * method, so it is meant to be subclassed rather than used as is.
 */
package cn.norvavio.yun.meetingsdk.tvlink;

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;

/** TVEventCallback that ignores every event; listeners override the ones they handle. */
public abstract class SimpleTVEventCallback implements TVEventCallback {
    @Override
    public void onTVLinkSuccess() {
    }

    @Override
    public void onTVDisconnectSucceed(int reason) {
    }

    @Override
    public void onTVOffline() {
    }

    @Override
    public void onTVDeviceInfo(TVDeviceInfoBean.DataBean data) {
    }

    @Override
    public void onTVAudioRouteEvent(int route) {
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
}
