/*
 * Holds a single key/value string pair, one entry of an update's ext list.
 */
package uniffi.im_entity

/**
 * 会话摘要更新扩展字段
 */
data class ImBoxAbstractUpdateExt (
    /**
     * key
     */
    var key: String, 
    /**
     * value
     */
    var value: String, 
    
) {
    companion object
}
