/*
 * Carries the settings for casting a shared file to a device and derives an encrypted
 * authorization code from them. The constructor fills the file and the three ids that make up the
 * encryption key. accessCode, or the TV device id and room id, must be set through setters before
 * generateAuthCode is first called, because that call caches its result and later field changes no
 * longer affect it. isQuitShare chooses which plaintext is encrypted.
 */
package cn.norvavio.yun.meetingsdk.bean.sharecast;

import app.log.DebugLogger;

import cn.norvavio.yun.meeting.common.util.EncryptDecryptUtil;
import cn.norvavio.yun.meetingsdk.app.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.AppLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;

import java.io.Serializable;

public class ShareCastParams implements Serializable {
    private static final String TAG = "ShareCastParams";
    private static final String COLON = ":";

    /**
     * scene stays "projection" and every flag stays false unless a setter changes it.
     */
    public ShareCastParams(MeetingBookingFileBean fileBean, String linkId, String wpsUserId, String deviceId) {
        this.fileBean = fileBean;
        this.linkId = linkId;
        this.wpsUserId = wpsUserId;
        this.deviceId = deviceId;
    }

    //投屏方式
    private String scene = "projection";

    private MeetingBookingFileBean fileBean;
    private boolean isQuitShare = false;

    //是否同时进行共享屏幕
    private boolean isShareScreen = false;
    //是否打开白板
    private boolean isOpenWhiteboard = false;
    private boolean isCreateMeeting = false;

    private String linkId;
    private String accessCode;
    private String wpsUserId;
    private String deviceId;
    private String tvDeviceId;
    private String tvWpsUserId;
    /**
     * Defaults to 0, which ends up in the TV plaintext as ":0" if never set.
     */
    private long tvRoomId;

    /**
     * Cache for generateAuthCode; null means not computed yet, including when encryption returned
     * null, in which case the next call tries again.
     */
    private String authCode = null;

    // Keeps credentials out of the logs
    private static String mask(String value) {
        // Any non-null input becomes the same fixed "***", so logs show only whether a value was
        // present.
        return value == null ? null : "***";
    }

    public String generateAuthCode() {
        AgoraLogger.appendBooleanAndLog(
                new StringBuilder("generateAuthCode | authCode=").append(mask(authCode)).append("   isQuitShare="),
                isQuitShare,
                TAG
        );
        // Computed once; after the first non-null result, changes to the ids or to isQuitShare no
        // longer affect the returned code.
        if (authCode == null) {
            if(isQuitShare){
                // The key is deviceId:linkId:wpsUserId in both branches, e.g. "d1:L7:u3"; a null
                // field is written as the text "null".
                String key = deviceId + COLON + linkId + COLON + wpsUserId;
                // The quick-projection plaintext includes accessCode, e.g. device d1 and access
                // code A give "quick_projection:d1:A".
                String code = "quick_projection" + COLON + deviceId + COLON + accessCode;
                DebugLogger.logConcatenated("generateAuthCode key is ",
                        key,
                        "     code=",
                        mask(code),TAG);


                String encrypt = EncryptDecryptUtil.INSTANCE.encrypt(key, code);
                AppLogger.logConcat("generateAuthCode encrypt res is ", mask(encrypt), TAG);
                // Assigns and returns in one step, so the cache and the returned value always
                // match.
                return authCode = encrypt;

            }else {
                // The TV branch encrypts tvDeviceId:tvRoomId instead, e.g. "tv9:42".
                String code = tvDeviceId + COLON + tvRoomId;
                String key = deviceId + COLON + linkId + COLON +
                        wpsUserId;
                AppLogger.logConcat("generateAuthCode key is ", key, TAG);

                String encrypt = EncryptDecryptUtil.INSTANCE.encrypt(key, code);

                AppLogger.logConcat("generateAuthCode encrypt res is ", mask(encrypt), TAG);

                return authCode = encrypt;
            }

        }
        return authCode;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public MeetingBookingFileBean getFileBean() {
        return fileBean;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getScene() {
        return scene;
    }

    public String getTvDeviceId() {
        return tvDeviceId;
    }

    public long getTvRoomId() {
        return tvRoomId;
    }

    public String getTvWpsUserId() {
        return tvWpsUserId;
    }

    public String getWpsUserId() {
        return wpsUserId;
    }

    public boolean isCreateMeeting() {
        return isCreateMeeting;
    }

    public boolean isOpenWhiteboard() {
        return isOpenWhiteboard;
    }

    public boolean isQuitShare() {
        return isQuitShare;
    }

    public boolean isShareScreen() {
        return isShareScreen;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setCreateMeeting(boolean createMeeting) {
        isCreateMeeting = createMeeting;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFileBean(MeetingBookingFileBean fileBean) {
        this.fileBean = fileBean;
    }

    public void setLinkId(String linkId) {
    }

    public void setOpenWhiteboard(boolean openWhiteboard) {
        isOpenWhiteboard = openWhiteboard;
    }

    public void setQuitShare(boolean quitShare) {
        isQuitShare = quitShare;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setShareScreen(boolean shareScreen) {
        isShareScreen = shareScreen;
    }

    public void setTvDeviceId(String tvDeviceId) {
        this.tvDeviceId = tvDeviceId;
    }

    public void setTvRoomId(long tvRoomId) {
        this.tvRoomId = tvRoomId;
    }

    public void setTvWpsUserId(String tvWpsUserId) {
        this.tvWpsUserId = tvWpsUserId;
    }

    public void setWpsUserId(String wpsUserId) {
        this.wpsUserId = wpsUserId;
    }

    @Override
    public String toString() {
        // authCode shows as null until generateAuthCode has cached a value.
        return "ShareCastParams{" +
                "scene='" + scene + '\'' +
                ", fileBean=" + fileBean +
                ", isQuitShare=" + isQuitShare +
                ", isShareScreen=" + isShareScreen +
                ", isOpenWhiteboard=" + isOpenWhiteboard +
                ", isCreateMeeting=" + isCreateMeeting +
                ", linkId='" + linkId + '\'' +
                ", accessCode='" + accessCode + '\'' +
                ", wpsUserId='" + wpsUserId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", tvDeviceId='" + tvDeviceId + '\'' +
                ", tvWpsUserId='" + tvWpsUserId + '\'' +
                ", tvRoomId=" + tvRoomId +
                ", authCode='" + authCode + '\'' +
                '}';
    }
}
