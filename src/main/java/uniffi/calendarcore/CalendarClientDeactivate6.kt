/*
 * Identity lift step that hands a Unit async result back unchanged.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientDeactivate6: Function1<Unit, Unit> {
    override fun invoke(it: Unit): Unit {
        return it
    }
}
