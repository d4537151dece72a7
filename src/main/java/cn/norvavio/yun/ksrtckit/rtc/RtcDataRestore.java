/*
 * Process-wide singleton that records the RTC settings last passed in, namely init parameters, SDK
 * version, video encoder config, parameter strings, audio profile and scenario, local access
 * point, channel profile and client role, until clear() resets them. Nothing in this class applies
 * the settings; it only keeps them for later reads. Some fields are public, so callers can write
 * them directly as well as through the setters.
 */
package cn.norvavio.yun.ksrtckit.rtc;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLAPConfig;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCProfile;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScenario;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig;

import java.util.HashSet;
import java.util.Set;

public class RtcDataRestore {

    private RtcDataRestore() {
    }

    private KSRTCInitParams initParams;
    private String sdkVersion = "";
    private KSRTCVideoEncoderConfig videoEncoderConfig;
    /**
     * A set, so adding the same parameter string twice keeps one copy, and iteration order need
     * not match insertion order.
     */
    private final Set<String> mParameters = new HashSet<>();

    private KSRTCProfile profile;
    private KSRTCScenario scenario;
    public KSRTCLAPConfig ksrtclapConfig;

    public KSRTCChannelProfile ksrtcChannelProfile;
    public KSRTCClientRole ksrtcClientRole;

    public void setRtcChannelProfile(KSRTCChannelProfile ksrtcChannelProfile) {
        this.ksrtcChannelProfile = ksrtcChannelProfile;
    }

    public void setClientRole(KSRTCClientRole ksrtcClientRole){
        this.ksrtcClientRole = ksrtcClientRole;
    }

    public static RtcDataRestore getInstance() {
        return RtcDataRestore.RtcDataRestoreHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which the
     * JVM does once, on the first getInstance call.
     */
    public static final class RtcDataRestoreHolder {
        private static final RtcDataRestore mInstance = new RtcDataRestore();

        private RtcDataRestoreHolder() {
        }

        static RtcDataRestore getInstance() {
            return RtcDataRestore.RtcDataRestoreHolder.mInstance;
        }
    }

    public void setInitParams(KSRTCInitParams initParams) {
        this.initParams = initParams;
    }

    public KSRTCInitParams getInitParams() {
        return initParams;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getRtcSdkVersion() {
        return sdkVersion;
    }

    public void setVideoEncoderConfig(KSRTCVideoEncoderConfig videoEncoderConfig) {
        this.videoEncoderConfig = videoEncoderConfig;
    }

    public KSRTCVideoEncoderConfig getVideoEncoderConfig() {
        return videoEncoderConfig;
    }

    /**
     * Restores the initial state: sdkVersion back to an empty string, every other field null and
     * the parameter set emptied in place.
     */
    public void clear() {
        initParams = null;
        sdkVersion = "";
        videoEncoderConfig = null;
        profile = null;
        scenario = null;
        ksrtclapConfig = null;

        ksrtcChannelProfile = null;
        ksrtcClientRole = null;
        mParameters.clear();

    }

    public void setParameter(String parameter) {
        mParameters.add(parameter);
    }

    /**
     * Returns the live set, so changes made by the caller alter the stored parameters, and clear()
     * empties the set callers hold.
     */
    public Set<String> getParameters() {
        return mParameters;
    }

    public void setAudioProfile(KSRTCProfile profile) {
        this.profile = profile;
    }

    public void setAudioScenario(KSRTCScenario scenario) {
        this.scenario = scenario;
    }

    public void setAudioProfile(KSRTCProfile profile, KSRTCScenario scenario) {
        this.profile = profile;
        this.scenario = scenario;
    }

    /**
     * Gives only readable text: with neither value set it yields "profile=null, scenario=null".
     */
    public String getAudioProfile() {
        return "profile=" + this.profile + ", scenario=" + this.scenario;
    }

    public void setLocalAccessPoint(KSRTCLAPConfig ksrtclapConfig) {
        this.ksrtclapConfig = ksrtclapConfig;
    }

    @Override
    public String toString() {
        // Each field is followed by a line break, so the output spans several lines.
        final StringBuilder sb = new StringBuilder("RtcDataRestore{");
        sb.append("initParams=").append(initParams).append("\n");
        sb.append(", sdkVersion='").append(sdkVersion).append('\'').append("\n");
        sb.append(", videoEncoderConfig=").append(videoEncoderConfig).append("\n");
        sb.append(", mParameters=").append(mParameters).append("\n");
        sb.append(", profile=").append(profile).append("\n");
        sb.append(", scenario=").append(scenario).append("\n");
        sb.append(", ksrtclapConfig=").append(ksrtclapConfig).append("\n");
        sb.append('}');
        return sb.toString();
    }
}
