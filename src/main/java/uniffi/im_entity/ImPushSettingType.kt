/*
 * Two setting targets, USER then DEVICE; the empty companion object allows companion extensions.
 */
package uniffi.im_entity

/** 推送设置类型 */
enum class ImPushSettingType {
    
    USER,
    
    DEVICE;
    companion object
}
