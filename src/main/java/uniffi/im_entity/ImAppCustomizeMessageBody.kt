package uniffi.im_entity

// 应用自定义消息
data class ImAppCustomizeMessageBody (
    // 消息内容
    var content: String,
    // 自定义消息类型
    var customizeType: String,
    // 消息描述
    var msgDesc: String,
    // 来源项列表
    var sourceItems: List<ImSourceItem>,
) {
    /**
     * Empty companion gives callers a target for companion extension functions.
     */
    companion object
}
