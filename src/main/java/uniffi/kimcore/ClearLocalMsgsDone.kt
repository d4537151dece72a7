package uniffi.kimcore

// A void future has no result to lift.
internal object ClearLocalMsgsDone: (Unit) -> Unit {
    /**
     * Accepts Unit so void calls share the generic future-driving path.
     */
    override fun invoke(it: Unit) {}
}
