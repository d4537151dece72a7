/*
 * Converts the completed future's Byte into a Boolean with the shared Boolean converter.
 */
package uniffi.kimcore

internal object ImClientCancelSendMessageLift : (Byte) -> Boolean {
    override fun invoke(it: Byte): Boolean = FfiConverterBoolean.lift(it)
}
