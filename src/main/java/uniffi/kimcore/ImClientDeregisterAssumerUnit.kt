/*
 * Result handler for the void future; it receives Unit and does nothing with it.
 */
package uniffi.kimcore

internal object ImClientDeregisterAssumerUnit: (Unit) -> Unit {
    override fun invoke(neverMind: Unit) { }
}
