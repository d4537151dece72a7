/*
 * Contact entry with user id, avatar URL, name, company id and a type. @Keep protects it from code
 * shrinking.
 */
package cn.norvavio.yun.meetingsdk.bean.contact;

import androidx.annotation.Keep;

@Keep
public class ContactsBean {
    public ContactsBean() {

    }

    /**
     * Takes server-style parameter names such as picture_url and nickname and stores them under
     * the bean's own names, avatarUrl and name.
     */
    public ContactsBean(long wpsUserId, String picture_url, String nickname, long companyId) {
        wpsUserid = wpsUserId;
        avatarUrl = picture_url;
        name = nickname;
        this.companyId = companyId;
    }

    public long wpsUserid;
    public String avatarUrl;
    public String name;
    public long companyId;

    /**
     * Both constructors leave type at 1, because the field initializer runs before either
     * constructor body.
     */
    public int type = 1; //联系人类型，默认 1

    @Override
    public String toString() {
        return "ContactsBean{" +
                "wpsUserid=" + wpsUserid +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", companyId=" + companyId +
                ", type=" + type +
                '}';
    }
}
