/*
 * Formats the current time with milliseconds, using the default locale and time zone. A new
 * formatter is made on each call because SimpleDateFormat is not thread-safe.
 */
package support

import java.text.SimpleDateFormat
import java.util.Date

object TimestampFormatter {
    fun formatNow():String{
        val curDate = Date(System.currentTimeMillis())// 获取当前时间
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS")
        return formatter.format(curDate)
    }
}
