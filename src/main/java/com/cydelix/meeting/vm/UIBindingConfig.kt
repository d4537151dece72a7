/*
 * Mutable UI flags for the bar, document, live mode and recording; by default only the bar is
 * showing.
 */
package com.cydelix.meeting.vm

data class UIBindingConfig(
        var isBarShowing: Boolean = true,
        var isDocumentShowing: Boolean = false,
        var isLiveEnable: Boolean = false,
        var liveMode: Int = 0,
        var isRecording: Boolean = false
)
