package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

/** Answer of the account server's authorization challenge request. */
public class AuthorizationData implements Serializable {
    public String challenge;

    @Override
    public String toString() {
        return "AuthorizationData{challenge='" + challenge + "'}";
    }
}
