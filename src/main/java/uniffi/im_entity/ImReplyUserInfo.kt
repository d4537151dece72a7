package uniffi.im_entity

// Replying user id and the time of the reply
data class ImReplyUserInfo(
    var userId: String,
    var ctime: Long
) {
    /**
     * Empty companion object gives extension functions a target on the type.
     */
    companion object
}
