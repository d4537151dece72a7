/*
 * Groups a list of actions; the list may be empty.
 */
package uniffi.im_entity

data class ImAiExtElement (
    var actions: List<ImAiAction>
) {
    companion object
}
