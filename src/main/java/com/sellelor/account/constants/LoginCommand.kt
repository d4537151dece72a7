package com.sellelor.account.constants

/**
 * @Description: 登录指令
 */
enum class LoginCommand {
    /**
     * 普通
     */
    COMMON,

    /**
     * 被踢下线
     */
    CONFLICT,

    /**
     * 员工离职
     */
    LEAVE_OFFICE,

    /**
     * 刷新token
     */
    TOKEN_EXPIRED,

    /**
     * 加入的会议需要登录
     */
    JOIN_NEED_LOGIN
}
