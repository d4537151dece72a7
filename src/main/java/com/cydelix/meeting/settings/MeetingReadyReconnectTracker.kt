/*
 * Tracks meeting readiness so that, once the meeting has been ready and then drops, the next ready
 * event returns one request. That request carries the unmute-on-share value captured at the drop.
 */
package com.cydelix.meeting.settings

class MeetingReadyReconnectTracker(initialReady: Boolean) {

    private var hasBeenReady = initialReady
    private var refreshPending = false
    private var valueAtDisconnect: Int? = null

    fun onMeetingReadyChanged(
        ready: Boolean,
        currentUnmuteOnShare: Int
    ): UnmuteOnShareReconnectRequest? {
        if (!ready) {
            // Only the first drop after readiness is recorded, so repeated not-ready calls keep
            // the original value. Drops before any ready state record nothing.
            if (hasBeenReady && !refreshPending) {
                refreshPending = true
                valueAtDisconnect = currentUnmuteOnShare
            }
            return null
        }

        val request = if (refreshPending && valueAtDisconnect != null) {
            UnmuteOnShareReconnectRequest(valueAtDisconnect!!)
        } else {
            null
        }

        hasBeenReady = true
        refreshPending = false
        valueAtDisconnect = null
        return request
    }

}
