/*
 * Immutable record of one custody session: item key, access code, meeting title, schedule and
 * meeting ids, status.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

data class AiCustodySession(
    @JvmField val itemKey: String,
    @JvmField val accessCode: String,
    @JvmField val meetingTitle: String,
    @JvmField val scheduleId: Long,
    @JvmField val meetingId: Long,
    @JvmField val status: Int,
    @JvmField val isMeetingStarted: Boolean
) {
}
