/*
 * Upload callback contract; progress reporting is optional and ignored by default.
 */
package com.cydelix.media.fs

interface FsUploadListener {

    fun onSuccess(taskId: Long, downloadUrl: String)

    fun onFailure(errorCode: Int, msg: String)

    fun onProgress(taskId: Long, percent: Int) {}
}
