/*
 * Receives the Unit result of a finished future and does nothing with it.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object SyncVisibleRangeDone : kotlin.Function1<Unit, Unit> {
    override fun invoke(`returnValue`: Unit) {
    }
}
