package com.cydelix.videosdk.log

/**
 * What [XLog] writes: the lowest level it lets through, the tag, and whether each line carries the
 * thread name and the caller's stack frames (up to [stackTraceDepth]).
 */
class LogConfiguration private constructor(
    val logLevel: Int,
    val tag: String,
    val withThread: Boolean,
    val stackTraceDepth: Int
) {
    class Builder {
        private var logLevel = Int.MIN_VALUE
        private var tag = "X-LOG"
        private var withThread = false
        private var stackTraceDepth = 0

        fun logLevel(level: Int) = apply { logLevel = level }
        fun tag(tag: String) = apply { this.tag = tag }
        fun enableThreadInfo() = apply { withThread = true }
        fun enableStackTrace(depth: Int) = apply { stackTraceDepth = depth }
        fun build() = LogConfiguration(logLevel, tag, withThread, stackTraceDepth)
    }
}
