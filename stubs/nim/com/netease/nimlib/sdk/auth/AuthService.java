// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/** Login takes any account with a non-empty token (code 302 otherwise, as NIM's bad password). */
public class AuthService {
    private String account;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info.getAccount() == null || info.getAccount().isEmpty()
                || info.getToken() == null || info.getToken().isEmpty()) {
            return new InvocationFuture<>(null, 302);
        }
        account = info.getAccount();
        return new InvocationFuture<>(info);
    }

    public void logout() { account = null; }

    public String getAccount() { return account; }

    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return new InvocationFuture<>(null);
    }
}
