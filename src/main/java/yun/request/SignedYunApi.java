/*
 * Base for API classes: builds authenticated requests and picks the server host from the overseas
 * setting and the sessions the account manager holds. Subclasses call createSignedRequest for
 * drive-session endpoints or createRegionRequest for roaming endpoints. Both give an
 * AccountRequest holding the key pair, the method value and this object as owner, usually with an
 * explicit host header. Key pairs are built from credentials fetched lazily from the server
 * configuration.
 */
package yun.request;

import app.cloud.ServerConfig;

import cn.norvavio.obderio.http.AccountRequest;

import cloud.melberio.AccountManager;
import cloud.melberio.ZoneSession;

import cn.norvavio.obderio.api.ServerApi;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.session.SignKeyPair;

import app.http.Credentials;

import selmevan.StringUtils2;

import host.HostDomain;

import java.net.MalformedURLException;
import java.net.URL;

public class SignedYunApi extends ServerApi {
    /**
     * Read from the configuration once, when the class loads.
     */
    protected static final String SERVER_PREFIX = ServerConfig.authAppKey;
    /**
     * Cached after the first non-null fetch and reused by createSignKeyPair.
     */
    private Credentials keyPairProvider;

    public SignedYunApi() {
    }

    private Credentials getKeyPairProvider2() {
        if (this.keyPairProvider == null) {
            this.keyPairProvider = ServerConfig.getInstance().getConfig().getKeyPairProvider();
        }
        return this.keyPairProvider;
    }

    protected AccountRequest createSignedRequest(SignKeyPair keyPair, int method) throws YunException {
        // Fetched once before any refresh, so both session branches use this reference.
        ZoneSession session = AccountManager.getInstance().getDriveSession();
        // Overseas mode refreshes the session with the key pair's session id and builds from the
        // drive session. Otherwise the drive session is used when present; without one, the
        // request falls back to the getServer url.
        if (ServerConfig.getInstance().isOverseas()) {
            AccountManager.getInstance().refreshSession(keyPair.getWpsSid());
            AccountRequest builder = new AccountRequest(session, keyPair, method);
            // The host header comes from the session rather than from a parsed url.
            builder.addHeader("host", session.getHost2());
            builder.setOwner(this);
            return builder;
        } else if (session != null) {
            AccountRequest builder = new AccountRequest(session, keyPair, method);
            builder.addHeader("host", session.getHost2());
            builder.setOwner(this);
            return builder;
        } else {
            // With no drive session, getServer returns the configured server url.
            return this.createRequest(this.getServer(), keyPair, method);
        }
    }

    protected AccountRequest createRequest(String url, SignKeyPair keyPair, int method) {
        AccountRequest builder = new AccountRequest(url, keyPair, method);
        builder.setOwner(this);
        // For region types other than 2, the host header is parsed from the url. For type 2 it
        // comes from the roaming session, or is left unset when there is none.
        if (ServerConfig.getInstance().getRegionType() != 2) {
            try {
                URL baseUrl = new URL(url);
                builder.addHeader("host", baseUrl.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (AccountManager.getInstance().getRoamingSession() != null) {
                    builder.addHeader("host", AccountManager.getInstance().getRoamingSession().getHost2());
                }
            }
        } else if (AccountManager.getInstance().getRoamingSession() != null) {
            builder.addHeader("host", AccountManager.getInstance().getRoamingSession().getHost2());
        }

        return builder;
    }

    protected AccountRequest createRegionRequest(SignKeyPair keyPair, int method) throws YunException {
        if (ServerConfig.getInstance().isOverseas()) {
            AccountManager.getInstance().refreshSession(keyPair.getWpsSid());
            // After the refresh, the overseas path uses the roaming session url.
            return this.createRequest(AccountManager.getInstance().getRoamingSession().getUrl(), keyPair, method);
        } else {
            String serverUrl = ServerConfig.getInstance().getRoamingServerUrl();
            String extParams = ServerConfig.getInstance().getExtraParam();
            // Prefix the host with the extra parameter when the url points at the main domain
            if (!StringUtils2.isBlank(extParams) && serverUrl.contains(HostDomain.MAIN.getDomain())) {
                try {
                    URL url = new URL(serverUrl);
                    StringBuffer sb = new StringBuffer();
                    sb.append(url.getProtocol());
                    sb.append("://");
                    sb.append(extParams);
                    sb.append("-");
                    sb.append(url.getHost());
                    // getPort returns -1 when the url names no port, so default ports are not
                    // written out.
                    if (url.getPort() != -1) {
                        sb.append(":");
                        sb.append(url.getPort());
                    }

                    serverUrl = sb.toString();
                } catch (MalformedURLException e) {
                    // A malformed url leaves serverUrl unchanged, and the request uses it as
                    // given.
                    e.printStackTrace();
                }
            }

            return this.createRequest(serverUrl, keyPair, method);
        }
    }

    /**
     * Overseas key pairs also carry the session's id; otherwise only the secret and access keys
     * are used.
     */
    protected SignKeyPair createSignKeyPair(Session session) {
        if (ServerConfig.getInstance().isOverseas()) {
            Credentials credentials = getKeyPairProvider2();
            return new SignKeyPair(credentials.getSecretKey(), credentials.getAccessKey(), session.getWpsSid());
        } else {
            Credentials credentials2 = getKeyPairProvider2();
            return new SignKeyPair(credentials2.getSecretKey(), credentials2.getAccessKey());
        }
    }

    @Override
    protected String getServer() {
        // Overseas mode always takes the drive session url. Otherwise the drive session url is
        // used when present, and the configured server url when it is not.
        if (ServerConfig.getInstance().isOverseas()) {
            return AccountManager.getInstance().getDriveSession().getUrl();
        } else if (AccountManager.getInstance().getDriveSession() != null) {
            return AccountManager.getInstance().getDriveSession().getUrl();
        } else {
            String host = ServerConfig.getInstance().getQingServerUrl();
            return host;
        }
    }
}
