package com.cydelix.sdk

import android.content.Context

/** How the meeting invites people: the host may hand in its own through [TangInterface.invitationCall]. */
abstract class IInvitationCall {
    abstract fun onHadAttendCountChanged(count: Int)
    abstract fun inviteWithAttendList(context: Context, hadInviteListBean: HadInviteListBean, callback: TangCallback<List<InvitePhoneBean>>?)
}
