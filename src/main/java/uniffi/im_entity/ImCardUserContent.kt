/*
 * Three mutable strings grouped as one value-compared record, held in ImCardUser's users list.
 */
package uniffi.im_entity

data class ImCardUserContent (
    var `userId`: kotlin.String,
    var `status`: kotlin.String,
    var `extra`: kotlin.String
) {
    companion object
}
