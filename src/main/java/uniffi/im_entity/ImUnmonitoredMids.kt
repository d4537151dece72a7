/*
 * Holds two string lists, enable and disable, and compares them by value as a pair.
 */
package uniffi.im_entity

data class ImUnmonitoredMids (
    var `enable`: List<kotlin.String>, 
    var `disable`: List<kotlin.String>
) {
    companion object
}
