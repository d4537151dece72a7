/*
 * Lists the kinds of message content, from text and media to recalls and custom types.
 */
package uniffi.im_entity

enum class ImMessageType {
    UNKNOWN,
    TEXT,
    IMAGE,
    VOICE,
    VIDEO,
    FILE,
    RECALL,
    IMG_TEXT,
    CARD,
    CUSTOMIZE,
    APP_CUSTOMIZE,
    MERGE_FORWARD;

    companion object
}
