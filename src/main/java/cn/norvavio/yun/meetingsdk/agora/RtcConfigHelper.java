package cn.norvavio.yun.meetingsdk.agora;

import cn.norvavio.yun.ksrtckit.rtc.RTCManager;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLAPConfig;
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meeting.common.debug.DeviceCheckHelper;
import cn.norvavio.yun.meeting.common.debug.bean.AudioConfigBean;
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Engine settings shared by the meeting engine (RtcProxy2) and the screen-share engine. */
public final class RtcConfigHelper {
    private static final String TAG = "RtcConfigHelper";

    private RtcConfigHelper() {
    }

    /**
     * On the TV models DeviceCheckHelper singles out, the 3A switches and OpenSL choice of the
     * current audio config (server-delivered or set on the debug screen) are applied to the
     * engine; other devices keep the engine's defaults.
     */
    public static void setAudioConfigForSpecialDevice(RTCManager rtc) {
        DeviceCheckHelper device = DeviceCheckHelper.getInstance();
        AudioConfigBean config = DevelopDataHelper.getInstance().getAudioConfigModel().getAudioConfig().getValue();
        if (rtc == null || config == null || !(device.isMiTVANSP0() || device.isLowPerformanceDeviceModel())) {
            return;
        }
        LogUtil.i(TAG, "setAudioConfigForSpecialDevice | " + config);
        rtc.setParameters("{\"che.audio.enable.aec\":" + config.getAecEnable() + "}");
        rtc.setParameters("{\"che.audio.enable.agc\":" + config.getAgcEnable() + "}");
        rtc.setParameters("{\"che.audio.enable.ns\":" + config.getAnsEnable() + "}");
        rtc.setParameters("{\"che.audio.opensl\":" + config.getOpensl() + "}");
    }

    /**
     * A local access point with addresses is used when the debug switch allows it (private
     * deployment). Otherwise the cloud proxy is set, unless domainLimit keeps the engine to the
     * deployment's own access points.
     */
    public static void setLAPConfigOrProxy(LocalAccessPoint lap, CloudProxy cloudProxy, RTCManager rtc, Boolean domainLimit) {
        if (rtc == null) {
            return;
        }
        boolean hasLap = lap != null && ((lap.ips != null && !lap.ips.isEmpty()) || (lap.domains != null && !lap.domains.isEmpty()));
        if (hasLap && DevelopDataHelper.getInstance().isLocalAccessPointEnable()) {
            KSRTCLAPConfig config = new KSRTCLAPConfig();
            config.ipList = lap.ips;
            config.domainList = lap.domains;
            config.verifyDomainName = lap.verifyDomain;
            config.mode = lap.proxyMode;
            int ret = rtc.setLocalAccessPoint(config);
            if (lap.disableCryptoAccess) {
                rtc.setParameters("{\"rtc.enable_crypto_access\":false}");
            }
            LogUtil.i(TAG, "setLAPConfigOrProxy | setLocalAccessPoint ret = " + ret);
        } else if (cloudProxy != null && !Boolean.TRUE.equals(domainLimit)) {
            int ret = rtc.setCloudProxy(cloudProxy.proxy_type);
            LogUtil.i(TAG, "setLAPConfigOrProxy | setCloudProxy " + cloudProxy + " ret = " + ret);
        }
    }

    /**
     * Parameters of the low-bitrate (small) stream: 320x180 at 15 fps and 140 kbps for camera
     * video; a screen share keeps its text readable with 640x360 at 5 fps and 200 kbps.
     */
    public static void setLowBitRatioConfig(RTCManager rtc, boolean isScreenShare) {
        if (rtc == null) {
            return;
        }
        rtc.setParameters(isScreenShare
                ? "{\"che.video.lowBitRateStreamParameter\":{\"width\":640,\"height\":360,\"frameRate\":5,\"bitRate\":200}}"
                : "{\"che.video.lowBitRateStreamParameter\":{\"width\":320,\"height\":180,\"frameRate\":15,\"bitRate\":140}}");
    }
}
