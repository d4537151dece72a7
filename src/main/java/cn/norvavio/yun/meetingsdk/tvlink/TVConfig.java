/*
 * Holds one process-wide instance with two user ids set and read by callers. It also works out the
 * TV controller settings. On every read, those settings come from MeetingSDKApp's TV device info
 * when it carries a device config, and otherwise from a default built locally. The two capability
 * checks read through that getter.
 */
package cn.norvavio.yun.meetingsdk.tvlink;

import androidx.annotation.Keep;

import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfig;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

@Keep
public final class TVConfig {


    private String localUserId;

    //投屏配置项
    private TVControllerConfig tvControllerConfig;

    private String tvLocalUserId;

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public static TVConfig getInstance() {
        return TVConfigHolder.getInstance();

    }

    private TVConfig() {
    }

    /**
     * The instance is created when TVConfigHolder is first initialised, that is on the first
     * getInstance call. JVM class initialisation makes that creation happen once even across
     * threads.
     */
    public static class TVConfigHolder {
        private static final TVConfig instance = new TVConfig();

        private TVConfigHolder() {
        }

        static TVConfig getInstance() {
            return instance;
        }
    }


    /**
     * Recomputed on each call, so a device config that appears or disappears takes effect at once.
     * The field is overwritten every time, and without a device config a fresh default object is
     * built on each call.
     */
    public TVControllerConfig getTvControllerConfig() {
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null &&
                MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig != null) {
            tvControllerConfig = MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig;
        } else {
            tvControllerConfig = new TVControllerConfig.Builder()
                    .setAudioEnable(0)
                    .setMicrophoneSwitch(1)
                    .setSpeakerSwitch(2)
                    .setCameraSwitch(2)
                    .build();
        }
        return tvControllerConfig;
    }

    /**
     * The phone's audio switch for the linked TV is on (audioSwitch 1): the phone's microphone and
     * speaker stand for the TV's. False without a linked TV.
     */
    public boolean isAudioCtrByMobile() {
        return getTvControllerConfig().audioSwitch == 1;
    }

    /** The phone's camera switch for the linked TV is on (cameraSwitchDevice 2, see TVLinkFragment). */
    public boolean isCameraCtrByMobile() {
        return getTvControllerConfig().cameraSwitchDevice == 2;
    }

    public String getTvLocalUserId() {
        return tvLocalUserId;
    }

    public void setTvLocalUserId(String tvLocalUserId) {
        this.tvLocalUserId = tvLocalUserId;
    }
}
