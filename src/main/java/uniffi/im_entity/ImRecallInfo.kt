/*
 * Names the operator as a string; operatorIdentity is nullable and may be absent.
 */
package uniffi.im_entity

data class ImRecallInfo(
    var `operator`: String,
    var `operatorIdentity`: ImUserIdentity?
) {
    companion object
}
