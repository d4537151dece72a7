/*
 * Renders a text message by casting its data to String and showing it in tv_text. The adapter uses
 * it for TEXT messages, whose data the parser sets to either the decoded payload or the raw input
 * that was not JSON.
 */
package com.cydelix.meeting.team.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.cydelix.meeting.broadcast.MeetingBroadcastMessage
import com.cydelix.tangmeeting.R

class TeamMessageTextContentBinder : TeamMessageContentViewBinder() {

    override val layoutId: Int
        get() = R.layout.gnet_dialog_team_msg_text_item

    override fun bindView(container: FrameLayout, message: MeetingBroadcastMessage, clickListener: TeamMessageContentViewClickListener) {
        val tvText = findView(container, R.id.tv_text) as TextView
        val data = message.data as String
        tvText.text = data
    }
}
