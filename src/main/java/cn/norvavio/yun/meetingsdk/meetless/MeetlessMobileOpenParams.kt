/*
 * Carries the identifiers needed to open a meetless page and derives the session id to use from
 * them.
 */
package cn.norvavio.yun.meetingsdk.meetless

data class MeetlessMobileOpenParams @JvmOverloads constructor(
    val accessCode: String,
    val deviceId: String,
    val meetingTitle: String,
    val linkId: String,
    val meetingId: String,
    val scheduleId: String,
    val copilotSessionId: String,
    val scene: String,
    val source: MeetlessMobileOpenSource
) {
    // Falls back to the access code when no copilot session id is set.
    fun resolveSessionId(): String = copilotSessionId.trim().ifEmpty {
        // Both values are trimmed, so a copilotSessionId of only spaces with an accessCode of " A1
        // " yields "A1"; if both are blank the result is empty.
        accessCode.trim()
    }

    /**
     * The text adds the resolved session id after the raw fields and prints the access code and
     * device id in full.
     */
    override fun toString(): String {
        return "MeetlessMobileOpenParams(accessCode='$accessCode', deviceId='$deviceId', meetingTitle='$meetingTitle', linkId='$linkId', meetingId='$meetingId', scheduleId='$scheduleId', copilotSessionId='$copilotSessionId', scene='$scene', source=$source, resolvedSessionId='${resolveSessionId()}')"
    }
}
