/*
 * Tracks one pending transfer that completes only when two events have both arrived, in either
 * order: an accepted stop request and cloud recording reporting that it is off. begin starts the
 * transfer and clears the flags. Each event method returns true only on the call that completes
 * both conditions, and completionDispatched blocks any repeat. A rejected stop request or cancel
 * clears everything. pending stays true after completion, so begin keeps returning false until
 * cancel is called. Public methods synchronize on the instance.
 */
package com.cydelix.meeting.record

class RecordOwnershipTransferState {
    private var pending = false
    private var stopRequestAccepted = false
    private var cloudRecordingStopped = false
    private var completionDispatched = false

    @Synchronized
    fun begin(): Boolean {
        if (pending) {
            return false
        }

        pending = true
        stopRequestAccepted = false
        cloudRecordingStopped = false
        completionDispatched = false
        return true
    }

    @Synchronized
    fun cancel(): Boolean {
        val wasPending = pending
        pending = false
        stopRequestAccepted = false
        cloudRecordingStopped = false
        completionDispatched = false
        return wasPending
    }

    @Synchronized
    fun onStopRequestResult(accepted: Boolean): Boolean {
        if (!pending) {
            return false
        }

        if (!accepted) {
            cancel()
            return false
        }

        stopRequestAccepted = true
        return consumeIfReady()
    }

    @Synchronized
    fun onCloudRecordingChanged(isRecording: Boolean): Boolean {
        if (!pending || isRecording) {
            return false
        }

        cloudRecordingStopped = true
        return consumeIfReady()
    }

    @Synchronized
    fun isPending(): Boolean {
        return pending
    }

    private fun consumeIfReady(): Boolean {
        if (!stopRequestAccepted || !cloudRecordingStopped || completionDispatched) {
            return false
        }

        completionDispatched = true
        return true
    }
}
