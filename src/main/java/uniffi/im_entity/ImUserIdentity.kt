/*
 * Holds a business uid, its integer identity type and a non-null assumer uid; every field is
 * mutable.
 */
package uniffi.im_entity

data class ImUserIdentity (
    var bizUid: kotlin.String,
    var identityType: kotlin.Int,
    var assumerBizUid: kotlin.String
) {
    
    companion object
}
