/*
 * Holds a bridge session value and its signature as two strings.
 */
package cn.norvavio.yun.meetingsdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 桥接算法签名数据
 */
public class BridgeSignBean {

    /**
     * Gson maps these snake_case JSON keys onto camelCase fields, so renaming the Java fields
     * leaves the wire format unchanged.
     */
    @SerializedName("bridge_session")
    public String bridgeSession;

    @SerializedName("bridge_signature")
    public String bridgeSignature;

    @Override
    public String toString() {
        return "BridgeSignBean{" +
                "bridgeSession='" + bridgeSession + '\'' +
                ", bridgeSignature='" + bridgeSignature + '\'' +
                '}';
    }
}
