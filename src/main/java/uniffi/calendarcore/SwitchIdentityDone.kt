/*
 * Passes a void future's Unit result through unchanged, because there is nothing to convert.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object SwitchIdentityDone : Function1<Unit, Unit> {
    override fun invoke(it: Unit) = it
}
