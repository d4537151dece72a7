/*
 * Ticks an elapsed-time display once per second: start launches a loop in the given scope that
 * formats wall-clock time since startTime and passes it to onTick, and stop cancels it. start
 * stops any earlier loop first, so one runs at a time.
 */
package com.cydelix.meeting.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeetingTimerHelper(
    private val scope: CoroutineScope,
    private val alwaysShowHour: Boolean = false,
    private val onTick: (formattedTime: String) -> Unit
) {

    private var timerJob: Job? = null

    fun start(startTime: Long) {
        stop()
        timerJob = scope.launch {
            while (true) {
                val duration = System.currentTimeMillis() - startTime
                onTick(formatElapsedTime(duration, alwaysShowHour))
                delay(1000)
            }
        }
    }

    fun stop() {
        timerJob?.cancel()
        timerJob = null
    }

    companion object {
        fun formatElapsedTime(elapsedMs: Long, alwaysShowHour: Boolean = false): String {
            val totalSeconds = elapsedMs / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            return when {
                // Example: 3,725,000 ms is 3725 s, which gives 01:02:05; 65,000 ms gives 01:05
                // unless alwaysShowHour is set.
                alwaysShowHour || hours > 0 -> {
                    String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }

                else -> {
                    String.format("%02d:%02d", minutes, seconds)
                }
            }
        }
    }
}
