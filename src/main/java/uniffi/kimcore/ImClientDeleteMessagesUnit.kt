/*
 * Unit result step for the future; with no value to lift, it does nothing.
 */
package uniffi.kimcore

internal object ImClientDeleteMessagesUnit: (Unit) -> Unit {
    override fun invoke(neverMind: Unit) { }
}
