/*
 * Serializable holder of session fields, with userid kept as a String here.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;

public class LoginSessionNew implements Serializable {
    public String userid;
    public String wps_sid;
    public String kso_sid;
    public String is_update_session;

}
