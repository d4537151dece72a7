/*
 * Lists three approval policy values; UNSPECIFIED comes first, so its ordinal is zero.
 */
package uniffi.im_entity

enum class ImApprovalPolicy {
    UNSPECIFIED
    , NO_APPROVAL_REQUIRED
    , APPROVAL_REQUIRED
    ;
    companion object
}
