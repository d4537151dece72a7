/*
 * Lifts a void result by returning the given Unit as it is.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientInitAllEventsAndWait6: Function1<Unit, Unit> {
    override fun invoke(it: Unit) = it
}
