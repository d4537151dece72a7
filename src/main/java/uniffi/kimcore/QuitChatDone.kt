package uniffi.kimcore

// A void future has no value to lift.
internal object QuitChatDone: (Unit) -> Unit {
    /**
     * Takes Unit so it fits the same lift slot as value-returning futures.
     */
    override fun invoke(result: Unit) {
    }
}
