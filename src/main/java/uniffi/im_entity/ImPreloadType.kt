/*
 * Two preload kinds: MESSAGE has ordinal 0 and CHAT_INFO has ordinal 1.
 */
package uniffi.im_entity

/** 预加载请求类型 */
enum class ImPreloadType {
    
    MESSAGE,
    
    CHAT_INFO;
    companion object
}
