package com.cydelix.sdk.ui

/** Told when the self user's speaking in the meeting ends (QSMeetingOptions.setFinishSpeakListener). */
fun interface QSFinishSpeakListener {
    fun onFinishSpeak()
}
