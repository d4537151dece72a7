// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import java.util.List;

/** No other device logs in here, so other-client observers are kept but never called. */
public class AuthServiceObserver {
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
    }
}
