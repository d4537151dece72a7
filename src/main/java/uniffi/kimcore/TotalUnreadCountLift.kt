/*
 * Turns the raw Long taken from the completed future into a Kotlin Long through FfiConverterLong.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object TotalUnreadCountLift : kotlin.Function1<Long, kotlin.Long> {
    override fun invoke(`returnValue`: Long): kotlin.Long {
        return FfiConverterLong.lift(`returnValue`)
    }
}
