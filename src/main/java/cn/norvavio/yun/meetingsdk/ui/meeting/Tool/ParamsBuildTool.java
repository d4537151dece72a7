/*
 * Turns an RTC token response into a JSON string. It holds the response's credentials and channel
 * under fixed snake_case keys, plus a fixed audio config. It also maps audio states onto two
 * values.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCProfile;
import cn.norvavio.yun.meetingbase.bean.rtc.RtcConfigBean;
import cn.norvavio.yun.meetingbase.bean.websocket.RtcTokenGetResponse;

import com.google.gson.Gson;

import java.util.HashMap;

public class ParamsBuildTool {
    public static String rtcTokenParamsToStr(RtcTokenGetResponse rtcTokenGetResponse){
        // Returns null when the response or its data is missing, so callers must handle a null
        // string.
        if(rtcTokenGetResponse == null || rtcTokenGetResponse.data == null) return null;
        HashMap<String,Object> rtcTokenParam = new HashMap<>();
        rtcTokenParam.put("app_id",rtcTokenGetResponse.data.appId);
        rtcTokenParam.put("uid",rtcTokenGetResponse.data.agoraUserId);
        rtcTokenParam.put("token",rtcTokenGetResponse.data.token);
        rtcTokenParam.put("channel",rtcTokenGetResponse.data.channelName);
        rtcTokenParam.put("encryption_mode",rtcTokenGetResponse.data.encryptionMode);
        rtcTokenParam.put("encryption_secret",rtcTokenGetResponse.data.encryptionSecret);
        // Config is the same on every call: AI denoise on, a howling warning threshold of 10000
        // and the default audio profile.
        RtcConfigBean rtcConfigBean = new RtcConfigBean();
        rtcConfigBean.aiDenoiseEnabled = true;
        rtcConfigBean.howlingWarningThres = 10000;
        rtcConfigBean.audioProfile = KSRTCProfile.AUDIO_PROFILE_DEFAULT;
        rtcTokenParam.put("config",rtcConfigBean);
        Gson gson = new Gson();
        return gson.toJson(rtcTokenParam);
    }


    /**
     * 1 stays 1, and every other value, including 0 and negatives, becomes 2.
     */
    public static int transformAudioState(int audioState){
        if(audioState == 1) return 1;
        return 2;
    }
}
