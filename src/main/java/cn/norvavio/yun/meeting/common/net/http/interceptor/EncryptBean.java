/*
 * Serializable holder for an encryption setting made of an algorithm name, public and private keys
 * and an IV, with all fields set by the constructor and public; @Keep stops code shrinking from
 * removing or renaming it.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EncryptBean implements Serializable {
    public String algorithm;
    public String publicKey;
    public String privateKey;
    public String iv;

    public EncryptBean(String algorithm, String publicKey, String privateKey, String iv) {
        this.algorithm = algorithm;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.iv = iv;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EncryptBean{");
        sb.append("algorithm='").append(algorithm).append('\'');
        sb.append(", publicKey='").append(publicKey).append('\'');
        sb.append(", privateKey='").append(privateKey).append("");
        sb.append(iv).append("");
        return sb.toString();
    }
}
