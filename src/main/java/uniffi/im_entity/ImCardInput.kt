/*
 * Mutable card input record; its config and content may be null.
 */
package uniffi.im_entity

data class ImCardInput (
    var config: uniffi.im_entity.ImCardActionConfig?, 
    var content: uniffi.im_entity.ImCardActionContent?, 
    var size: Int, 
    var key: String, 
    var extra: String, 
    var required: Boolean
) {
    companion object
}
