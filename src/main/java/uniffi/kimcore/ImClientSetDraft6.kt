/*
 * Void lift step: it receives Unit and leaves it unused, because no value comes back.
 */
package uniffi.kimcore

private object ImClientSetDraft6 {
    operator fun invoke(it: Unit) {
    }
}
