package cn.norvavio.yun.meetingsdk.tvlink.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The user and meeting this phone hands to a linked TV (the TV socket's user info message). */
public class TVUserInfoBean implements Serializable {

    /**
     * Keys are snake_case except "meeting_UA", which must keep its capitals to match the JSON.
     */
    public static class DataBean implements Serializable {

        @SerializedName("user_avatar")
        public String userAvatar;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("wps_sid")
        public String wpsSid;
        @SerializedName("meeting_url")
        public String meetingUrl;
        @SerializedName("meeting_UA")
        public String meetingUA;
        @SerializedName("access_code")
        public String accessCode;
        @SerializedName("enter_apply_id")
        public String enterApplyId;
        @SerializedName("audio_device")
        public int audioDevice;
        @SerializedName("camera_device")
        public int cameraDevice;
        @SerializedName("layout_mode")
        public int layoutMode;
    }
}
