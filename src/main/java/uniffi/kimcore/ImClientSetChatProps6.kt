/*
 * Lift step for a void result that ignores the Unit it receives, since no conversion is needed.
 */
package uniffi.kimcore

private object ImClientSetChatProps6 {
    operator fun invoke(it: Unit) {
    }
}
