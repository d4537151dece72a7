/*
 * Holds one chat's record as a mutable data class: common fields like name, status and times, plus
 * nullable per-kind detail blocks.
 */
package uniffi.im_entity

data class ImChatInfo (
    var `id`: String, 
    var `chatType`: Int, 
    var `name`: String, 
    var `avatar`: ImChatAvatar, 
    var `corpId`: String, 
    var `creator`: ImChatCreator?, 
    var `ctime`: Long, 
    var `status`: ImChatInfoStatus, 
    var `banEndTime`: Long, 
    var `relation`: ImChatRelation, 
    var `settings`: ImChatInfoSettings, 
    var `p2pChatInfo`: ImP2pChatInfo?, 
    var `groupChatInfo`: ImGroupChatInfo?, 
    var `appChatInfo`: ImAppChatInfo?, 
    var `fileChatInfo`: ImFileChatInfo?, 
    var `customChat`: ImCustomChat?, 
    var `sourceInfo`: ImSourceInfo?, 
    var `utime`: Long
) {
    /**
     * Empty companion, left as a target for extension functions.
     */
    companion object
}
