package com.sellelor.router.meeting.listener

/** Outcome of a meeting started through the meeting provider; callers override what they need. */
interface OnMeetingListener {
    fun onSuccess() {}

    fun onFailed(code: Int, message: String?) {}
}
