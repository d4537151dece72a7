package cn.norvavio.yun.meetingbase.bean.auth;

/** The host's certificate answer for one request: cookies to send and the proof-of-possession token. */
public class KMCertInfo {
    public String authCookiesString;
    public String popToken;
}
