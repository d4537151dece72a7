/*
 * Pairs a winner with prize contact details; isFilled needs name and phone, not address.
 */
package com.sellelor.interaction.model

data class WinnerUserInfo(
    val user: UserInfo, //用户信息
    val priAddress: String? = null, //地址
    val priPhone: String? = null, //电话
    val priName: String? = null //姓名
) {
    fun isFilled(): Boolean {
        return !priName.isNullOrEmpty() && !priPhone.isNullOrEmpty()
    }
}
