package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.ErrorCode

/** The progress and end of a media upload (KIMCore.uploadMedia). */
interface IMediaUploadCallback {
    /** The file is stored: the store that holds it and its key there. */
    fun onSuss(store: String, storeKey: String)

    fun onCanceled()

    fun onProgress(progress: Int)

    fun onError(errorCode: ErrorCode)
}
