/*
 * Picks the signing key pair for a request from the @SignVersion number and the current session.
 */
package obderio.request;

import app.cloud.AppInfoProvider;
import app.cloud.BaseApi;
import app.http.Credentials;
import app.http.HttpRequestBase;

import cn.norvavio.obderio.api.account.AccountQueryApi;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.session.SignCookie;
import cn.norvavio.obderio.model.session.SignKDocOffice;
import cn.norvavio.obderio.model.session.SignKeyPair;
import cn.norvavio.obderio.model.session.SignKeyPair2CCloud;
import cn.norvavio.obderio.runtime.SignVersion;

class SignKeyPairResolver {

    /**
     * 从方法签名版本与当前会话获取签名使用的密钥对
     */
    SignKeyPair resolve(AppInfoProvider appInfoProvider, BaseApi baseApi, SignVersion version) {
        Session session = appInfoProvider.getSession();
        // Version 1 signs with access and secret keys from the API's own info, or else from the
        // app-wide key provider.
        if (version != null && version.version() == 1) {
            Credentials credentials = baseApi != null && baseApi.getApiInfo() != null
                    ? baseApi.getApiInfo()
                    : appInfoProvider.getKeyPairProvider();
            SignKeyPair signKeyPair = new SignKeyPair(credentials.getSecretKey(),
                    credentials.getAccessKey(),
                    session != null ? session.getWpsSid() : "" );
            return signKeyPair;
        }
        // Versions 2 to 6 each map to one fixed key-pair kind; any other number falls through to
        // the session's own key pair.
        if (version != null && version.version() == 2) {
            return new SignCookie(session);
        }
        if (version != null && version.version() == 3) {
            return new SignKeyPair2CCloud(session);
        }
        if (version != null && version.version() == 4) {
            return HttpRequestBase.NO_SIGN_KEY_PAIR;
        }
        if (version != null && version.version() == 5) {
            return AccountQueryApi.EMPTY_KEY_PAIR;
        }
        if (version != null && version.version() == 6) {
            return new SignKDocOffice(session);
        }
        if (session != null) {
            return session.getKeyPair();
        }
        // Used when there is neither a matching version nor a session.
        return SignKeyPair.DEFAULT;
    }

}
