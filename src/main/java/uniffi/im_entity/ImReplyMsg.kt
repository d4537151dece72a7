package uniffi.im_entity

// Reply reference: id of the quoted message and the quoted message itself, if present
data class ImReplyMsg(
    var refMsgId:String,
    var refMsg:ImRefMessage?
     ) {
    /**
     * Empty companion object; refMsg may be null even when refMsgId is set.
     */
    companion object
}
