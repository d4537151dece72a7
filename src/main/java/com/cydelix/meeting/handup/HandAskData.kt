/*
 * Holds a hand-raise state with an optional question text or media; hasAskData is true if either
 * is present.
 */
package com.cydelix.meeting.handup

import com.cydelix.media.GNetMedia

data class HandAskData(
        @HandState
        val handState: Int,
        val askMsg: String? = null,
        val askMedia: GNetMedia? = null
) {
    fun hasAskData(): Boolean {
        return !askMsg.isNullOrEmpty() || askMedia != null
    }

    fun isHanded() = (handState == 1) || (handState == 2)
}
