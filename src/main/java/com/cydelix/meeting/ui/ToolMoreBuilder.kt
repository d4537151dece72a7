package com.cydelix.meeting.ui

/**
 * The parts of the more-tools panel that InMeetingActivity asks to refresh; passed to
 * updateToolMoreDialog as the refresh position.
 */
object ToolMoreBuilder {
    const val TAB_TYPE_ALL = 20
    const val TAB_TYPE_AUDIO_DEVICE = 21
    const val TAB_TYPE_CLOUD_RECORDING = 22
    const val TAB_TYPE_CLOUD_DOCUMENT = 23
}
