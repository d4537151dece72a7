package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.tangmeeting.databinding.GnetLayoutMeetingTopAreaBinding

/**
 * The top area of the meeting screen: title bar (name, time, exit, minimise, audio device,
 * camera switch), status bars, tips and the team bar, from gnet_layout_meeting_top_area.
 */
class MeetingTopArea @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: GnetLayoutMeetingTopAreaBinding =
        GnetLayoutMeetingTopAreaBinding.inflate(LayoutInflater.from(context), this, true)

    fun getMeetingTitleBarExit(): TextView = binding.gnetMeetingTitleBarExit
}
