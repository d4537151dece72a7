/*
 * Static, public, mutable map from SDK type to the fully qualified class name of its RTC service,
 * filled with three entries when the class loads; get() on an unmapped type returns null.
 */
package cn.norvavio.yun.ksrtckit.rtc;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;

import java.util.HashMap;
import java.util.Map;

public class ServiceImplMapping {

    public static Map<KSRTCInitParams.SDKType, String> serviceMappingMap = new HashMap<>();

    static {
        serviceMappingMap.put(KSRTCInitParams.SDKType.AGORA, "cn.norvavio.yun.ksrtckit.agora.AgoraRTCSevice");
        serviceMappingMap.put(KSRTCInitParams.SDKType.AGORA_TV, "cn.norvavio.yun.ksrtckit.agoratv.AgoraRTCSevice");
        serviceMappingMap.put(KSRTCInitParams.SDKType.KSYUN, "cn.norvavio.yun.ksrtckit.ksyun.KSYunRTCService");

    }
}
