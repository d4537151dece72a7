package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.KIMCoreMessage

/** A media message send: also the upload's progress, its cancel and the uploaded file. */
interface ISendMediaMessageCallback : ISendMessageCallback {
    fun onProgress(message: KIMCoreMessage, progress: Int)

    fun onCanceled(message: KIMCoreMessage)

    fun onMediaUploaded(message: KIMCoreMessage, url: String?, key: String?, md5: String?)
}
