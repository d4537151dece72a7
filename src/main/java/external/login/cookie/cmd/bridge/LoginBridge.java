package external.login.cookie.cmd.bridge;

import android.text.TextUtils;

/**
 * Hands the host's login cookie to the IM core by command: the host sets it when the user signs in
 * (and clears it with null on sign-out); KIMLoginDataCache prefers it over the cookie it stored.
 */
public final class LoginBridge {
    public static final LoginBridge INSTANCE = new LoginBridge();

    private volatile String cookie;

    private LoginBridge() {
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean hasCookie() {
        return !TextUtils.isEmpty(cookie);
    }

    public String getCookie() {
        String c = cookie;
        return c == null ? "" : c;
    }
}
