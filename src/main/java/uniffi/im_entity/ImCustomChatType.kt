/*
 * Lists two custom chat kinds; UNSPECIFIED is declared first, so its ordinal is zero.
 */
package uniffi.im_entity

enum class ImCustomChatType {
    
    UNSPECIFIED,
    HELPDESK;
    companion object
}
