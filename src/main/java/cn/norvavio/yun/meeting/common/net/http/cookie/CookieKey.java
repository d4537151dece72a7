/*
 * Constant cookie names used as keys with the cookie manager; CommonParamsInterceptor stores the
 * listener's session value under WPS_SID.
 */
package cn.norvavio.yun.meeting.common.net.http.cookie;

public class CookieKey {
    public static final String WPS_SID     = "";
    public static final String CSRF_KEY    = "";
    public static final String DEVICE_ID   = "device_id";   //device id
    public static final String REQUEST_ENV = "request_env"; //request env
    public static final String SERVER_REPO = "server_repo";
    public static final String SERVER_BRANCH = "server_branch";
}
