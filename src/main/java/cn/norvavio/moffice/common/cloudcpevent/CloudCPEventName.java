package cn.norvavio.moffice.common.cloudcpevent;

/** Names of the account events sent between the login core's parts. */
public enum CloudCPEventName {
    login_success_event,
    logout_event,
    change_account_event,
    on_kso_sid_update,
    on_need_check_logout
}
