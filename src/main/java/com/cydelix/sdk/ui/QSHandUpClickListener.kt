package com.cydelix.sdk.ui

/** The host's handling of the hand-up button (QSMeetingOptions.handUpClickListener); [isHost] says whether the self user hosts. */
fun interface QSHandUpClickListener {
    fun onClick(isHost: Boolean)
}
