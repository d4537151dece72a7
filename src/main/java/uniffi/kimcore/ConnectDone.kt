package uniffi.kimcore

// A void future has no result to lift.
internal object ConnectDone: (Unit) -> Unit {
    /**
     * No conversion is needed because a void result carries no data.
     */
    override fun invoke(it: Unit) {}
}
