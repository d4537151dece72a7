package server;

import app.cloud.ServerConfig;
import selmevan.IoUtil;

/** The servers a request names by role: the cloud default (qing) and the account server. */
public enum ServerHost {
    DEFAULT, ACCOUNT;

    public String getUrl() {
        ServerConfig config = ServerConfig.getInstance();
        return this == ACCOUNT ? config.getAccountServerUrl() : config.getQingServerUrl();
    }

    public String getHost() {
        return IoUtil.getHost(getUrl());
    }
}
