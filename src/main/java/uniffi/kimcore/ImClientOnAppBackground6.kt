/*
 * Lifts a void result; there is nothing to convert, so it returns Unit.
 */
package uniffi.kimcore

internal object ImClientOnAppBackground6 : (Unit) -> Unit
{
    override fun invoke(lifted: Unit) = Unit
}
