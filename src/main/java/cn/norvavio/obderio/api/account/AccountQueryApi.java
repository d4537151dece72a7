/*
 * Fetches the signed-in user's profile from the account service and defines a key pair that signs
 * requests without key material. getUserProfile turns a sid into a wps_sid cookie and hands off to
 * getUserProfileWithCookie, which builds the request with create(0), targets the profile path and
 * maps the JSON reply to UserProfile. EmptyKeyPair is shared through a public constant; its sign
 * step applies KSO headers, prepares the request with IoUtil, then applies the sign processor, in
 * that order.
 */
package cn.norvavio.obderio.api.account;

import app.cloud.AppInfoProvider;
import app.cloud.ServerConfig;
import app.http.HttpRequest2;
import app.http.RequestBody;
import cn.norvavio.obderio.http.AccountRequest;
import net.KsoHeaders;
import selmevan.IoUtil;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.account.UserProfile;
import cn.norvavio.obderio.model.session.KsoHeaderInfo;
import cn.norvavio.obderio.model.session.SignKeyPair;

public class AccountQueryApi extends AccountApiBase {
    public static final EmptyKeyPair EMPTY_KEY_PAIR = new EmptyKeyPair();

    public AccountQueryApi(String server) {
        super(server);
    }

    public UserProfile getUserProfile(String sid) throws YunException {
        return getUserProfileWithCookie(sid, "wps_sid=" + sid);
    }

    public UserProfile getUserProfileWithCookie(String sid, String cookie) throws YunException {
        AccountRequest request = create(0);
        // A null or empty cookie means no Cookie header is added at all.
        if (cookie != null && cookie.length() > 0) {
            request.addHeader("Cookie", cookie);
        }
        request.setApiName("getUserProfile");
        request.setPath("/api/v3/mine").addParam("attrs", "profile");
        return fromJson(UserProfile.class, execute(request, true));
    }

    public static class EmptyKeyPair extends SignKeyPair {

        public EmptyKeyPair() {
            super("", "");
        }

        @Override
        public void sign(HttpRequest2 http, RequestBody body, String timestampHeader, String bodyKey) {
            // 此方法覆盖父类方法，确保每次发送请求都强制设置 KsoHeaders 和 SignProcessorParams
            applyKsoHeaders(http);
            IoUtil.prepare(http);
            applySignProcessor(http, timestampHeader, bodyKey);
        }

        @Override
        protected void applyKsoHeaders(HttpRequest2 http) {
            // Config is read on each call, so a changed config affects the next signed request.
            AppInfoProvider info = ServerConfig.getInstance().getConfig();
            KsoHeaderInfo ksoHeaderInfo = info.getKsoHeaderInfo();
            if (ksoHeaderInfo != null) {
                KsoHeaders.apply(ksoHeaderInfo, http);
            }
            // Runs whether or not KSO header info is configured, so the wpsua cookie is appended
            // on every signed request.
            http.appendHeader("Cookie", "wpsua=" + info.getUserAgent());
        }
    }
}
