package com.sellelor.router.meeting

import android.content.Context
import com.sellelor.router.meeting.listener.OnMeetingListener

/** The module that runs meetings, as the other modules reach it. */
interface IMeetingProvider {
    /** Joins the meeting that [json] describes ({"pcode", "name", "userId"}). */
    fun joinMeeting(context: Context, json: String, listener: OnMeetingListener, showLoading: Boolean)
}
