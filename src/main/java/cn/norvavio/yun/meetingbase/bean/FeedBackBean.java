/*
 * Feedback body filled in two steps: copy takes the meeting fields from a parsed FeedBackUrl, and
 * initFeedBackBeanDeviceInfo adds the device fields. Score, tag and comment are set directly by
 * the caller. Gson writes each field under its SerializedName key.
 */
package cn.norvavio.yun.meetingbase.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

/** The feedback sent after a meeting: rating, tags and comment, the meeting it is about and the device. */
public class FeedBackBean {
    @SerializedName("access_code")
    public String accessCode;
    @SerializedName("room_id")
    public String roomId;
    public String ua;
    @SerializedName("audio_device")
    public String audioDevice;
    @SerializedName("external_audio")
    public int externalAudio;
    public int score;
    public String[] tag;
    public String comment;
    @SerializedName("device_model")
    public String deviceModel;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("app_version")
    public String appVersion;

    /** Takes the meeting fields of the parsed feedback parameters; null changes nothing. */
    public void copy(FeedBackUrl url) {
        if (url == null) return;
        accessCode = url.accessCode;
        // An unknown room stays visible as the text "-1", the FeedBackUrl default.
        roomId = String.valueOf(url.roomId);
        ua = url.ua;
        audioDevice = url.audioDevice;
        externalAudio = url.externalAudio;
    }

    public void initFeedBackBeanDeviceInfo(Context context) {
        // Model and OS come from Build, so they are set even when context is null.
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        osVersion = "Android " + Build.VERSION.RELEASE;
        // Without a context, appVersion is left as it was, null on a new bean.
        if (context == null) return;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            // A failed package lookup leaves an empty version rather than null.
            appVersion = "";
        }
    }
}
