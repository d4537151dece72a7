package com.norvavio.woa.sdk.login.model

import androidx.annotation.Keep

/**
 * @param companyId 公司id
 * @param companyName 公司名称
 * @param accountUid kim的账号uid
 * @param woaUid woa的uid
 * @param userName 用户名称
 * @param isCurrent 是否是当前登录中的账号
 * @param logoutReason 退出登录的原因
 * @param mergedSessionStatus 账号合并状态
 */
@Keep
class KIMLoginAccount(
    val companyId : Long,
    val companyName : String,
    val accountUid : Long,
    val woaUid : Long,
    val userName : String,
    val isCurrent : Boolean,
    val logoutReason : String?,
    val mergedSessionStatus : Int
)
