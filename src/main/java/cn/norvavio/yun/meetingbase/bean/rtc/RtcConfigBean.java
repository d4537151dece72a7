package cn.norvavio.yun.meetingbase.bean.rtc;

import java.io.Serializable;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCProfile;

/** Audio settings handed to the RTC engine with the channel token: AI denoise, howling warning threshold, audio profile. */
public class RtcConfigBean implements Serializable {
    public boolean aiDenoiseEnabled;
    public int howlingWarningThres;
    public KSRTCProfile audioProfile;
}
