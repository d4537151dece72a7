/*
 * Groups the module's shared constants into nested classes: intent actions and extra keys, and
 * page addresses for starting screens; numeric result codes, with methods that fetch their
 * localized messages; a preferences key; a set of related app package names; and an authentication
 * holder. Authentication is the only part with state. Its static fields cache the ak, esk, token
 * and token expiry. Setters write memory and, for most values, SharedPrefsUtils. Getters fall back
 * to preferences when the cached copy is empty or zero. Because this state is static, every caller
 * in the process sees the same values.
 */
package cn.norvavio.yun.meeting.common.constant;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.R_2;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;

/**
 * 常量
 */
public class KMeetingConstant {

    /**
     * 关于跳转
     */
    public static final class Start {

        /**
         * Intents are matched by exact string, so changing any value here stops it matching a
         * sender or receiver that still uses the old text.
         */
        public static final String INTENT_CHAT_CALL_ACTION = "MeetingIntentChatCallType_ACTION";
        public static final String INTENT_CHAT_INFO_ACTION = "MeetingIntentChatCallInfo_ACTION";
        public static final String INTENT_CHAT_LOCAL_USER_ACTION = "MeetingIntentChatCallLocalUser_ACTION";
        public static final String INTENT_CHAT_USER_LIST_ACTION = "MeetingIntentChatCallUserList_ACTION";
        public static final String INTENT_CHAT_CALL_JUMP_ACTION_TYPE = "MeetingIntentChatCall_action_key";
        public static final String INTENT_CHAT_CALL_PARAMS_TYPE = "MeetingIntentChatCallPARAMS_key";
        public static final String INTENT_CHAT_LOCAL_USER_TYPE = "MeetingIntentChatCallLocalUser_key";
        public static final String INTENT_CHAT_USER_LIST_TYPE = "MeetingIntentChatCallUserList_key";
        public static final String INTENT_CHAT_INFO_TYPE = "MeetingIntentChatCallInfo_key";
        public static final String INTENT_CHAT_HANDLE_ERROR_TYPE = "MeetingIntentChatCallErrorCode_key";
        public static final String INTENT_CHAT_HANDLE_ERROR_ACTION = "MeetingIntentChatCallErrorCode_ACTION";

        /**
         * These INTENT_KEY_* values each equal their own constant name, unlike the chat keys
         * above, which differ from their names.
         */
        public static final String INTENT_ACTION = "MeetingIntentType_action";
        public static final String INTENT_TYPE = "MeetingIntentType_key";
        public static final String INTENT_KEY_WPSSID = "INTENT_KEY_WPSSID";
        public static final String INTENT_KEY_CHANNEL = "INTENT_KEY_CHANNEL";
        public static final String INTENT_KEY_RILI_BCODE = "INTENT_KEY_RILI_BCODE";
        public static final String INTENT_KEY_RILI_TOKEN = "INTENT_KEY_RILI_TOKEN";
        public static final String INTENT_KEY_UA = "INTENT_KEY_UA";
        public static final String INTENT_KEY_FLAG = "INTENT_KEY_FLAG";
        public static final String INTENT_KEY_BUNDLE = "INTENT_KEY_BUNDLE";
        public static final String INTENT_KEY_WEBURL = "INTENT_KEY_WEBURL";
        public static final String INTENT_KEY_FROM = "INTENT_KEY_FROM";
        public static final String INTENT_KEY_IS_DEBUG = "INTENT_KEY_IS_DEBUG";

        public static final String INTENT_SPEECH_ACTION_END = "intent_speech_action_end";

        /**
         * Most jump types equal their constant name, but NOTIFY_BAR_JUMP_TYPE drops the _TYPE
         * suffix and REMOTE_JUMP_TYPE starts in lower case, so compare against the constants,
         * never against the names.
         */
        public static final String OPEN_PAGE_JUMP_TYPE = "OPEN_PAGE_JUMP_TYPE";
        public static final String OPEN_WEB_VIEW_JUMP_TYPE = "OPEN_WEB_VIEW_JUMP_TYPE";
        public static final String OPEN_RECORD_WEB_VIEW_JUMP_TYPE = "OPEN_RECORD_WEB_VIEW_JUMP_TYPE";
        public static final String NOTIFY_BAR_JUMP_TYPE = "NOTIFY_BAR_JUMP";
        public static final String REMOTE_JUMP_TYPE = "remote_JUMP_TYPE";
        public static final String WOA_JUMP_TYPE = "WOA_JUMP_TYPE";
        public static final String START_RECORD_JUMP_TYPE = "START_RECORD_JUMP_TYPE";

        //录屏启动时，是否需要后台最小化
        public static final String START_RECORD_AUTO_MINI = "START_RECORD_AUTO_MINI";


        /**
         * 创建会议链接前部分
         */
        public static final String MEETING_CREATE = "https://www.portal.example/office/meeting/";
        /**
         * Same text as MEETING_CREATE minus the trailing slash, so anything appended to this one
         * needs its own separator. MEETING_ENTER below holds exactly the same text as
         * MEETING_CREATE.
         */
        public static final String MEETING_CREATE_2 = "https://www.portal.example/office/meeting";
        /**
         * 加入会议时，会议码前部分
         */
        public static final String MEETING_ENTER = "https://www.portal.example/office/meeting/";
        /**
         * 从日历跳转
         */
        public static final String MEETING_FROM_RILI = "rili";


        public static final String MEETING_HOME_URL = "https://meeting.portal.example/meeting/view/homepage";
        public static final String MEETING_SHARE_CAST_URL = "https://meeting.portal.example/meeting/view/sharecastselect";

        /**
         * 快捷指令ID
         */
        public static final String SHORT_HANDLES_ID = "SHORT_HANDLES_ID";


        /**
         * webview相关参数
         */
        public static final class OpenWebView {
            //是否显示标题
            public static final String INTENT_KEY_SHOW_TITLE = "intent_key_show_title";
            public static final String INTENT_KEY_PAD_FULL = "intent_key_pad_full";
            public static final String INTENT_KEY_ROOT_UA = "intent_key_root_ua";
            public static final String INTENT_KEY_SHOW_SHADOW = "intent_key_show_shadow";
            public static final String INTENT_KEY_TITLE = "intent_key_title";
        }
    }

    /**
     * Each numeric code has a matching message method. Every code is negative except SUCCESS (0),
     * and -1002 is listed after -1003, so rely on the names and not on the listing order.
     */
    public static final class CodeMsg {
        public static final int SUCCESS = 0;
        public static final int ERROR_CODE_UN_KNOW = -1;                //未知错误
        public static final int ERROR_CODE_CONTEXT_NULL = -1000;        //Context为空
        public static final int ERROR_CODE_TOKEN_NULL = -1001;          //Token为空
        public static final int ERROR_CODE_AK_SK_GET_FAIL = -1003;      //获取AK/SK失败
        public static final int ERROR_CODE_TOKEN_GET_FAIL = -1002;      //获取Token失败
        public static final int ERROR_CODE_PARAMS_EXCEPTION = -1004;    //参数错误
        public static final int ERROR_CODE_UN_REGISTER = -1005;         //未注册
        public static final int ERROR_CODE_LOGIN_INFO = -1006;          //登录信息错误
        public static final int ERROR_CODE_MEETING_CODE_NULL = -1007;           //会议码为空
        public static final int ERROR_CODE_MEETING_CODE_NO_EXIST = -1008;       //会议码不存在
        public static final int ERROR_CODE_IN_CHAT_CALL = -1009;        //Chat Call模式会话
        public static final int ERROR_CODE_IN_MEETING = -1010;          //会议模式会话
        public static final int ERROR_CODE_TOO_OFTEN = -1011;          //操作太频繁
        public static final int ERROR_CODE_NOT_IN_CHAT_CALL_PAGE = -1012;          //获取Chat Call信息时，不在Chat Call界面
        public static final int ERROR_CODE_IN_SHARE_CAST = -1013;               //Share Cast模式会话

        /**
         * Messages are methods rather than constants, so AppUtil.getString resolves the resource
         * on every call instead of once at class load.
         */
        public static String SUCCESS_MSG() {
            return AppUtil.getString(R_2.string.meetingcommon_success_msg);
        }

        public static String ERROR_MSG_UN_KNOW() {
            return AppUtil.getString(R_2.string.meetingcommon_error_unknown);
        }

        public static String ERROR_MSG_CONTEXT_NULL() {
            return AppUtil.getString(R_2.string.meetingcommon_error_context_null);
        }

        public static String ERROR_MSG_TOKEN_NULL() {
            return AppUtil.getString(R_2.string.meetingcommon_error_token_null);
        }

        public static String ERROR_MSG_AK_SK_GET_FAIL() {
            return AppUtil.getString(R_2.string.meetingcommon_error_aksk_get_fail);
        }

        public static String ERROR_MSG_TOKEN_GET_FAIL() {
            return AppUtil.getString(R_2.string.meetingcommon_error_token_get_fail);
        }

        public static String ERROR_MSG_PARAMS_EXCEPTION() {
            return AppUtil.getString(R_2.string.meetingcommon_error_params_exception);
        }

        public static String ERROR_MSG_UN_REGISTER() {
            return AppUtil.getString(R_2.string.meetingcommon_error_unregistered);
        }

        public static String ERROR_MSG_LOGIN_INFO() {
            return AppUtil.getString(R_2.string.meetingcommon_error_login_info);
        }

        public static String ERROR_MSG_MEETING_CODE_NULL() {
            return AppUtil.getString(R_2.string.meetingcommon_error_meeting_code_null);
        }
        public static String ERROR_MSG_MEETING_CODE_NO_EXIST() {
            return AppUtil.getString(R_2.string.meetingcommon_error_meeting_not_exist);
        }
        public static String ERROR_MSG_IN_CHAT_CALL() {
            return AppUtil.getString(R_2.string.meetingcommon_error_in_chat_call);
        }
        public static String ERROR_MSG_IN_SHARE_CAST() {
            return AppUtil.getString(R_2.string.meetingcommon_error_in_share_cast);
        }

        public static String ERROR_MSG_IN_MEETING() {
            return AppUtil.getString(R_2.string.meetingcommon_error_in_meeting);
        }
        public static String ERROR_MSG_TOO_OFTEN() {
            return AppUtil.getString(R_2.string.meetingcommon_error_too_often);
        }
        public static String ERROR_MSG_NOT_IN_CHAT_CALL_PAGE() {
            return AppUtil.getString(R_2.string.meetingcommon_error_not_in_chat_call_page);
        }
    }

    /**
     * 存储在sp中的相关字段
     */
    public static final class SPKey {

        /**
         * A preference key is a plain string; renaming it leaves values saved under the old name
         * unreachable.
         */
        public static final String SP_KEY_CLOSE_RISK_TIPS = "sp_key_close_risk_tips";
    }

    /**
     * Process-wide credential state with static fields as an in-memory cache. The ak, esk, token
     * and expiry setters also write through SharedPrefsUtils. The sk and the success flag live
     * only in memory, so each new process starts them empty or false.
     */
    public static class Authentication {
        public static final String COLON = ":";
        /**
         * Private keys mean the stored values are reachable only through the accessors below.
         */
        private static final String SP_KEY_MEETING_KIT_AK = "sp_key_meeting_kit_ak";
        private static final String SP_KEY_MEETING_KIT_ESK = "sp_key_meeting_kit_esk";
        private static final String SP_KEY_MEETING_KIT_TOKEN = "sp_key_meeting_kit_token";
        private static final String SP_KEY_MEETING_KIT_TOKEN_EXPIRE = "sp_key_meeting_kit_token_expire";

        /**
         * 36 * 60 * 60 * 1000 = 129,600,000, which is 36 hours read as milliseconds. The product
         * stays within int range before it is widened to long, so it does not overflow.
         */
        public static final long TOKEN_CACHE_THRESHOLD = 36 * 60 * 60 * 1000;  //时间戳，过期时间

        private static boolean sIsAuthenticationSuccess = false;
        public static final String TOKEN_KEY_PREFIX = "kmeeting-kit";
        /**
         * 3 * 60 * 1000 = 180,000, which is three minutes read as milliseconds.
         */
        public static final long TOKEN_EXPIRE_THRESHOLD = 3 * 60 * 1000;

        /**
         * The lazy getters treat an empty string as not yet loaded.
         */
        private static String sToken = "";//Token

        private static String sSk = "";//密钥 sk

        private static String sAk = "";//密钥 ak

        private static String sEsk = "";//密钥 esk

        /**
         * 0 means not yet loaded; getTokenExpire re-reads preferences for as long as this stays 0.
         */
        private static int sTokenExpire = 0;

        public static boolean isAuthenticationSuccess() {
            return sIsAuthenticationSuccess;
        }

        public static void setIsAuthenticationSuccess(boolean IsAuthenticationSuccess) {
            sIsAuthenticationSuccess = IsAuthenticationSuccess;
        }


        /**
         * The sk has no preference backing; it is empty until setsSk is called and is lost when
         * the process ends.
         */
        public static String getsSk() {
            return sSk;
        }

        public static void setsSk(String sk) {
            sSk = sk;
        }

        /**
         * On the first call with an empty cache, reads preferences and keeps the result; later
         * calls return the cached value and ignore context. If the stored value is empty too,
         * every call reads preferences again.
         */
        public static String getAk(Context context) {
            if (TextUtils.isEmpty(sAk)) {
                sAk = SharedPrefsUtils.getStringPreference(context, SP_KEY_MEETING_KIT_AK);
            }
            return sAk;
        }

        /**
         * Updates the cache and preferences together, so getAk returns the new value at once
         * without a preference read.
         */
        public static void setAk(Context context, String ak) {
            sAk = ak;
            SharedPrefsUtils.setStringPreference(context, SP_KEY_MEETING_KIT_AK, ak);
        }

        /**
         * Same lazy pattern as getAk, read under SP_KEY_MEETING_KIT_ESK.
         */
        public static String getEsk(Context context) {
            if (TextUtils.isEmpty(sEsk)) {
                sEsk = SharedPrefsUtils.getStringPreference(context, SP_KEY_MEETING_KIT_ESK);
            }
            return sEsk;
        }

        public static void setEsk(Context context, String esk) {
            sEsk = esk;
            SharedPrefsUtils.setStringPreference(context, SP_KEY_MEETING_KIT_ESK, esk);

        }

        /**
         * Setting an empty token makes the next getToken fall back to preferences, which now hold
         * that same empty value.
         */
        public static void setToken(Context context, String token) {
            sToken = token;
            SharedPrefsUtils.setStringPreference(context, SP_KEY_MEETING_KIT_TOKEN, token);

        }

        /**
         * Stores the expiry as given; nothing in this class compares it with the current time.
         */
        public static void setTokenExpire(Context context, int expire) {
            sTokenExpire = expire;
            SharedPrefsUtils.setIntegerPreference(context, SP_KEY_MEETING_KIT_TOKEN_EXPIRE, expire);

        }

        public static String getToken(Context context) {
            if (TextUtils.isEmpty(sToken)) {
                sToken = SharedPrefsUtils.getStringPreference(context, SP_KEY_MEETING_KIT_TOKEN);
            }
            return sToken;
        }

        public static int getTokenExpire(Context context) {
            // Because 0 is also the not-loaded marker, a saved expiry of 0 looks unloaded and
            // triggers a preference read on every call; the read also yields 0 when nothing was
            // saved.
            if (sTokenExpire == 0) {
                sTokenExpire = SharedPrefsUtils.getIntegerPreference(context, SP_KEY_MEETING_KIT_TOKEN_EXPIRE, 0);
            }
            return sTokenExpire;
        }


    }

    /**
     * Each package name is declared on its own and also gathered into PACKAGE_SET.
     */
    public static final class KingSoftFamily {
        public static final String PACKAGE_NAME_K_MEETING = "cn.norvavio.meeting";
        public static final String PACKAGE_NAME_WPS = "cn.norvavio.moffice_eng";
        public static final String PACKAGE_NAME_WOA_RELEASE = "com.velberia.xiezuo";
        public static final String PACKAGE_NAME_WOA_DEBUG = "com.norvavio.koa";

        /**
         * Order is meeting, debug, release, then the office package; code that indexes the array
         * by position depends on this order staying fixed.
         */
        public static final String[] PACKAGE_SET = {
                PACKAGE_NAME_K_MEETING,
                PACKAGE_NAME_WOA_DEBUG,
                PACKAGE_NAME_WOA_RELEASE,
                PACKAGE_NAME_WPS
        };

    }


}
