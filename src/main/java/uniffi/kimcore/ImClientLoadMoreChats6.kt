/*
 * Lifts the chat-loading byte result into a Boolean via FfiConverterBoolean.
 */
package uniffi.kimcore

internal object ImClientLoadMoreChats6 : (Byte) -> Boolean
{
    override fun invoke(lifted: Byte) = FfiConverterBoolean.lift(lifted)
}
