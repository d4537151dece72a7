/*
 * Meeting status listener that, on any status callback, first unregisters itself and then retries
 * the join with the activity's meeting request.
 */
package com.cydelix.ready.ui

import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface

/**
 * 会议状态回调：移除监听后重新尝试入会
 */
internal class ReadyMeetingRemoveThenJoinCallback(private val activity: ReadyMeetingActivity) : TangCallback<TangInterface.MeetingStatus> {
    override fun onCallback(resp: BaseResp<TangInterface.MeetingStatus>?) {
        // Removing before tryJoin means status events raised during the retry are no longer
        // delivered here.
        TangInterface.removeMeetingStatusListener(this)
        activity.readyViewModel.tryJoin(activity.meetingReq)
    }
}
