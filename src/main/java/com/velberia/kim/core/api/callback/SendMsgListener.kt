package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage

/** Hears how each outgoing message fares: attached, upload progress, uploaded, sent, failed, canceled. */
interface SendMsgListener {
    fun onAttached(message: KIMCoreMessage?)
    fun onProgress(message: KIMCoreMessage?, progress: Int)
    fun onMediaUploaded(message: KIMCoreMessage?, store: String?, storeKey: String?, fileName: String?)
    fun onSuss(message: KIMCoreMessage?)
    fun onError(message: KIMCoreMessage?, code: ErrorCode?)
    fun onCanceled(message: KIMCoreMessage?)
}
