package cn.norvavio.yun.meetingsdk.bean.rtc;

import java.util.Map;

/**
 * The RTC access configuration of the meeting server: the local access points (a map with
 * "proxy_mode", "ips", "cas" …) and the network type the engine is told to use.
 */
public class RtcConfig {
    public String result;
    public Map<String, Object> local_access_point;
    public int network_type;

    public boolean isSuccess() {
        return "ok".equalsIgnoreCase(result);
    }

    @Override
    public String toString() {
        return "RtcConfig{result='" + result + "', local_access_point=" + local_access_point
                + ", network_type=" + network_type + '}';
    }
}
