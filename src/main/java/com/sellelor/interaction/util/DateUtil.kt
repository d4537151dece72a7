package com.sellelor.interaction.util

import java.text.SimpleDateFormat

object DateUtil {
    // Falls back to the current time when the string is too short or cannot be parsed.
    fun getTimeMillion(time: String): Long {
        if (time.length < 20) {
            return System.currentTimeMillis()
        } else {
            // Joins characters 0–9 and 11–18 with a space, so whatever sits at index 10 and past
            // index 18 is ignored.
            val dateTime: String = (time.subSequence(0, 10).toString() + " "
                    + time.subSequence(11, 19))
            try {
                return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime()
            } catch (exception: Exception) {
                return System.currentTimeMillis()
            }
        }
    }
}
