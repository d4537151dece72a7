package uniffi.im_entity

// 应用自定义消息
data class ImAppCustomizeMsg (
    // 消息内容
    var content: String,
    // 自定义消息类型
    var customizeType: String,
    // 消息描述
    var msgDesc: String,
) {
    /**
     * Companion extensions can be declared on this empty companion object.
     */
    companion object
}
