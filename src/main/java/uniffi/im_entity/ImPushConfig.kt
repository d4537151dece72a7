/*
 * Bundles push title and content strings with an Int user push type code.
 */
package uniffi.im_entity

/** 推送配置 */
data class ImPushConfig (
    var pushTitle: kotlin.String, 
    var pushContent: kotlin.String, 
    var userPushType: kotlin.Int) {
    
    companion object
}
