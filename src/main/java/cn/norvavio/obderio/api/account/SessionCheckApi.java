/*
 * Checks a sid against the auth check path on the host stored under the UNKNOWN zone of the
 * account session, and maps the reply to CheckSession. Every exception from lookup, request or
 * parsing is rethrown wrapped in a YunException.
 */
package cn.norvavio.obderio.api.account;

import cloud.melberio.AccountManager;
import cloud.melberio.ServerAddress;
import cn.norvavio.obderio.http.AccountRequest;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.account.CheckSession;

public class SessionCheckApi extends AccountApiBase {
    private boolean enabled = true;

    public SessionCheckApi(String server) {
        super(server);
    }

    public CheckSession checkSession(String sid) throws YunException {
        try {
            // If the account session or its UNKNOWN entry is missing, the resulting
            // NullPointerException is caught below and wrapped.
            ServerAddress defaultDomain = AccountManager.getInstance().getSession("account").getZoneMap().get("UNKNOWN");
            String host = defaultDomain.toUrl();
            // create(host, 2) bypasses the session-based server choice and sets no owner on the
            // request.
            AccountRequest request = create(host, 2);
            request.setApiName("checkSession");
            request.setPath("/p/auth/check");
            request.setParam("with_comes_from", false);

            request.addHeader("Cookie", "wps_sid=" + sid);
            return fromJson(CheckSession.class, execute(request));
        } catch (Exception e) {
            // A YunException thrown inside the try is wrapped again rather than rethrown as is.
            throw new YunException(e);
        }
    }
}
