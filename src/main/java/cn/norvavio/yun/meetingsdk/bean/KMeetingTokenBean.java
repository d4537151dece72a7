/*
 * Holds a user token and its lifetime value, as returned in a CommonResult reply.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

/**
 * Kmeeting usertoken
 */
public class KMeetingTokenBean extends CommonResult<KMeetingTokenBean> {

    public String token;
    /**
     * Copied from the reply as an int, and nothing here turns it into an absolute expiry time.
     */
    public int expire_in;

    @Override
    public String toString() {
        return "KMeetingTokenBean{" +
                "token='" + token + '\'' +
                ", expire_in=" + expire_in +
                '}';
    }
}
