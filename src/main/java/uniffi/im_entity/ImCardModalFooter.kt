/*
 * Modal footer whose cancel and confirm texts may each be null.
 */
package uniffi.im_entity

data class ImCardModalFooter (
    var cancel: uniffi.im_entity.ImCardTextContent?, 
    var confirm: uniffi.im_entity.ImCardTextContent?
) {
    companion object
}
