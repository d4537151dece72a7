/*
 * Serializable holder of one login's user id, session id strings and credential strings. accessid,
 * secretkey and loginmode start as empty strings, while the other String fields start as null.
 * toString prints every field, secretkey included.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;

public class LoginSession implements Serializable {
    public int userid;
    public String wps_sid;
    public String wps_sids;
    public String accessid = "";
    public String secretkey = "";
    public String loginmode = "";
    public String kso_sid;
    public String is_update_session;

    @Override
    public String toString() {
        return "LoginSession{" +
                "userid=" + userid +
                ", wps_sid='" + wps_sid + '\'' +
                ", wps_sids='" + wps_sids + '\'' +
                ", accessid='" + accessid + '\'' +
                ", secretkey='" + secretkey + '\'' +
                ", loginmode='" + loginmode + '\'' +
                ", kso_sid='" + kso_sid + '\'' +
                ", is_update_session='" + is_update_session + '\'' +
                '}';
    }
}
