package com.velberia.kim.core.jobs.transmission

/** Upload progress of a request body: bytes written so far (or of the last chunk), the total, and whether it is done. */
fun interface ProgressRequestCallback {
    fun onProgress(bytesWritten: Long, contentLength: Long, isDone: Boolean)
}
