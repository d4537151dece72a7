/*
 * Carries a login URL, an account and a display name as public fields with no defaults, so unset
 * fields stay null and toString prints them as "null".
 */
package cn.norvavio.yun.meetingbase.brimezo.params;

public class LoginParams {
    public String url;
    public String account;
    public String displayName;

    @Override
    public String toString() {
        return "LoginParams{" +
                "url='" + url + '\'' +
                ", account='" + account + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
