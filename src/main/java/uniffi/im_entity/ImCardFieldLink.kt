/*
 * Pairs optional text content with required URL and extra strings, all mutable.
 */
package uniffi.im_entity

data class ImCardFieldLink (
    var `content`: ImCardTextContent?, 
    var `url`: kotlin.String, 
    var `extra`: kotlin.String
) {
    companion object
}
