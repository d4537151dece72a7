/*
 * Lazily created singleton that chooses an uploader implementation per message.
 */
package com.velberia.kim.core.upload

import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.upload.http.KIMCoreUploader
import com.velberia.kim.core.upload.ks3.Ks3StoreUploader

class UploadFactory private constructor() {
    companion object {

        val instance: UploadFactory by lazy { UploadFactory() }
    }

    /**
     * Returns a Ks3StoreUploader when KIMLoginDataCache.hasAuthCookie() is true, otherwise a
     * KIMCoreUploader, both given the same four arguments; the check runs on every call.
     */
    fun createUploader(msgId: String, reqId: String, mediaType: String, notifier: IUploader.Notifier): BaseUploader {
        return when (KIMLoginDataCache.hasAuthCookie()) {
            true -> Ks3StoreUploader(msgId, reqId, mediaType, notifier)
            false -> KIMCoreUploader(msgId, reqId, mediaType, notifier)
        }
    }

}
