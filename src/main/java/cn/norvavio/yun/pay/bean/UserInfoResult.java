/*
 * Serializable holder for a user's id, name and avatar.
 */
package cn.norvavio.yun.pay.bean;

import java.io.Serializable;

public class UserInfoResult implements Serializable {
    public long id;
    public String name;
    public String avatar;
}
