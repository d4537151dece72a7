/*
 * Plain data holder for one contact: user id, avatar URL, display name, company id and an integer
 * type, all public and filled in together by the constructor.
 */
package cn.norvavio.yun.meetingbase.brimezo;

import androidx.annotation.Keep;

@Keep
public class ContactsBeanBase {
    public long wpsUserid;//用户id

    public String avatarUrl; //用户头像
    public String name; //用户姓名
    public long companyId;
    public int type;

    public ContactsBeanBase(long wpsUserid, String avatarUrl, String name, long companyId, int type) {
        this.wpsUserid = wpsUserid;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.companyId = companyId;
        this.type = type;
    }

    @Override
    public String toString() {
        // Output is labelled ContactsBean and quotes only the two string fields.
        return "ContactsBean{" + "wpsUserid=" + wpsUserid + ", avatarUrl='" + avatarUrl + '\'' + ", name='" + name + '\'' + ", companyId=" + companyId + ", type=" + type + '}';
    }
}
