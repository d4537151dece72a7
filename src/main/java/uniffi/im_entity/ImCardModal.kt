/*
 * Card modal record with a header, a textarea-list body and an optional footer.
 */
package uniffi.im_entity

data class ImCardModal (
    var header: String, 
    var body: List<ImCardTextarea>, 
    var extra: String, 
    var footer: uniffi.im_entity.ImCardModalFooter?
) {
    companion object
}
