/*
 * Collects shared constants for the meeting module: permission request codes, the JavaScript
 * bridge name, command, page and event strings exchanged with web pages, and error and orientation
 * codes. init() fills the mutable server and app-id fields from the application's manifest
 * meta-data, so code reading DOCS_SERVER, MEETING_URL_PREFIX or AGORA_APP_ID must run after it.
 */
package cn.norvavio.yun.meetingbase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.AESUtil;

/**
 * Constants
 */

@Keep
public class MeetingConst {

    /**
     * The request codes all differ from one another, so a permission result can be matched to its
     * request; keep new codes distinct.
     */
    public static final int REQUEST_POST_NOTIFICATION_PERMISSION = 500;
    public static final int REQUEST_READ_CLIPBOARD_PERMISSION = 402;
    public static final int REQUEST_PERMISSION_SCAN_CAMERA = 0xCA;
    public static final int REQUEST_PHOTO_PERMISSION = 0xC9;
    public static final int REQUEST_RECORD_AUDIO_PERMISSION = 0x12D;
    public static final int REQUEST_RECORD_CAMERA_PERMISSION = 0x12E;
    public static final int REQUEST_PHONE_STATE = 0x258;
    public static final int BUSINESS_PERMISSION_DENY = 2;
    public static final String YUN_JS_NAME = "WPSDoc";  //WebView调用原生方法JS名称

    public static final String READ_CLIPBOARD_PERMISSION = "read_clipboard_permission";
    /**
     * This field and the two below stay null until init() succeeds.
     */
    public static String AGORA_APP_ID;

    public static String DOCS_SERVER;
    public static String MEETING_URL_PREFIX;
    public static boolean isFlavorWps() {
        // Returns false on every call, so branches gated on it always take the false path.
        return false;
    }

    @Keep
    public static void init(Context context) {
        try {
            // An empty AGORA_APP_ID acts as the not-yet-done flag: once it holds a decoded value,
            // later calls skip the work, and a null context also skips it.
            if (context != null && TextUtils.isEmpty(AGORA_APP_ID)) {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Both meta-data keys must exist: getString returns null for an absent key, trim()
                // would then throw a NullPointerException, and only NameNotFoundException is
                // caught here. DOCS_SERVER is set before AGORA_APP_ID, so a failure on the second
                // key leaves the server set but lets the next call retry.
                DOCS_SERVER = info.metaData.getString("DOCS_SERVER").trim();
                // Built from the trimmed server value, so a meta-data value of " X " yields
                // "X/office/meeting/"; a trailing slash in the meta-data would give a double
                // slash.
                MEETING_URL_PREFIX = DOCS_SERVER + "/office/meeting/";
                AGORA_APP_ID = info.metaData.getString("AGORA_APP_ID").trim();
                // the meta-data value is stored encrypted as hex
                AGORA_APP_ID = AESUtil.defaultDecodeHex(AGORA_APP_ID);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface ErrorCode {
        /**
         * Zero means success; socket failures use large negative codes that cannot clash with it.
         */
        int ERR_OK = 0;

        int WEB_SOCKET_CLOSED = -100001;

        int WEB_SOCKET_NET_ERROR = -100000;
    }

    public static class Share {
        public interface SendType {
            String CARD = "card";
            String WXMINI = "wxmini";
        }

        public interface ShareType {
            String TIMELINE = "timeline";
            String WECHAT = "wechat";
            String QQ = "qq";
            String MORE = "more";
        }
    }

    public interface JSCallCommand {
        String BACK = "back";
        /**
         * The constant name and value differ here: CLOSE holds "quit", not "close", so compare
         * incoming commands by value.
         */
        String CLOSE = "quit";
        String LEAVE = "leave";
        String SWITCH_AUDIO = "callAudio";
        String SWITCH_MICROPHINE = "callMic";
        String SWITCH_CAMERA = "callCamera";
        String SWITCH_RTC = "callRTC";
        String GET_MEETING_LIST = "getMeetingList";
        String SET_ORIENTATION = "setOrientation";
        String USER_SWITCH_MICROPHINE = "userMicSwitch";
        String ADD_MARK = "addMark";
        String WPP_MARK = "wppMark";

        String CLOSE_FILE = "closePreview";

        String FOLLOW_DOC = "followDoc";
        String SHOW_LASER_PEN = "showLaserPen";

        String PDF_PLAY = "pdfMode";
        String PPT_PLAY = "pptMode";
        String SHARE = "share";
    }

    // ContainerView展示界面
    public interface JSCallShowPage {
        //"MemberList"展示成员列表,
        String MEMBER_LIST = "MemberList";
        //"Management"展示会议管理面板
        String MANAGEMENT = "Management";
        //"FilePower"展示协作文件权限面板
        String FILE_POWER = "FilePower";
        //"SwitchFile"
        String SWITCH_FILE = "SwitchFile";
        //"Feedback"
        String FEEDBACK = "Feedback";
        //"More"
        String MORE = "More";
        //"Setting"
        String SETTING = "Setting";
    }

    public interface ScreenOrientation {
        /**
         * Four codes from 0 to 3; code that maps them to screen rotations must use the same
         * numbering.
         */
        int PORTRAIT = 0;
        int LANDSCAPE_LEFT = 1;
        int LANDSCAPE_RIGHT = 2;
        int PORTRAIT_DOWN = 3;
    }

    public interface JSListener {
        String SCAN_CODE = "scanCodeListener";
    }

    /**
     * Every event name here carries the "rtc_" prefix, and the WebSocket ones below carry "wss_",
     * which keeps the two event sets from overlapping.
     */
    public interface RtcListener {
        String ACCESS_ALLOWED = "rtc_accessAllowed";
        String ACCESS_DENIED = "rtc_accessDenied";
        String ERROR = "rtc_error";
        String TOKEN_PRIVILEGE_WILL_EXPIRE = "rtc_onTokenPrivilegeWillExpire";
        String STREAM_ADDED = "rtc_stream-added";
        String PEER_LEAVE = "rtc_peer-leave";
        String STREAM_REMOVED = "rtc_stream-removed";
        String CONNECTION_STATE_CHANGE = "rtc_connection-state-change";
        String RTC_ACTIVE_SPEAKER = "rtc_active-speaker";
        String RTC_NETWORK_QUALITY = "rtc_network-quality";
        String WARNING = "rtc_warning";
        String VOLUME_INDICATOR = "rtc_volume-indicator";
    }

    public interface WebSocketListener {
        String ERROR_CALLBACK = "wss_errorCallback";
        String MESSAGE_CALLBACK = "wss_messageCallback";
        String CLOSE_CALLBACK = "wss_closeCallback";
        String OPEN_CALLBACK = "wss_openCallback";
    }
}
