/*
 * Handles invitation callbacks by opening the call history screen rather than working with the
 * attendee list.
 */
package com.cydelix.sdk

import android.content.Context
import android.content.Intent
import com.cydelix.user.ui.UserCallHistoryActivity

/**
 * 跳转联系人页面
 */
class IInviteSDKImpl : IInvitationCall() {

    /**
     * Changes to the attendee count are ignored.
     */
    override fun onHadAttendCountChanged(count: Int) {
    }

    override fun inviteWithAttendList(
        context: Context,
        hadInviteListBean: HadInviteListBean,
        callback: TangCallback<List<InvitePhoneBean>>?
    ) {
        // The callback is never invoked here, so callers get no invite list back.
        context.startActivity(Intent(context, UserCallHistoryActivity::class.java))
    }
}
