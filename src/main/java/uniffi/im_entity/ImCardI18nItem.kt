/*
 * Couples an optional header with a list of card elements, which may be empty.
 */
package uniffi.im_entity

data class ImCardI18nItem (
    var `header`: ImCardHeader?, 
    var `elements`: List<ImCardElement>
) {
    companion object
}
