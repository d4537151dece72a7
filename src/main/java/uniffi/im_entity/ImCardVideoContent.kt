/*
 * Two strings and an integer, held as the nullable content of ImCardVideo.
 */
package uniffi.im_entity

data class ImCardVideoContent (
    var `videoStoreKey`: kotlin.String,
    var `coverStoreKey`: kotlin.String,
    var `method`: kotlin.Int
) {
    companion object
}
