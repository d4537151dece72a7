/*
 * Holds an id, two further Long ids named preId and nextId, and an isShow flag.
 */
package uniffi.im_entity

data class ImRecentChatGroupUpdate(
    var `id`: Long,
    var `preId`: Long,
    var `nextId`: Long,
    var `isShow`: Boolean
) {
    companion object
}
