/*
 * Describes one account entry with identity, company and login state, plus two derived checks and
 * a log string.
 */
package cn.norvavio.yun.meetingsdk.bean.user;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    public long userid;
    public String nickname;
    public long company_id;
    public String company_name;
    public String company_logo;
    public boolean is_company_account;
    public String avatar_url;
    public int status;
    public String reason;
    public boolean is_current;
    public boolean is_login;

    /**
     * Only status 1 counts as available; any other value, including the default 0, returns false.
     */
    public boolean isAvailableAccount() {
        return status == 1;
    }

    /**
     * True only when company_id equals this one fixed literal; the default 0 never matches.
     */
    public boolean isWpsAccount() {
        return company_id == 41000207L;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "userid=" + userid +
                ", nickname='" + nickname + '\'' +
                ", companyId=" + company_id +
                ", companyName='" + company_name + '\'' +
                ", isCompanyAccount=" + is_company_account +
                ", avatarUrl='" + avatar_url + '\'' +
                ", status=" + status +
                ", reason='" + reason + '\'' +
                ", isCurrent=" + is_current +
                '}';
    }
}
