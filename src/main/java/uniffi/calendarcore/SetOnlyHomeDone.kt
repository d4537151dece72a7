/*
 * Takes the Unit result of a finished call and does nothing with it.
 */
package uniffi.calendarcore

private object SetOnlyHomeDone : (Unit) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Unit) {
        // nop
    }
}
