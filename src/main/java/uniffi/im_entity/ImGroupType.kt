/*
 * Lists five group kinds; reordering the constants changes each one's ordinal.
 */
package uniffi.im_entity

enum class ImGroupType {
    UNSPECIFIED,
    NORMAL,
    DEPARTMENT,
    STAFF,
    HELPDESK;

    companion object
}
