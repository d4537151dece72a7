package com.velberia.kim.core.repository.callback

import com.velberia.kim.core.service.http.CommonResult

/** The repository side of a media upload; UploadMediaCallback hands it on to the public callback. */
interface IMediaUploadCallback {
    fun onSuss(store: String, storeKey: String)

    fun onCanceled()

    fun onProgress(progress: Int)

    fun onError(errorCode: CommonResult)
}
