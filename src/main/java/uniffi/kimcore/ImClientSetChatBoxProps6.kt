/*
 * Void lift step that takes Unit and returns nothing, because a void result carries no data.
 */
package uniffi.kimcore

private object ImClientSetChatBoxProps6 {
    operator fun invoke(it: Unit) {
    }
}
