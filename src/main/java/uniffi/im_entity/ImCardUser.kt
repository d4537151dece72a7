/*
 * Pairs a list of ImCardUserContent records with one string, compared by value.
 */
package uniffi.im_entity

data class ImCardUser (
    var `users`: List<ImCardUserContent>,
    var `content`: kotlin.String
) {
    companion object
}
