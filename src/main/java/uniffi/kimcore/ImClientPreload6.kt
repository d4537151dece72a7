/*
 * Lifts the void preload result; with no value to convert it returns Unit.
 */
package uniffi.kimcore

internal object ImClientPreload6 : (Unit) -> Unit
{
    override fun invoke(lifted: Unit) = Unit
}
