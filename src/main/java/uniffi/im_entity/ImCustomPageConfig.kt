/*
 * Holds one mobile URL for a custom page configuration, which may be null.
 */
package uniffi.im_entity

data class ImCustomPageConfig (
    var `mobileUrl`: String?
) {
    companion object
}
