// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.auth;

/** Another device logged in with the same account. */
public class OnlineClient {
    private final int clientType;

    public OnlineClient(int clientType) { this.clientType = clientType; }

    public int getClientType() { return clientType; }
}
