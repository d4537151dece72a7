/*
 * Two values in ordinal order: ENABLED is 0 and DISABLED is 1.
 */
package uniffi.im_entity

/** 推送操作 */
enum class ImPushOperate {
    
    ENABLED,
    
    DISABLED;
    companion object
}
