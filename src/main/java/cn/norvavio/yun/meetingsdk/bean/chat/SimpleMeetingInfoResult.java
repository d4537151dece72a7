/*
 * Summary result for a meeting: access code, title, host name, start, begin and end times,
 * web-join and share flags, booking link id and URL, and the creating terminal type. The class
 * extends CommonResult typed with itself and is Serializable.
 */
package cn.norvavio.yun.meetingsdk.bean.chat;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class SimpleMeetingInfoResult extends CommonResult<SimpleMeetingInfoResult> implements Serializable {

    public String access_code;
    public String meeting_title;
    public String host_name;
    public long meeting_start_time;
    public long begin_time; // 开始会议的时间
    public long end_time; // 会议结束的时间
    public boolean allow_web_join;//该会议是否允许网页端加入
    public String link_id;//预定会议链接 id
    public String link_url;//预定会议链接
    public int provider;//创建会议的终端类型
    public boolean allow_share;

    /**
     * Prints every field except provider.
     */
    @Override
    public String toString() {
        return "SimpleMeetingInfoResult{" +
                "access_code='" + access_code + '\'' +
                ", meeting_title='" + meeting_title + '\'' +
                ", host_name='" + host_name + '\'' +
                ", meeting_start_time=" + meeting_start_time +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", allow_web_join=" + allow_web_join +
                ", link_id='" + link_id + '\'' +
                ", link_url='" + link_url + '\'' +
                ", allow_share=" + allow_share +
                '}';
    }
}
