/*
 * Describes a captions event as a name string plus an optional mutable payload, with predicates
 * that each compare the name to one fixed constant. The companion keeps shared payload-free
 * instances for five of the eight event names. Because value is a var, a payload set on one of
 * these shared instances is seen by every holder of that instance.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions

/**
 * Data-class equality compares both event and value, so two events with the same name but
 * different payloads are not equal.
 */
data class CaptionsEvent(val event: String, var value: Any? = null) {
    fun isTranscriptStart(): Boolean = event == EVENT_TRANSCRIPT_START

    fun isTranscriptStop(): Boolean = event == EVENT_TRANSCRIPT_STOP

    fun isTranscriptSocketOpen(): Boolean = event == EVENT_TRANSCRIPT_SOCKET_OPEN

    /**
     * Only a predicate: it returns true for the panel-show name and performs no action.
     */
    fun onCaptionsPanelShow(): Boolean = event == EVENT_CAPTIONS_PANEL_SHOW

    fun onCaptionsPanelHide(): Boolean = event == EVENT_CAPTIONS_PANEL_HIDE

    fun isTranscriptResult(): Boolean = event == EVENT_TRANSCRIPT_RESULT

    fun isTranscriptConfig(): Boolean = event == EVENT_TRANSCRIPT_CONFIG

    fun isTranscriptError(): Boolean = event == EVENT_TRANSCRIPT_ERROR

    /**
     * Result, config and error have no shared instance, so callers construct those events
     * themselves.
     */
    companion object {
        const val EVENT_TRANSCRIPT_START = "transcript_start"
        const val EVENT_TRANSCRIPT_STOP = "transcript_stop"
        const val EVENT_TRANSCRIPT_SOCKET_OPEN = "transcript_socket_open"
        const val EVENT_CAPTIONS_PANEL_SHOW = "captions_panel_show"
        const val EVENT_CAPTIONS_PANEL_HIDE = "captions_panel_hide"
        const val EVENT_TRANSCRIPT_RESULT = "transcript_result"
        const val EVENT_TRANSCRIPT_CONFIG = "transcript_config"
        const val EVENT_TRANSCRIPT_ERROR = "transcript_error"

        // Shared instances, created once
        val transcriptStart: CaptionsEvent = CaptionsEvent(EVENT_TRANSCRIPT_START)

        val transcriptStop: CaptionsEvent = CaptionsEvent(EVENT_TRANSCRIPT_STOP)

        val transcriptSocketOpen: CaptionsEvent = CaptionsEvent(EVENT_TRANSCRIPT_SOCKET_OPEN)

        val captionsPanelShow: CaptionsEvent = CaptionsEvent(
            EVENT_CAPTIONS_PANEL_SHOW
        )

        val captionsPanelHide: CaptionsEvent = CaptionsEvent(
            EVENT_CAPTIONS_PANEL_HIDE
        )
    }
}
