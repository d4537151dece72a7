/*
 * Builds AccountRequest objects for account-service calls, choosing between the current account
 * session and the configured account server URL. When AccountManager reports a session, requests
 * are built from that session and getServer returns the session's server; otherwise the configured
 * account server URL is used. Subclasses call a create overload, set path, parameters and headers,
 * then run the request with execute.
 */
package cn.norvavio.obderio.api.account;

import cloud.melberio.AccountManager;
import app.cloud.ServerConfig;
import cn.norvavio.obderio.http.AccountRequest;

import cn.norvavio.obderio.api.ServerApi;
import cn.norvavio.obderio.model.session.SignKeyPair;

public class AccountApiBase extends ServerApi {
    public AccountApiBase() {
        this(null);
    }

    public AccountApiBase(String server) {
        super(server);
    }

    /**
     * The flag is passed to AccountRequest unchanged (callers here use 0 and 2), and the owner is
     * set on both branches.
     */
    protected AccountRequest create(int flag) {
        AccountRequest requestBase;
        if (AccountManager.getInstance().getAccountSession() != null) {
            requestBase = new AccountRequest(AccountManager.getInstance().getAccountSession(), flag);
        } else {
            requestBase = new AccountRequest(getServer(), flag);
        }

        requestBase.setOwner(this);
        return requestBase;
    }

    /**
     * Unlike the other overloads, this one ignores the session and sets no owner, so the request
     * targets exactly the given server.
     */
    protected AccountRequest create(String server, int flag) {
        return new AccountRequest(server, flag);
    }

    /**
     * Same session-or-server choice as create(int), but the request also carries the given key
     * pair.
     */
    protected AccountRequest create(SignKeyPair keyPair, int flag) {
        AccountRequest request;
        if (AccountManager.getInstance().getAccountSession() != null) {
            request = new AccountRequest(AccountManager.getInstance().getAccountSession(), keyPair, flag);
        } else {
            request = new AccountRequest(getServer(), keyPair, flag);
        }
        request.setOwner(this);
        return request;
    }

    @Override
    protected String getServer() {
        if (AccountManager.getInstance().getAccountSession() != null) {
            return AccountManager.getInstance().getAccountSession().getServer();
        } else {
            return ServerConfig.getInstance().getAccountServerUrl();
        }
    }

    /**
     * Builds a new SignKeyPair from the configured IV and signature hash on every call.
     */
    protected SignKeyPair getKeyPair() {
        return new SignKeyPair(ServerConfig.getInstance().getAesIv(), ServerConfig.getInstance().getSignatureHash());
    }
}
