/*
 * Returns the void future's Unit result as is, since there is nothing to convert.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object UpdateGroupDone : Function1<Unit, Unit> {
    override fun invoke(it: Unit) = it
}
