package cn.norvavio.yun.meetingbase.bean.auth;

/** An authorization code the host granted for a challenge. */
public class AuthorizeData {
    public String mAuthCode;

    public AuthorizeData(String authCode) {
        this.mAuthCode = authCode;
    }
}
