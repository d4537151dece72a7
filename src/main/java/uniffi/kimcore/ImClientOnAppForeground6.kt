/*
 * Lifts the void foreground result, which needs no conversion and returns Unit.
 */
package uniffi.kimcore

internal object ImClientOnAppForeground6 : (Unit) -> Unit
{
    override fun invoke(lifted: Unit) = Unit
}
