/*
 * Serializable holder of a result string, a changepwd flag and a LoginSession; toString embeds the
 * session's own toString text, or "null" when no session is set.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    public String result;
    public boolean changepwd;
    public LoginSession session;

    @Override
    public String toString() {
        return "LoginInfo{" +
                "result='" + result + '\'' +
                ", changepwd=" + changepwd +
                ", session=" + session +
                '}';
    }
}
