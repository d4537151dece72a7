/*
 * Serializable permission answer holding the action asked about, whether the user has permission,
 * whether the user is a company admin, and a reason string. The boolean getters use a get prefix
 * that matches the snake_case field names instead of is. Both booleans default to false, so an
 * unfilled bean reads as no permission and not an admin.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SpeechUserPermissionBean implements Serializable {

    public String action;
    public boolean have_permission;
    public boolean is_company_admin;
    public String reason;

    public String getAction() {
        return action;
    }

    public boolean getHave_permission() {
        return have_permission;
    }

    public boolean getIs_company_admin() {
        return is_company_admin;
    }

    public String getReason() {
        return reason;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setHave_permission(boolean have_permission) {
        this.have_permission = have_permission;
    }

    public void setIs_company_admin(boolean is_company_admin) {
        this.is_company_admin = is_company_admin;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "SpeechUserPermissionBean{" +
                "action='" + action + '\'' +
                ", have_permission=" + have_permission +
                ", reason='" + reason + '\'' +
                ", is_company_admin=" + is_company_admin +
                '}';
    }
}
