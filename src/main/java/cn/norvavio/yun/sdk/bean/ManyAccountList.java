/*
 * Serializable holder of an account list: a result string, AccountInfo entries, a select_rule
 * string and flags for registration and all-login state. Each AccountInfo carries user, company
 * and login flags. It derives from status and is_login whether the account is usable and whether
 * it can be switched to.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class ManyAccountList implements Serializable {
    public String result;
    public List<AccountInfo> users;

    public boolean need_register = false;
    public String select_rule;
    public boolean is_all_login = false;

    @Override
    public String toString() {
        // select_rule is left out of this text, and users prints through each AccountInfo's own
        // toString.
        return "ManyAccountList{" +
                "result='" + result + '\'' +
                ", need_register=" + need_register +
                ", is_all_login=" + is_all_login +
                ", users=" + users +
                '}';
    }

    public static class AccountInfo implements Serializable {
        public int userid;
        public String nickname;
        public String avatar_url;

        public int company_id;
        public String company_name;
        public String company_logo;
        public boolean is_company_account;

        public int status;
        public String reason;
        public boolean is_current;
        public boolean is_login;
        public boolean need_tfa;
        public boolean isSelected = false;

        /**
         * Only status 1 counts as available, so any other value, including the default 0, gives
         * false.
         */
        public boolean isAvailableAccount() {
            return status == 1;
        }

        /**
         * True only when both checks hold: status 1 with is_login true gives true, while status 1
         * with is_login false, or status 2 with is_login true, gives false.
         */
        public boolean isCanSwitch() {
            return isAvailableAccount() && is_login;
        }

        @Override
        public String toString() {
            return "AccountInfo{" +
                    "userid=" + userid +
                    ", nickname='" + nickname + '\'' +
                    ", avatar_url='" + avatar_url + '\'' +
                    ", company_id=" + company_id +
                    ", company_name='" + company_name + '\'' +
                    ", company_logo='" + company_logo + '\'' +
                    ", is_company_account=" + is_company_account +
                    ", status=" + status +
                    ", reason='" + reason + '\'' +
                    ", is_current=" + is_current +
                    ", is_login=" + is_login +
                    ", need_tfa=" + need_tfa +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
