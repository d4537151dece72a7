/*
 * Serializable description of a user for an invitation: numeric id, display name and avatar, with
 * plain getters and setters.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import java.io.Serializable;

public class InviteUserBean implements Serializable {

    public long user_id;
    /**
     * Default to empty strings, so an instance built from an id alone never has null name or
     * avatar; the three-argument constructor and the setters can still store null.
     */
    public String name = "";
    public String avatar = "";

    public InviteUserBean(long userId) {
        user_id = userId;
    }

    public InviteUserBean(long user_id, String name, String avatar) {
        this.user_id = user_id;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
