/*
 * Holds integer connection outcome codes: zero is success, other values name failures.
 */
package com.sellelor.sdk.messenger.nim

object ConnectResult {
    // 连接成功
    const val SUCCESS = 0

    // 登录失败
    const val LOGIN_FAILED = 1

    // 进入失败
    const val ENTER_FAILED = 2

    // 账号异常
    const val ACCOUNT_EXCEPTION = 3
}
