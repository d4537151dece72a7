/*
 * Holds a fuller account profile and can copy part of it into an AccountInfo. getAccountInfo
 * writes into the object the caller passes and hands that same object back. It builds the avatar
 * address from pic through EntryUrlBuilder, and toString prints every field for logging.
 */
package cn.norvavio.yun.meetingsdk.bean.user;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

public class AccountInfoNew implements Serializable {
    public String account;
    public int account_num;
    public String address;
    public String city;
    public long companyid;
    public String country;
    public long current_companyid;
    public String departmentid;
    public String email;
    public String firstname;
    public boolean is_company_account;
    public boolean is_plus;
    public String lastname;
    public String loginmode;
    public String nickname;
    public String phonenumber;
    public String pic;
    public String postal;
    public String province;
    public int regtime;
    public String sex;
    /**
     * Here status is text, unlike the int status in AccountInfo, and getAccountInfo does not copy
     * it across.
     */
    public String status;
    public long userid;
    public String uzone;

    /**
     * Mutates the argument in place and returns it, so the caller's object and the result are one
     * object; a null argument yields null and nothing is built. Only the company id, company flag,
     * nickname, avatar and user id are written, and companyid is used rather than
     * current_companyid. status, reason, company_name and the other AccountInfo fields keep
     * whatever values they already had.
     */
    public AccountInfo getAccountInfo(AccountInfo accountInfo) {
        if (null == accountInfo) return null;
        accountInfo.company_id = companyid;
        accountInfo.is_company_account = is_company_account;
        accountInfo.nickname = nickname;
        accountInfo.avatar_url = EntryUrlBuilder.buildUrl(pic);
        accountInfo.userid = userid;
        return accountInfo;
    }
    @Override
    public String toString() {
        return "AccountInfoNew{" +
                "account='" + account + '\'' +
                ", account_num=" + account_num +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", companyid=" + companyid +
                ", country='" + country + '\'' +
                ", current_companyid=" + current_companyid +
                ", departmentid='" + departmentid + '\'' +
                ", email='" + email + '\'' +
                ", firstname='" + firstname + '\'' +
                ", is_company_account=" + is_company_account +
                ", is_plus=" + is_plus +
                ", lastname='" + lastname + '\'' +
                ", loginmode='" + loginmode + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", pic='" + pic + '\'' +
                ", postal='" + postal + '\'' +
                ", province='" + province + '\'' +
                ", regtime=" + regtime +
                ", sex='" + sex + '\'' +
                ", status='" + status + '\'' +
                ", userid=" + userid +
                ", uzone='" + uzone + '\'' +
                '}';
    }
}
