/*
 * Brief meeting status on top of CommonResult: access code, whether the meeting has started, its
 * URL, whether joining needs an application or a waiting room, and the parameters for the
 * application prompt. Every field is filled from a JSON key that matches its name.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class MeetingSimpleInfoBean extends CommonResult<MeetingSimpleInfoBean> {
    public String access_code;
    public boolean is_started;
    public String meeting_url;
    public boolean need_apply;
    public boolean need_to_wait_room;

    /**
     * A non-static inner class, so every AlertParams belongs to an enclosing
     * MeetingSimpleInfoBean.
     */
    public class AlertParams implements Serializable {
        public int apply_type;
        public String alert_info;
        @Override
        public String toString() {
            return "AlertParams{" +
                "apply_type=" + apply_type +
                ", alert_info='" + alert_info + '\'' +
                '}';
        }
    }

    public AlertParams apply_param;
    public boolean alert_open_video;
    public String title;
    public int provider;


    @Override
    public String toString() {
        // alert_open_video, title and provider are not printed, so log output does not show them.
        return "MeetingSimpleInfoBean{" +
            "access_code='" + access_code + '\'' +
            ", is_started=" + is_started +
            ", meeting_url='" + meeting_url + '\'' +
            ", need_apply=" + need_apply +
            ", need_to_wait_room=" + need_to_wait_room +
            ", apply_param=" + apply_param +
            '}';
    }
}
