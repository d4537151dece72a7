package uniffi.calendarcore

import kotlin.jvm.functions.Function1

/**
 * Returns the Unit constant, which equals the input because Unit has only one value.
 */
internal object UpdateNoticeTypeDone : Function1<Unit, Unit> {
    override fun invoke(it: Unit) = Unit
}
