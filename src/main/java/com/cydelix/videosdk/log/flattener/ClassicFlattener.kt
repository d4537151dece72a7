/*
 * Builds the text line that FilePrinter appends for each logged message.
 */
package com.cydelix.videosdk.log.flattener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One file line: "time level/tag: message". */
class ClassicFlattener {
    fun flatten(timeMillis: Long, logLevel: Int, tag: String, message: String): String {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))
        // Indexed by the android.util.Log level, so DEBUG (3) gives 'D' and ASSERT (7) gives 'A'.
        // Any level outside 0..7 shows '?'.
        val level = "VVVDIWEA".getOrElse(logLevel) { '?' }
        return "$time $level/$tag: $message"
    }
}
