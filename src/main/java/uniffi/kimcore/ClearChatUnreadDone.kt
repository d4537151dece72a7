package uniffi.kimcore

// A void future has no result to lift.
internal object ClearChatUnreadDone: (Unit) -> Unit {
    /**
     * Does nothing because a void future yields no value to convert.
     */
    override fun invoke(it: Unit) {}
}
