/*
 * Gson target for the account-selection payload; the dialog reads ssid and each user's userid, and
 * @Keep preserves field names.
 */
package cn.norvavio.yun.sdk.login.core.impl.web;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SelectAccountResultBean {

    public String ssid;
    public String userid;
    public boolean isLogin;
    public boolean isCurrent;
    public List<UsersDTO> users;

    @Keep
    public static class UsersDTO {

        public String userid;
    }
}
