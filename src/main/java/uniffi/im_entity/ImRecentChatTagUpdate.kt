package uniffi.im_entity

// 會話與Tag關係列表更新對象
data class ImRecentChatTagUpdate (
    // 聯系人實體id
    var id: Long,
    // 前驅實體id
    var preId: Long,
    // 后驅實體id
    var nextId: Long,
    // 是否返回給客戶端
    var isShow: Boolean
) {
    /**
     * Empty companion object lets extension functions be declared on the type itself.
     */
    companion object
}
