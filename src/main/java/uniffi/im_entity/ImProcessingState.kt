/*
 * Four states in ordinal order, from UNSPECIFIED through UNPROCESSED and PROCESSING to PROCESSED.
 */
package uniffi.im_entity

/** 消息内容消息处理状态 */
enum class ImProcessingState {
    
    UNSPECIFIED,
    
    UNPROCESSED,
    
    PROCESSING,
    
    PROCESSED;
    companion object
}
