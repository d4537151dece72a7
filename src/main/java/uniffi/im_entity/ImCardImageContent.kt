/*
 * Mutable card image record whose size, corner radius and margin are held as strings.
 */
package uniffi.im_entity

data class ImCardImageContent (
    var contentType: String, 
    var storeKey: String, 
    var method: Int, 
    var scaleType: String, 
    var size: String, 
    var cornerRadius: String, 
    var alt: uniffi.im_entity.ImCardTextContent?, 
    var preview: Boolean, 
    var transparent: Boolean, 
    var margin: String
) {
    /**
     * Empty companion lets extension functions target the companion.
     */
    companion object
}
