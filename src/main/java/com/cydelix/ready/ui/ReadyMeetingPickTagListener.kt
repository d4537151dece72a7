/*
 * Tag-picker listener for the meeting activity: cancelling aborts the join, while picking saves
 * the tag in ConfigService and passes the handle's join key to jumpJoinMeeting.
 */
package com.cydelix.ready.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.JoinKeyHandle
import com.cydelix.service.ConfigService

/**
 * 选择标签监听
 */
internal class ReadyMeetingPickTagListener(
    private val activity: ReadyMeetingActivity,
    private val handle: JoinKeyHandle
) : PickTagDialog.OnClickListener {

    override fun onCancel() {
        activity.cancelJoin()
    }

    override fun onPicked(tag: String) {
        ConfigService.setJoinTag(tag)
        activity.jumpJoinMeeting(handle.joinKey)
        // The log prints the meeting request's tag fields, not the picked tag, which goes only to
        // ConfigService.
        LogUtil.d(
            "ReadyMeetingActivity",
            "join with tag (joinConfSelTag=${activity.meetingReq.joinConfSelTag}, joinConfTags=${activity.meetingReq.joinConfTags}"
        )
    }
}
