/*
 * Gathers the values for starting the Xy service as public fields: external id and token, client
 * id and secret, domain, account details and optional SOCKS proxy settings. The four socks fields
 * start empty and the others start null.
 */
package cn.norvavio.yun.meetingbase.brimezo.xy;

import androidx.annotation.Keep;

@Keep
public class XyInitParams {
    public String ext_id;
    public String client_id;
    public String ext_token;
    public String domain;

    public String socks_ip = "";
    public String socks_port = "";
    public String socks_account = "";
    public String socks_password = "";
    public String account;
    public String displayName;
    public String client_secret;

    @Override
    public String toString() {
        // ext_token, client_secret, socks_account and socks_password are not included in the
        // printed text.
        return "InitParams{" +
                "ext_id='" + ext_id + '\'' +
                ", client_id='" + client_id + '\'' +
                ", domain='" + domain + '\'' +
                ", socks_ip='" + socks_ip + '\'' +
                ", socks_port='" + socks_port + '\'' +
                ", account='" + account + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
