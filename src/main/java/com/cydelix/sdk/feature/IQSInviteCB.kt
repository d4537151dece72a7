/*
 * Reports invite and call events: users to call, list updates, hang-ups, and open success or
 * failure with code and message.
 */
package com.cydelix.sdk.feature

import androidx.annotation.Keep

@Keep
interface IQSInviteCB {
    fun call(users: List<QSInviteUserBean>)

    fun updateInviteList(users: List<QSInviteUserBean>)

    fun hangUp(users: List<QSInviteUserBean>)

    fun openInviteSuccess()

    fun openInviteFail(code: Int, errorMsg: String)

    fun openCallSuccess()

    fun openCallFail(code: Int, errorMsg: String)
}
