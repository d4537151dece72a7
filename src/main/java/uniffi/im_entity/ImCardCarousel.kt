/*
 * Holds an ordered ImCardImage list plus a string, and equality compares the lists element by
 * element.
 */
package uniffi.im_entity

data class ImCardCarousel (
    var `elements`: List<ImCardImage>, 
    var `extra`: kotlin.String
) {
    
    companion object
}
