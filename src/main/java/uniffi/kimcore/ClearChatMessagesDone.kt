package uniffi.kimcore

// A void future has no result to lift.
internal object ClearChatMessagesDone: (Unit) -> Unit {
    /**
     * Empty body: the Unit produced by the void future is simply discarded.
     */
    override fun invoke(it: Unit) {}
}
