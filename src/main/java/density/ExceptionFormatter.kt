package density

import com.norvavio.woa.lib.utils.ExceptionUtil

/** Stack traces of caught exceptions as text for log lines. */
object ExceptionFormatter {
    fun format(t: Throwable?): String = ExceptionUtil.getStackTraceString(t)

    fun getStackTraceString(t: Throwable?): String = ExceptionUtil.getStackTraceString(t)
}
