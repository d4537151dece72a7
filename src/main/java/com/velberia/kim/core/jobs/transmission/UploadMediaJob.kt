/*
 * Runs one media file upload as a job. The public constructor builds the job parameters, and the
 * uploader from the factory reports progress through updateProgress; onRun performs the upload and
 * records its result. onAdded inserts an upload status row with zero bytes, which the throttled
 * progress path later updates and reads back to compute a percentage that goes to the job callback
 * and the message status. writeToData and the Data constructor persist and restore the same six
 * fields under matching keys. onFailure maps failures to callback errors, and onCancel stops the
 * uploader.
 */
package com.velberia.kim.core.jobs.transmission

import android.text.TextUtils
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.client.SendStatusManager
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.MediaUploadUrlEntity
import com.velberia.kim.core.db.entity.UploadStatusEntity
import com.velberia.kim.core.jobs.BaseJob
import com.velberia.kim.core.jobs.error.JobError
import com.velberia.kim.core.service.http.CommonErrorException
import com.velberia.kim.core.upload.BaseUploader
import com.velberia.kim.core.upload.IUploader
import com.velberia.kim.core.upload.UploadFactory
import com.velberia.kim.core.upload.UploadResult
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.velberia.kim.core.utils.concurrent.MarkableThreadPoolExecutor
import com.norvavio.woa.lib.jobmanager.CommonResult
import com.norvavio.woa.lib.jobmanager.Data
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobCanceled
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

open class UploadMediaJob : BaseJob {
    private var mediaLocalPath: String
    /**
     * Minimum milliseconds between throttled progress writes; both constructors replace any value
     * at or below zero with 1000.
     */
    private var refreshInterval: Int
    private var msgId: String?
    private var requestId: String
    private var sourceSize = 0L
    private var sourceType: String
    /**
     * Time of the last progress write; starting at -1 makes the first report always pass the
     * interval check.
     */
    private var lastUpdateTime = -1L
    /**
     * Nullable as returned by the factory; onRun dereferences it with !!, while onCancel tolerates
     * null.
     */
    private val uploader: BaseUploader?

    class Factory : Job.Factory<UploadMediaJob> {
        override fun create(parameters: Job.Parameters, data: Data): UploadMediaJob {
            return UploadMediaJob(parameters, data)
        }
    }

    /**
     * Builds parameters with a queue named after the request id, a one-day lifespan, up to five
     * attempts, memory-only storage, and the RetryWhenWsConnectedConstraint constraint.
     */
    constructor(
        msgId: String?,
        reqId: String,
        fileSize: Long,
        sourceType: String,
        localPath: String,
        refreshTime: Int
    ) : this(
        Job.Parameters.Builder()
            .addConstraint("RetryWhenWsConnectedConstraint")
            .setQueue("${reqId}")
            .setLifespan(TimeUnit.DAYS.toMillis(1))
            .setMaxAttempts(5)
            .setMemoryOnly(true)
            .build(), msgId, reqId, fileSize, sourceType, localPath, refreshTime
    )

    protected constructor(
        parameters: Job.Parameters,
        msgId: String?,
        reqId: String,
        fileSize: Long,
        sourceType: String,
        localPath: String,
        refreshTime: Int
    ) : super(parameters) {
        // A null message id becomes an empty string, so the later !! uses on msgId cannot fail.
        this.msgId = msgId ?: ""
        this.requestId = reqId
        mediaLocalPath = localPath
        this.refreshInterval = refreshTime
        this.sourceSize = fileSize
        this.sourceType = sourceType
        if (refreshInterval <= 0) {
            refreshInterval = 1000
        }
        // The notifier routes every uploader progress report into updateProgress.
        uploader = UploadFactory.instance.createUploader(
            this.msgId!!,
            reqId,
            sourceType,
            object : IUploader.Notifier {
                override fun onProgress(uploadSize: Long, isFinish: Boolean) {
                    updateProgress(uploadSize, isFinish)
                }
            }
        )
    }

    /**
     * Restores a job from the keys written by writeToData; the !! reads throw if req_id,
     * media_local_path or source_type is absent.
     */
    protected constructor(parameters: Job.Parameters, data: Data) : super(
        parameters,
        data
    ) {
        requestId = data.getString("req_id")!!
        mediaLocalPath = data.getString("media_local_path")!!
        refreshInterval = data.getInt("refresh_time")
        msgId = data.getString("msg_id")
        // Null and empty both normalize to an empty string, matching the other constructor.
        if (msgId.isNullOrEmpty()) {
            msgId = ""
        }
        sourceSize = data.getLong("source_size")
        sourceType = data.getString("source_type")!!
        if (refreshInterval <= 0) {
            refreshInterval = 1000
        }
        uploader = UploadFactory.instance.createUploader(
            msgId!!,
            requestId,
            sourceType,
            object : IUploader.Notifier {
                override fun onProgress(uploadSize: Long, isFinish: Boolean) =
                    updateProgress(uploadSize, isFinish)
            }
        )
    }

    /**
     * These keys must stay identical to those read in the Data constructor, or restoring the job
     * fails.
     */
    override fun writeToData(serializeDataBuild: Data.Builder) {
        serializeDataBuild.putString("req_id", requestId)
            .putString("media_local_path", mediaLocalPath)
            .putInt("refresh_time", refreshInterval)
            .putString("msg_id", msgId)
            .putLong("source_size", sourceSize)
            .putString("source_type", sourceType)
    }

    override fun getFactoryKey(): String {
        return "UploadMediaJob"
    }

    /**
     * Seeds the status row with zero uploaded bytes; updateProgress later overwrites the size by
     * request id.
     */
    override fun onAdded() {
        val daoAccess = CoreDatabase.getInstance(KIMDependencies.getContext())
        daoAccess.uploadStatusDao()
            .insert(UploadStatusEntity(msgId, requestId, mediaLocalPath, sourceSize, 0))
    }

    override fun onRun() {
        logInfo(TAG, "onRun begin sourceType:${sourceType}")
        val file = File(mediaLocalPath)
        // A missing file ends the run with a network error before any upload is attempted.
        if (!file.exists()) {
            logInfo(TAG, "onRun localPath:${mediaLocalPath} no exists")
            throw JobError.networkError()
        }

        logInfo(TAG, "req:${requestId} file localPath:${mediaLocalPath}")
        var result: UploadResult? = null
        var e: Exception? = null
        // A caught exception is rethrown unchanged, unless the job was canceled meanwhile; then
        // JobCanceled is thrown instead, so the failure surfaces as a cancellation.
        try {
            result = uploader!!.upload(file)
        } catch (ex: Exception) {
            e = ex
            if (isCanceled) {
                throw JobCanceled()
            }
        }
        if (e != null) {
            throw e
        }

        // A result without a store key counts as a failure even when upload returned normally.
        if (result == null || TextUtils.isEmpty(result.storeKey)) {
            throw JobError.unknownError()
        }


        val daoAccess = CoreDatabase.getInstance(KIMDependencies.getContext())
        // The whole upload result is stored as JSON, keyed by request and message id, before the
        // callback is told of success.
        daoAccess.mediaUploadUrlDao().insert(MediaUploadUrlEntity().apply {
            requestId = this@UploadMediaJob.requestId
            msgId = this@UploadMediaJob.msgId!!
            content = KIMJsonUtil.toJson(result)
        })

        val uploadModel = UploadModel()
        uploadModel.store = ""
        uploadModel.storeKey = result.storeKey
        jobCallback?.onSuss(uploadModel)
        logInfo(TAG, "onRun end sourceType:${sourceType}")
    }

    override fun onShouldRetry(e: Exception): Boolean {
        return false
    }

    /**
     * Stops the in-flight upload; if upload then throws, onRun turns that into JobCanceled.
     */
    override fun onCancel() {
        uploader?.cancel()
        logInfo(TAG, "onCanceled")
    }

    /**
     * Maps the failure to a CommonResult. A JobError uses its message for both fields, a
     * CommonErrorException carries its result and message, and anything else becomes an unknown
     * error. Nothing is reported when no callback is set.
     */
    override fun onFailure(throwable: Throwable) {
        val isRetry = throwable is Exception && onShouldRetry(throwable)
        if (isRetry && jobCallback != null) {
            jobCallback?.onCancel()
        } else if (jobCallback != null) {
            when (throwable) {
                is JobError -> jobCallback?.onError(
                    CommonResult(
                        throwable.message,
                        throwable.message
                    )
                )

                is CommonErrorException -> jobCallback!!.onError(
                    CommonResult(
                        throwable.result,
                        throwable.message
                    )
                )

                else -> jobCallback!!.onError(CommonResult.unknownError())
            }
        }
    }

    /**
     * Posts the work to the small executor, so the database writes run there rather than on the
     * uploader's thread; if no executor exists, the report is dropped.
     */
    private fun updateProgress(uploadSize: Long, isFinish: Boolean) {
        val executor: MarkableThreadPoolExecutor? =
            KIMThreadManager.getInstance().smallExecutor
        executor?.post("updateProgress") {
            val currentTime = System.currentTimeMillis()
            // Throttle: with refreshInterval 1000 and the last write at 5000 ms, a report at 5800
            // is skipped and one at 6100 is written; a finishing report is always written.
            if (isFinish || abs(currentTime - lastUpdateTime) > refreshInterval) {
                val daoAccess = CoreDatabase.getInstance(KIMDependencies.getContext())
                // Clamps the reported bytes to the known file size so the stored value never
                // exceeds it.
                val fileSize = uploadSize.coerceAtMost(sourceSize)
                daoAccess.uploadStatusDao().updateUploadedSize(requestId, fileSize)
                // The DAO's fraction is scaled and truncated; for example, 0.456 becomes 45.
                val progress = (daoAccess.uploadStatusDao()
                    .getUploadProgress(msgId) * 100).toInt()
                jobCallback?.onProgress(progress)
                updateMessageProgress(progress)
                // Set only after a write, so skipped reports do not push back the next allowed
                // write.
                lastUpdateTime = currentTime
            }
        }
    }

    /**
     * Does nothing once canceled or when no message matches msgId. Otherwise it writes the
     * percentage to the message status row and dispatches the refreshed status through
     * SendStatusManager.
     */
    private fun updateMessageProgress(progress: Int) {
        if (isCanceled) {
            return
        }
        val msgDao = CoreDatabase.getInstance(KIMDependencies.getContext()).msgDao()
        val msgEntity = msgDao.getByMsgId(msgId!!)
        msgEntity?.let {
            val daoAccess = CoreDatabase.getInstance(KIMDependencies.getContext())
            daoAccess.msgStatusDao()
                .updateProgress(it.id, progress)
            val msgStatus = daoAccess.msgStatusDao().getByMsgId(it.id)
            msgStatus?.let {
                SendStatusManager.getInstance().dispatchStatus(it)
            }
        }
    }

    companion object {
        private const val TAG = "UploadMediaJob"
    }

}
