package cn.norvavio.obderio.api.account;

import cloud.melberio.AccountManager;
import app.cloud.ServerConfig;
import net.ApiRequest;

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
     * An active account session takes priority. Without one, the request targets getServer(),
     * which falls back to the configured account server URL.
     */
    protected ApiRequest create(int flag) {
        ApiRequest requestBase;
        if (AccountManager.getInstance().getAccountSession() != null) {
            requestBase = new ApiRequest(AccountManager.getInstance().getAccountSession(), flag);
        } else {
            requestBase = new ApiRequest(getServer(), flag);
        }

        requestBase.setOwner(this);
        return requestBase;
    }

    /**
     * Unlike the other overloads, this ignores any session and sets no owner.
     */
    protected ApiRequest create(String server, int flag) {
        return new ApiRequest(server, flag);
    }

    protected ApiRequest create(SignKeyPair keyPair, int flag) {
        ApiRequest request;
        if (AccountManager.getInstance().getAccountSession() != null) {
            request = new ApiRequest(AccountManager.getInstance().getAccountSession(), keyPair, flag);
        } else {
            request = new ApiRequest(getServer(), keyPair, flag);
        }
        request.setOwner(this);
        return request;
    }

    @Override
    protected String getServer() {
        // The server of the current session, when present, overrides configuration.
        if (AccountManager.getInstance().getAccountSession() != null) {
            return AccountManager.getInstance().getAccountSession().getServer();
        } else {
            return ServerConfig.getInstance().getAccountServerUrl();
        }
    }

    /**
     * Builds a new pair on each call from the current config values.
     */
    protected SignKeyPair getKeyPair() {
        return new SignKeyPair(ServerConfig.getInstance().getAesIv(), ServerConfig.getInstance().getSignatureHash());
    }
}
