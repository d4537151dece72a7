package com.cydelix.media.fs

import java.util.Arrays

object StringFormatter {

    /**
     * Formats [format] with the first [count] entries of [args]; throws a
     * NullPointerException carrying [message] if formatting yields null.
     */
    @JvmStatic
    fun format(args: Array<Any?>, count: Int, format: String, message: String): String {
        // Only the first count arguments reach the formatter; a count above args.size pads with
        // nulls.
        val result: String? = java.lang.String.format(format, *Arrays.copyOf(args, count))
        return result ?: throw NullPointerException(message)
    }
}
