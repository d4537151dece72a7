/*
 * Carries a tag string, an extra string and one nullable slot for each kind of card content.
 * Nothing here ties the tag to a slot or limits how many slots are set, so any combination,
 * including none, can be built. The generated copy is shallow, so nested objects stay shared with
 * the original.
 */
package uniffi.im_entity

data class ImCardColumnElement (
    var `tag`: kotlin.String, 
    var `text`: ImCardText?, 
    var `image`: ImCardImage?, 
    var `carousel`: ImCardCarousel?, 
    var `video`: ImCardVideo?, 
    var `hr`: ImCardElemHr?, 
    var `selection`: ImCardSelection?, 
    var `datePicker`: ImCardDatePicker?, 
    var `input`: ImCardInput?, 
    var `extra`: kotlin.String, 
    var `columnSet`: ImCardColumnSet?, 
    var `button`: ImCardButton?, 
    var `dropdown`: ImCardDropdown?, 
    var `fallback`: ImCardFallback?
) {
    
    companion object
}
