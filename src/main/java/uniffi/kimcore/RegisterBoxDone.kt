package uniffi.kimcore

// A void future has no value to lift.
internal object RegisterBoxDone: (Unit) -> Unit {
    /**
     * Present only to satisfy the lift parameter for a future with no result.
     */
    override fun invoke(result: Unit) {
    }
}
