/*
 * One-shot gate that returns true only on the first check made after both the users flag and the
 * settings flag are true.
 */
package com.cydelix.meeting.record

class AutoStartRecordReadyState(
    private var usersReady: Boolean = false,
    private var settingsReady: Boolean = false,
) {
    private var consumed = false

    fun consumeIfReady(): Boolean {
        if (consumed || !usersReady || !settingsReady) return false
        // Once consumed, later calls return false even if both flags stay true.
        consumed = true
        return true
    }

    fun updateSettingsReady(ready: Boolean = true) {
        settingsReady = ready
    }

    fun updateUsersReady(ready: Boolean = true) {
        usersReady = ready
    }
}
