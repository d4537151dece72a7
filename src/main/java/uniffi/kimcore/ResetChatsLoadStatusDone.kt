/*
 * Final step for reset-chats-load-status: no value to convert, so Unit passes through.
 */
package uniffi.kimcore

internal object ResetChatsLoadStatusDone : (Unit) -> Unit {
    override fun invoke(it: Unit) {}
}
