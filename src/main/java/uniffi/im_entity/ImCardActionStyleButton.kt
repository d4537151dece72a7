/*
 * Mutable data holder carrying only the button border style string.
 */
package uniffi.im_entity

/** 按钮样式 */
public data class ImCardActionStyleButton (
    
    /** 边框 */
    var `border`: kotlin.String
    
){
    
    companion object
}
