package uniffi.kimcore

// A void future has no value to lift.
internal object RegisterAssumerDone: (Unit) -> Unit {
    /**
     * Kept so this future fits the shared lift step despite having no value.
     */
    override fun invoke(result: Unit) {
    }
}
