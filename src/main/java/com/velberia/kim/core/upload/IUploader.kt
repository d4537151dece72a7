/*
 * Contract for a blocking file upload that reports byte progress through a Notifier and returns an
 * UploadResult.
 */
package com.velberia.kim.core.upload

import androidx.annotation.WorkerThread
import com.velberia.kim.core.jobs.error.JobError
import com.norvavio.woa.lib.jobmanager.JobCanceled
import java.io.File
import java.io.IOException

interface IUploader {

    interface Notifier {
        /**
         * 上报上传进度
         * @param progress 当前上传总字节数
         * @param finished 是否结束
         */
        fun onProgress(progress: Long, finished: Boolean)
    }

    /**
     * Runs on a worker thread and may return null.
     */
    @WorkerThread
    @Throws(JobError::class, JobCanceled::class, IOException::class, InterruptedException::class)
    fun upload(file: File): UploadResult?
}
