package uniffi.kimcore

// A void future has no value to lift.
internal object RebuildSearchIndexDone: (Unit) -> Unit {
    /**
     * Unit in, nothing out; it only completes the poll, complete, lift sequence.
     */
    override fun invoke(result: Unit) {
    }
}
