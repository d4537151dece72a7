/*
 * Wraps an optional IQSInviteCB so that each invite or call event is first written to the debug
 * log under TAG and then forwarded unchanged to the wrapped callback. When no callback is wrapped,
 * every event is still logged but otherwise dropped, so callers can pass this adapter on without
 * their own null checks.
 */
package com.dalralia.sdk.cydelix.feature

import cn.norvavio.yun.meetingbase.util.LogUtil

import com.cydelix.sdk.feature.IQSInviteCB
import com.cydelix.sdk.feature.QSInviteUserBean

class QSInvCBAdapter(cb: IQSInviteCB?) : IQSInviteCB {

    /**
     * Set once at construction and never reassigned; null turns every forward below into a no-op
     * after logging.
     */
    private val mCB: IQSInviteCB? = cb

    companion object {
        const val TAG = "QSInvCBAdapter"
    }

    override fun call(users: List<QSInviteUserBean>) {
        LogUtil.d(TAG, "call users = $users")
        mCB?.call(users)
    }

    override fun hangUp(users: List<QSInviteUserBean>) {
        LogUtil.d(TAG, "hangUp users = $users")
        mCB?.hangUp(users)
    }

    override fun openCallFail(code: Int, errorMsg: String) {
        LogUtil.d(TAG, "openCallFail code = $code errorMsg = $errorMsg")
        mCB?.openCallFail(code, errorMsg)
    }

    override fun openCallSuccess() {
        LogUtil.d(TAG, "openCallSuccess")
        mCB?.openCallSuccess()
    }

    override fun openInviteFail(code: Int, errorMsg: String) {
        LogUtil.d(TAG, "openInviteFail code = $code errorMsg = $errorMsg")
        mCB?.openInviteFail(code, errorMsg)
    }

    override fun openInviteSuccess() {
        LogUtil.d(TAG, "openInviteSuccess")
        mCB?.openInviteSuccess()
    }

    override fun updateInviteList(users: List<QSInviteUserBean>) {
        LogUtil.d(TAG, "updateInviteList users = $users")
        mCB?.updateInviteList(users)
    }
}
