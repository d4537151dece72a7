/*
 * Lifts the void result of the future: there is nothing to convert, so it does nothing.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMessageUnit: (Unit) -> Unit {
    override fun invoke(neverMind: Unit) { }
}
