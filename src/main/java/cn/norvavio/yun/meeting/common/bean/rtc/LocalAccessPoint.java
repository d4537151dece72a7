/*
 * Gson maps the JSON keys named in the SerializedName annotations onto these fields. Snake_case
 * keys such as verify_domain become camelCase fields, except force_local, which keeps its key as
 * its field name. A missing key leaves the field at its Java default: null for the lists and
 * strings, 0 or false otherwise. toString prints all seven fields.
 */
package cn.norvavio.yun.meeting.common.bean.rtc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalAccessPoint implements Serializable {

    @SerializedName("ips")
    public ArrayList<String> ips;
    @SerializedName("domains")
    public ArrayList<String> domains;
    @SerializedName("verify_domain")
    public String verifyDomain;
    @SerializedName("local_domain")
    public String localDomain;

    @SerializedName("proxy_mode")
    public int proxyMode;
    @SerializedName("disable_crypto_access")
    public boolean disableCryptoAccess;

    @SerializedName("force_local")
    public boolean force_local;

    @Override
    public String toString() {
        return "LocalAccessPoint{" +
                "ips=" + ips +
                ", domains=" + domains +
                ", verifyDomain='" + verifyDomain + '\'' +
                ", localDomain='" + localDomain + '\'' +
                ", proxyMode=" + proxyMode +
                ", disableCryptoAccess=" + disableCryptoAccess +
                ", force_local=" + force_local +
                '}';
    }
}
