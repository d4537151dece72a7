/*
 * Constants shared by the login flow: lookup tables that map each third-party button to its icon,
 * type string, label and colors, server path fragments, error codes, broadcast action names, an
 * extra key and login-type labels. The tables are filled once in static blocks when the class
 * loads. LoginPrivatizationActivity listens for the MSG actions and compares the failure code it
 * receives against the Error strings.
 */
package cn.norvavio.yun.sdk.login;

import androidx.collection.ArrayMap;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.SdkUtil;

import java.util.HashMap;

public class LoginConst {

    /**
     * Per-button lookup tables, all keyed by ThirdButton; only the static block below adds
     * entries, so a button it leaves out reads as null from that table.
     */
    public static final ArrayMap<ThirdButton, Integer> THIRD_BUTTON_ICON = new ArrayMap<>();
    public static final ArrayMap<ThirdButton, String> THIRD_BUTTON_TYPE = new ArrayMap<>();
    public static final ArrayMap<ThirdButton, Integer> THIRD_BUTTON_TEXT = new ArrayMap<>();
    public static final ArrayMap<ThirdButton, Integer> THIRD_BUTTON_TEXT_COLOR = new ArrayMap<>();
    public static final ArrayMap<ThirdButton, Integer> THIRD_BUTTON_BG = new ArrayMap<>();
    public static final ArrayMap<ThirdButton, Integer> THIRD_BUTTON_DIVIDER_DEEP_COLOR =
            new ArrayMap<>();
    public static final ArrayMap<ThirdButton, Integer> THIRD_BUTTON_DIVIDER_SHALLOW_COLOR =
            new ArrayMap<>();
    public static final ArrayMap<ThirdButton, Integer> THIRD_BUTTON_FRAME_COLOR = new ArrayMap<>();

    static {
        // SSO gets only an icon and a type string here, so THIRD_BUTTON_TEXT, THIRD_BUTTON_BG and
        // both divider tables return null for SSO.
        THIRD_BUTTON_ICON.put(ThirdButton.QQ, R.drawable.wpsyunsdk_login_qq);
        THIRD_BUTTON_ICON.put(ThirdButton.WEIXIN, R.drawable.wpsyunsdk_login_wechat);
        THIRD_BUTTON_ICON.put(ThirdButton.SSO, R.drawable.wpsyunsdk_login_sso);
        // These type strings hold the same values as QQ_UTYPE, WECHAT_UTYPE and SSO_UTYPE below.
        THIRD_BUTTON_TYPE.put(ThirdButton.QQ, "qq");
        THIRD_BUTTON_TYPE.put(ThirdButton.WEIXIN, "wechat");
        THIRD_BUTTON_TYPE.put(ThirdButton.SSO, "sso");
        THIRD_BUTTON_TEXT.put(ThirdButton.QQ, R.string.wpsyunsdk_login_button_qq);
        THIRD_BUTTON_TEXT.put(ThirdButton.WEIXIN, R.string.wpsyunsdk_login_button_weixin);
        THIRD_BUTTON_BG.put(ThirdButton.QQ, R.drawable.wpsyunsdk_login_round_ripple_third_button_qq);
        THIRD_BUTTON_BG.put(ThirdButton.WEIXIN,
                R.drawable.wpsyunsdk_login_round_ripple_third_button_weixin);
        THIRD_BUTTON_DIVIDER_DEEP_COLOR.put(ThirdButton.QQ,
                R.color.wpsyunsdk_login_button_divider_qq);
        THIRD_BUTTON_DIVIDER_DEEP_COLOR.put(ThirdButton.WEIXIN,
                R.color.wpsyunsdk_login_button_divider_weixin);
        THIRD_BUTTON_DIVIDER_SHALLOW_COLOR.put(ThirdButton.QQ,
                R.color.wpsyunsdk_login_button_divider_shallow_qq);
        THIRD_BUTTON_DIVIDER_SHALLOW_COLOR.put(ThirdButton.WEIXIN,
                R.color.wpsyunsdk_login_button_divider_shallow_weixin);
    }

    public enum ThirdButton {
        QQ,
        WEIXIN,
        SSO
    }

    public static final String QQ_UTYPE = "qq";
    public static final String WECHAT_UTYPE = "wechat";
    public static final String SSO_UTYPE = "sso";

    public static final String V1 = "/v1";

    public static final String TO_TWICE_VERIFY_ACTION = "/saveverify";
    public static final String TO_THIRD_LOGIN_ACTION = "/tplogin";
    public static final String TO_LOGIN_SSO_URL = "/othercompanylogin";
    /**
     * Evaluated once at class initialization, so the device type appended to the "from" parameter
     * is fixed for the life of the process.
     */
    public static final String TO_LOGIN_SSO_ACTION =
            V1 + TO_LOGIN_SSO_URL + "?cb=https://meeting.conference-app.example/meeting/view/homepage&from="
                    + SdkUtil.Device.getDeviceType();
    /**
     * Same path as TO_LOGIN_SSO_URL under the V1 prefix, but with a logintype=applogin query
     * instead of the callback and device parameters.
     */
    public static final String TO_COMPANY_LOGIN_ACTION =
            V1 + "/othercompanylogin?logintype=applogin";
    public static final String TO_LOGIN_VERIFY_URL = "https://account.office-cloud.example/v1/verifycallbackapp";
    public static final String TO_REGISTER_ACTION = "/signup";
    public static final String TO_FORGOT_ACTION = "/forgot";
    public static final String TO_ACCOUNT_LOGIN_ACTION = "/accountlogin";
    public static final String TO_ACCOUNT_PHONE_ACTION = "/phonelogin";
    public static final String TO_ACCOUNT_CHOOSE_ACCOUNT_ACTION = "/chooseaccount";
    public static final String WPS_JS_NAME = "qing";



    /**
     * Failure codes that arrive in a LOGIN_FAIL broadcast; the receiver matches them by exact,
     * case-sensitive string comparison, so "wrongPassword" and "WrongPassword" are different
     * codes.
     */
    public static class Error {
        public static final String ERR_USER_NOT_EXISTS = "UserNotExists";
        public static final String ERR_WRONG_PASSWORD = "wrongPassword";
        public static final String ERR_NEED_SECOND_VERIFY = "NeedSecondVerify";
        public static final String ERR_USER_HAS_BINDED_OAUTH = "UserHasBindedOAuth";
        public static final String ERR_OAUTH_BIND = "UserHasBindedOAuth";
        public static final String ERR_REGISTER_FAIL = "RegisterFail";
        public static final String ERR_INVALID_ACCOUNT = "InvalidAccount";
        public static final String ERR_TOKEN_ERROR = "TokenError";
        public static final String ERR_USER_NOT_LOGIN = "userNotLogin";
        public static final String ERR_LOGIN_ALL = "LoginAll";
        public static final String ERR_NO_NETWORK = "NoNetwork";
    }

    /**
     * Broadcast action names registered through MsgUtil; a LOGIN_SUCCESS broadcast can also carry
     * the wps sids under "common_extra_key_2".
     */
    public static class MSG {
        public static final String WAIT_SCREEN = "cn.norvavio.yun.login.WAIT_SCREEN";
        //key is common_extra_key
        public static final String LOGIN_SUCCESS = "cn.norvavio.yun.login.LOGIN_SUCCESS";
        //key is common_extra_key
        public static final String LOGIN_FAIL = "cn.norvavio.yun.login.LOGIN_FAIL";
        public static final String TWICE_LOGIN_CALLBACK =
                "cn.norvavio.yun.login.TWICE_LOGIN_CALLBACK";
    }

    public static class DataKey {
        /**
         * Result-intent extra that carries the wps sids string back to the caller.
         */
        public static final String KEY_WPS_SIDS = "key_wps_sids";
    }

    /**
     * These keys are not final, yet the map below stores the values they hold at class load, so
     * reassigning a key later leaves the map unchanged.
     */
    public static String LOGINTYPE_QQ = "qq";
    public static String LOGINTYPE_WPS = "wps";
    public static String LOGINTYPE_WECHAT = "wechat";
    public static HashMap<String, Integer> loginTypeTextMap = new HashMap<>();

    static {
        loginTypeTextMap.put(LOGINTYPE_QQ, R.string.wpsyunsdk_login_type_qq);
        loginTypeTextMap.put(LOGINTYPE_WPS, R.string.wpsyunsdk_login_type_wps);
        loginTypeTextMap.put(LOGINTYPE_WECHAT, R.string.wpsyunsdk_login_type_wechat);
    }
}
