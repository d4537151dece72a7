/*
 * Holds fixed client and product identifiers and maps an ErrorCode value to a LoginCommand, or
 * null for OK.
 */
package com.sellelor.account.constants

const val CLIENT_TYPE = 2

const val PRODUCT_TYPE = "meeting"

/**
 * 根据错误码获取登录指令
 */
fun getLoginCommand(authLoginCode: Int): LoginCommand? = when (authLoginCode) {
    ErrorCode.OK.code -> null
    // Unlisted codes also land on TOKEN_EXPIRED via else, so CANNOT_ASK_UPGRADE_REPEATEDLY (14908)
    // yields TOKEN_EXPIRED.
    ErrorCode.ERROR.code, ErrorCode.TOKEN_ERROR.code, ErrorCode.LOCAL_REFRESH_TOKEN_EXPIRED.code,
    ErrorCode.TOKEN_CANNOT_FIND_USER.code, ErrorCode.LOCAL_TOKEN_EXPIRED.code, ErrorCode.TOKEN_EXPIRED.code
    -> LoginCommand.TOKEN_EXPIRED
    ErrorCode.IS_LOGINED_ON_OTHER_DIVICE.code -> LoginCommand.CONFLICT
    ErrorCode.PRODUCT_NEED_RECHARGE.code -> LoginCommand.COMMON
    ErrorCode.PRODUCT_FORBIDDEN.code -> LoginCommand.COMMON
    else -> LoginCommand.TOKEN_EXPIRED
}
