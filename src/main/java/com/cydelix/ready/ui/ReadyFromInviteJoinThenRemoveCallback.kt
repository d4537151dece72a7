/*
 * Meeting status listener that, on any status callback, retries the join with the activity's
 * meeting request and only then unregisters itself.
 */
package com.cydelix.ready.ui

import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface

/**
 * 会议状态回调：重新尝试入会后移除监听
 */
internal class ReadyFromInviteJoinThenRemoveCallback(
    private val activity: ReadyFromInviteActivity
) : TangCallback<TangInterface.MeetingStatus> {

    /**
     * The response, null or not, is never read; only its arrival matters.
     */
    override fun onCallback(resp: BaseResp<TangInterface.MeetingStatus>?) {
        activity.readyViewModel.tryJoin(activity.meetingReq)
        TangInterface.removeMeetingStatusListener(this)
    }
}
