/*
 * Hands back the void future's Unit result unchanged, because nothing needs converting.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object UpdateMemberRightsDone : Function1<Unit, Unit> {
    override fun invoke(it: Unit) = it
}
