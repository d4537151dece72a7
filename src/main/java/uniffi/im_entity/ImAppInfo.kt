package uniffi.im_entity

/**
 * Equality spans all eight fields, so changing any var changes this instance's hashCode.
 */
data class ImAppInfo (
    // 设备id
    var deviceId: String,
    // 设备平台标识
    var platform: String,
    // 应用版本号
    var appVersion: String,
    // 应用名称标识
    var appName: String,
    // 应用id
    var appId: String,
    // 应用内语言环境
    var deviceLang: String,
    // 前台显示版本号
    var displayVersion: String,
    // UA 字符串
    var wpsUa: String,
) {
    companion object
}
