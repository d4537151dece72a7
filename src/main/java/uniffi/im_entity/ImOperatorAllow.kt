/*
 * Seven operation constants; UNSPECIFIED is declared first, so its ordinal is zero.
 */
package uniffi.im_entity

/** 管理员允许操作列表 */
enum class ImOperatorAllow {
    
    UNSPECIFIED,
    
    FORBID,
    
    ACCEPTALL,
    
    TRANSFER,
    
    REPLY,
    
    COPY,
    
    PIN;
    companion object
}
