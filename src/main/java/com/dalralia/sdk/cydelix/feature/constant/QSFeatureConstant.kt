/*
 * Defines the error codes and messages reported when opening the invite page, the call page, file
 * selection or address-book selection fails; codes are grouped by feature, with -2xxx for invite,
 * -3xxx for call and -4xxx for file selection.
 */
package com.dalralia.sdk.cydelix.feature.constant

/**
 * The three Activity-null messages share one text, so only the code tells them apart; the
 * address-book failure code has the same value as OPEN_INVITE_PAGE_EXP_CODE (-2003), so there only
 * the message does.
 */
object QSFeatureConstant {

    // 弹出组件激活异常码定义
    // 开启邀请进会页面激活的错误回调
    const val OPEN_INVITE_PAGE_ACT_NULL_CODE = -2002
    // 开启邀请进会页面激活的错误描述
    const val OPEN_INVITE_PAGE_ACT_NULL_MSG = "Activity is null"
    // 开启邀请进会页面异常的错误回调
    const val OPEN_INVITE_PAGE_EXP_CODE = -2003
    // 开启邀请进会页面异常的错误描述
    const val OPEN_INVITE_PAGE_EXP_MSG = "open invite page exception"

    // 开启呼叫页面激活的错误回调
    const val OPEN_CALL_PAGE_ACT_NULL_CODE = -3003
    // 开启呼叫页面激活的错误描述
    const val OPEN_CALL_PAGE_ACT_NULL_MSG = "Activity is null"
    // 开启呼叫页面异常的错误回调
    const val OPEN_CALL_PAGE_EXP_CODE = -3004
    // 开启呼叫页面异常的错误描述
    const val OPEN_CALL_PAGE_EXP_MSG = "open call page exception"

    // 文件选择激活的错误回调
    const val OPEN_FILE_SELECT_ACT_NULL_CODE = -4002
    // 文件选择激活的错误描述
    const val OPEN_FILE_SELECT_ACT_NULL_MSG = "Activity is null"
    // 文件选择回调为空的错误回调
    const val OPEN_FILE_SELECT_FILE_NULL_CODE = -4003
    // 文件选择回调为空的错误描述
    const val OPEN_FILE_SELECT_FILE_NULL_MSG = "File cb is null"

    // 通讯录选择失败的错误回调
    const val OPEN_INVITE_ADDRESS_BOOK_SELECT_FAIL_CODE = -2003
    // 通讯录选择失败的错误描述
    const val OPEN_INVITE_ADDRESS_BOOK_SELECT_FAIL_MSG = "address select fail"
}
