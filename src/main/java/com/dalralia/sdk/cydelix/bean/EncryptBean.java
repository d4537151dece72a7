/*
 * Plain serializable holder for an algorithm name, a public key, a private key and an IV, each
 * starting as an empty string rather than null; toString prints all four values.
 */
package com.dalralia.sdk.cydelix.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EncryptBean implements Serializable {
    public String algorithm = "";
    public String publicKey = "";
    public String privateKey = "";
    public String iv = "";

    @Override
    public String toString() {
        return "EncryptBean{" +
                "algorithm='" + algorithm + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", privateKey='" + privateKey + '\'' +
                ", iv='" + iv + '\'' +
                '}';
    }
}
