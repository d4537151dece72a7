/*
 * Accepts the Unit result of a void call, since nothing needs converting.
 */
package uniffi.calendarcore

internal object InitAllEventsDone : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
    }
}
