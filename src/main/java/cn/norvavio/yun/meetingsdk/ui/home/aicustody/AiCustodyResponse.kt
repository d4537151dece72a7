/*
 * Custody call reply: a status code plus whether the meeting has started.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import java.io.Serializable

data class AiCustodyResponse @JvmOverloads constructor(
    @JvmField var status: Int = 0,
    @JvmField var is_meeting_started: Boolean = false
) : Serializable {
}
