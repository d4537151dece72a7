/*
 * Carries one summary update for a conversation: its box id, a scene string and a list of
 * key/value extension pairs.
 */
package uniffi.im_entity

/**
 * 会话摘要更新
 */
data class ImBoxAbstractUpdate (
    /**
     * 会话id
     */
    var boxId: Long, 
    /**
     * 场景值
     */
    var scene: String, 
    /**
     * 扩展字段
     */
    var ext: List<ImBoxAbstractUpdateExt>, 
    
) {
    companion object
}
