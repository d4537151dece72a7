/*
 * Base for uploaders that share a message id, request id, media type and progress notifier. It
 * adds a cancel flag and helpers that read a name or extension from a stored message's JSON
 * content. Subclasses set the flag through cancel() and may poll isCanceled() while uploading.
 */
package com.velberia.kim.core.upload

import androidx.annotation.CallSuper
import com.velberia.kim.core.api.content.KIMCoreFileMessage
import com.velberia.kim.core.api.content.KIMCoreImageMessage
import com.velberia.kim.core.api.content.KIMCoreVideoMessage
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMMediaUtil

abstract class BaseUploader constructor(
    protected val msgId: String,
    protected val reqId: String,
    protected val mediaType: String,
    protected val notifier: IUploader.Notifier
) : IUploader {

    /**
     * Volatile so a cancel() made on one thread is seen by an upload polling isCanceled() on a
     * worker thread.
     */
    @Volatile
    private var canceled = false

    fun isCanceled(): Boolean {
        return canceled
    }

    /**
     * Overrides must call super, otherwise the flag stays false and isCanceled() never reports the
     * cancellation.
     */
    @CallSuper
    open fun cancel() {
        canceled = true
    }

    /**
     * Returns an empty string when the message or its content is null, when msgType is not 1, 2 or
     * 5, or when parsing yields null. Types 1 and 2 pass the parsed name through
     * KIMMediaUtil.getFileExtension, while type 5 uses the video message's format field as is.
     */
    protected fun getFileExtension(msgInfo: MsgEntity?): String {
        var fileName = ""
        if (msgInfo != null && msgInfo.content != null) {
            when (msgInfo.msgType) {
                1 -> {
                    fileName =
                        KIMJsonUtil.fromJson(msgInfo.content!!, KIMCoreFileMessage::class.java)?.name ?: ""
                    fileName = KIMMediaUtil.getFileExtension(fileName)
                }
                2 -> {
                    fileName =
                        KIMJsonUtil.fromJson(msgInfo.content!!, KIMCoreImageMessage::class.java)?.name ?: ""
                    fileName = KIMMediaUtil.getFileExtension(fileName)
                }
                5 -> {
                    fileName = KIMJsonUtil.fromJson(
                        msgInfo.content!!,
                        KIMCoreVideoMessage::class.java
                    )?.format ?: ""
                }
            }
        }
        return fileName
    }

    /**
     * Same type dispatch and empty-string fallbacks as getFileExtension, but returns the parsed
     * name unchanged for all three types.
     */
    protected fun getFileName(msgInfo: MsgEntity?): String {
        var fileName = ""
        if (msgInfo != null && msgInfo.content != null) {
            when (msgInfo.msgType) {
                1 -> {
                    fileName =
                        KIMJsonUtil.fromJson(msgInfo.content!!, KIMCoreFileMessage::class.java)?.name ?: ""
                }
                2 -> {
                    fileName =
                        KIMJsonUtil.fromJson(msgInfo.content!!, KIMCoreImageMessage::class.java)?.name ?: ""
                }
                5 -> {
                    fileName =
                        KIMJsonUtil.fromJson(msgInfo.content!!, KIMCoreVideoMessage::class.java)?.name ?: ""
                }
            }
        }
        return fileName
    }

}
