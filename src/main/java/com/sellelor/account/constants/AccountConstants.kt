package com.sellelor.account.constants

object AccountConstants {
    /**
     * Every key shares this prefix, e.g. com.sellelor.account.action_logout.
     */
    private const val PREFIX = "com.sellelor.account."

    /**
     * 退出登录广播
     */
    const val ACTION_LOGOUT = "${PREFIX}action_logout"

    /**
     * 登录错误码Key
     */
    const val EXTRA_LOGIN_CODE = "${PREFIX}extra_login_code"

    /**
     * 登录指令Key
     */
    const val EXTRA_LOGIN_COMMAND = "${PREFIX}extra_login_command"
}
