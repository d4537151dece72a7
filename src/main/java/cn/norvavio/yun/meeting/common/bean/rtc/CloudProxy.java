/*
 * Serializable holder of one integer proxy_type, which toString prints as
 * CloudProxy{proxy_type=N}.
 */
package cn.norvavio.yun.meeting.common.bean.rtc;

import java.io.Serializable;

public class CloudProxy implements Serializable {
    public int proxy_type;

    @Override
    public String toString() {
        return "CloudProxy{" +
                "proxy_type=" + proxy_type +
                '}';
    }
}
