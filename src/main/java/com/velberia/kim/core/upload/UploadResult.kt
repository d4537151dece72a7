/*
 * Holds the store key returned by an IUploader.upload call.
 */
package com.velberia.kim.core.upload

class UploadResult(
    val storeKey: String
)
