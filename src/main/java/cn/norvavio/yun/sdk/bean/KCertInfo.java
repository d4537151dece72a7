/*
 * Plain holder for an auth cookie string and a pop token; toString prints both values verbatim in
 * quotes.
 */
package cn.norvavio.yun.sdk.bean;

public class KCertInfo {
    public String authCookiesString;
    public String popToken;

    @Override
    public String toString() {
        return "KCertInfo{" +
                "authCookiesString='" + authCookiesString + '\'' +
                ", popToken='" + popToken + '\'' +
                '}';
    }
}
