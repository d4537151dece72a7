/*
 * Renders a message of unknown type with the same layout as text messages. It shows a fixed
 * localized string instead of the message data, which the parser leaves null for this type.
 */
package com.cydelix.meeting.team.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.cydelix.meeting.broadcast.MeetingBroadcastMessage
import com.cydelix.tangmeeting.R

class TeamMessageUnknownContentBinder : TeamMessageContentViewBinder() {

    override val layoutId: Int
        get() = R.layout.gnet_dialog_team_msg_text_item

    override fun bindView(container: FrameLayout, message: MeetingBroadcastMessage, clickListener: TeamMessageContentViewClickListener) {
        val tvText = findView(container, R.id.tv_text) as TextView
        tvText.text = tvText.context.getString(R.string.gnet_team_unknown_msg)
    }
}
