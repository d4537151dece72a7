package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;
import java.util.List;

/** The meeting SDK configuration answer: named configs as data, and common switches. */
public class ConfigBean extends CommonResult<List<SDKConfigBean>> {

    public CommonConfigsBean common_configs;

    public static class CommonConfigsBean implements Serializable {
        public int meeting_user_count_limit;
        public boolean disable_meeting_permission;
        public boolean rtc_join_mute_mic_switch;
        public boolean disable_discuss_im;
        public boolean disable_cloud_record;
        public boolean meeting_record_v2_enable;
        public boolean rt_transcript;
        public boolean rt_subtitles;
        public IsvApp isv_app;
        public boolean enable_share_screen;
        public boolean enable_white_board;
        public int provider;
        public boolean enable_ai;
        public boolean external_member_join_restricted;
    }

    /** The third-party (ISV) app the company uses, with its silent sign-in link. */
    public static class IsvApp implements Serializable {
        public String provider;
        public String silent_auth_link;
    }
}
