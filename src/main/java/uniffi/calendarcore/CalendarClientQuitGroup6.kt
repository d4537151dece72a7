/*
 * Returns its Unit input unchanged, because a future with no return value has nothing to lift.
 */
package uniffi.calendarcore

internal object CalendarClientQuitGroup6: Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        return it
    }
}
