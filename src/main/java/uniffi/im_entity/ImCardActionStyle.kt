/*
 * Mutable data holder for a card action's spacing, separator line and optional button style.
 */
package uniffi.im_entity

public data class ImCardActionStyle (
    
    var `space`: kotlin.Long
    , 
    /** button 按钮与左边的精灵点之间的上下间隔线 */
    var `spaceline`: kotlin.String
    , 
    /** 按钮样式 */
    var `button`: ImCardActionStyleButton?
    
){
    
    companion object
}
