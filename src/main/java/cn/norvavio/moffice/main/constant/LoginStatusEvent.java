package cn.norvavio.moffice.main.constant;

/** What a login call did to the account state. */
public enum LoginStatusEvent {
    LOGIN_SUCCESS,
    LOGOUT,
    CHANGE_ACCOUNT,
    REFRESH_EVENT
}
