/*
 * Links a config key and device id with an Int operate status code.
 */
package uniffi.im_entity

/** 用户推送设备配置设置 */
data class ImPushDeviceSetting (
    var cfgKey: kotlin.String, 
    var deviceId: kotlin.String, 
    var operateStatus: kotlin.Int) {
    
    companion object
}
