/*
 * Stores draft content text alongside chat and assumer id strings and a Long update time.
 */
package uniffi.im_entity

data class ImDraft (
    var `chatId`: String,
    var `assumerId`: String,
    var `content`: String,
    var `updateTime`: Long
) {
    companion object
}
