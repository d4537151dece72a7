/*
 * Records a deleted flag together with a Long time and an Int operation type.
 */
package uniffi.im_entity

data class ImDeleteInfo (
    var `deleted`: Boolean,
    var `time`: Long,
    var `oprType`: Int
) {
    companion object
}
