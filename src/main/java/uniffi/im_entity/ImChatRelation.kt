/*
 * Classifies a chat's relation, with UNSPECIFIED as the first, ordinal-zero constant.
 */
package uniffi.im_entity

enum class ImChatRelation {

    UNSPECIFIED,
    EXTERNAL_CONTACT,
    EXTERNAL_CONTACT_V7,
    PARTNERS,
    INTERNAL;

    companion object
}
