/*
 * Ignores its Unit input and returns Unit, producing no value.
 */
package uniffi.kimcore

internal object ImClientUpdateConfidentialResult: Function1<Unit, Unit>{
    override fun invoke(result: Unit) = Unit
}
