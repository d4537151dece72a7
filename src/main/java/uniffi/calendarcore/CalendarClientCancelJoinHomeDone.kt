/*
 * Discards the Unit result once the void future has completed.
 */
package uniffi.calendarcore

internal object CalendarClientCancelJoinHomeDone : (Unit) -> Unit {
    override fun invoke(
        result: Unit) {
    }
}
