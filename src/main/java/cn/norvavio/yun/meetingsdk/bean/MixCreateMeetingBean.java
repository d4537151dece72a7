/*
 * Holds the result of creating a meeting, an access code, link id, share url and numeric provider,
 * extending CommonResult typed on itself and printing all four fields in toString.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class MixCreateMeetingBean extends CommonResult<MixCreateMeetingBean> implements Serializable {
    public String access_code;
    public String link_id;
    public String meeting_share_url;
    public int provider;

    @Override
    public String toString() {
        return "MixCreateMeetingBean{" +
                "access_code='" + access_code + '\'' +
                ", link_id='" + link_id + '\'' +
                ", meeting_share_url='" + meeting_share_url + '\'' +
                ", provider=" + provider +
                '}';
    }
}
