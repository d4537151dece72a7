/*
 * Serializable holder of two strings, userids and ssid, with no behavior.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;

public class LoginProcessData implements Serializable {
    public String userids;
    public String ssid;
}
