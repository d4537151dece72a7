/*
 * Join-word dialog callback: confirming continues the join through getJoinStr, first copying any
 * extra-info tags onto the meeting request, while cancelling aborts the join.
 */
package com.cydelix.ready.ui

import com.cydelix.common.bean.ExtraInfoResult

internal class ReadyFromInviteJoinWordCallback(
        private val activity: ReadyFromInviteActivity,
        private val extraInfoResult: ExtraInfoResult
) : JoinWordDialog.JoinWordCallBack {

    override fun onJoin() {
        if (!extraInfoResult.tags.isNullOrEmpty()) {
            //标签
            val req = activity.meetingReq
            // Sets joinConfSelTag to 1 along with the tags; null or empty tags take the else
            // branch and leave both fields untouched.
            req.joinConfSelTag = 1
            req.joinConfTags = extraInfoResult.tags
            activity.getJoinStr(req)
        } else {
            activity.getJoinStr(activity.meetingReq)
        }
    }

    override fun onJoinCancel() {
        activity.cancelJoin()
    }
}
