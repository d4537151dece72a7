/*
 * Tag-picker listener: cancelling aborts the join, while picking stores the tag in ConfigService
 * and then joins through the view model with the handle's join key.
 */
package com.cydelix.ready.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.MeetingInfoHandle
import com.cydelix.service.ConfigService

/**
 * 选择标签监听器
 */
internal class ReadyFromInvitePickTagListener(
    private val activity: ReadyFromInviteActivity,
    private val handle: MeetingInfoHandle
) : PickTagDialog.OnClickListener {

    override fun onCancel() {
        activity.cancelJoin()
    }

    override fun onPicked(tag: String) {
        ConfigService.setJoinTag(tag)
        activity.readyViewModel.join(handle.joinKey)
        // The log prints the meeting request's tag fields, not the picked tag, which goes only to
        // ConfigService.
        LogUtil.d("ReadyMeetingActivity", "join with tag (joinConfSelTag=${activity.meetingReq.joinConfSelTag}, joinConfTags=${activity.meetingReq.joinConfTags}")
    }
}
