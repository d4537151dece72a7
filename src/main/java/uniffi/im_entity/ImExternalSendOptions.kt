/*
 * Mutable data class grouping five values, all nullable, so any of them may be left null.
 */
package uniffi.im_entity

public data class ImExternalSendOptions (
    var `extra`: kotlin.String?, 
    var `msgConfig`: ImMsgConfig?, 
    var `pushConfig`: ImPushConfig?, 
    var `notices`: List<ImNotice>?, 
    var `aiExtAttrs`: ImExtAttrs?
) {
    public companion object
}
