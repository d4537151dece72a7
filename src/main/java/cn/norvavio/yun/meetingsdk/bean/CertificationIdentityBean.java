/*
 * Holds a user's identity-verification data: an identity number, a name, whether verification is
 * needed, a result string and a verified status.
 */
package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

public class CertificationIdentityBean implements Serializable {

    /**
     * 身份证号
     */
    public String idnumber;


    /**
     * 姓名
     */
    public String name;

    /**
     * 是否需要认证
     */
    public boolean need_verify;

    /**
     * Kept as a raw string, and nothing in this class interprets it.
     */
    public String result;

    /**
     * 是否已经认证
     */
    public int verified;

    @Override
    public String toString() {
        return "CertificationIdentityBean{" +
                "idnumber='" + idnumber + '\'' +
                ", name='" + name + '\'' +
                ", need_verify=" + need_verify +
                ", result='" + result + '\'' +
                ", verified=" + verified +
                '}';
    }
}
