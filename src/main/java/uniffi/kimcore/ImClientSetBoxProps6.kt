/*
 * Lift step for a void result: it takes Unit and does nothing, since there is nothing to convert.
 */
package uniffi.kimcore

private object ImClientSetBoxProps6 {
    operator fun invoke(it: Unit) {
    }
}
