/*
 * Uploads a file over HTTP in two phases: it first asks KIMService for storage units, blocking on
 * a latch until the asynchronous callback answers, then sends the file to the first unit with a
 * blocking OkHttp call. The live Call sits in a field, so both cancel(), which may run on another
 * thread, and the progress listener can abort it. A failed apply becomes a JobError. A non-success
 * response body is parsed into CommonErrorException. Any failure seen while the job is cancelled
 * surfaces as JobCanceled. On success the result carries the unit's storeKey.
 */
package com.velberia.kim.core.upload.http

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.jobs.error.JobError
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonErrorException
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.StoreUnits
import com.velberia.kim.core.upload.BaseUploader
import com.velberia.kim.core.upload.IUploader
import com.velberia.kim.core.upload.UploadResult
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMMediaUtil
import com.norvavio.woa.lib.jobmanager.JobCanceled
import com.norvavio.woa.lib.wlog.WLog
import okhttp3.Call
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Desc:KIM http方式上传文件
 */
internal class KIMCoreUploader(
    msgId: String,
    reqId: String,
    mediaType: String,
    notifier: IUploader.Notifier
) :
    BaseUploader(msgId, reqId, mediaType, notifier) {
    /**
     * Holds the request only once the apply phase has finished; until then it is null and cancel()
     * can only cancel the base uploader.
     */
    private var call: Call? = null

    @Throws(JobError::class, JobCanceled::class, InterruptedException::class)
    override fun upload(file: File): UploadResult {
        val fileSize = file.length()
        WLog.info(TAG, "req:$reqId file size:$fileSize")
        // Turns the callback-based uploadApply into a blocking step; onError or onResult must
        // count it down, or await() below waits until the thread is interrupted.
        val countDownLatch = CountDownLatch(1)

        // One-element arrays let the anonymous callback store its outcome for this method to read
        // after the latch opens.
        val temp = arrayOfNulls<StoreUnits>(1)
        val results =
            arrayOfNulls<CommonResult>(1)
        val msg =
            CoreDatabase.getInstance(KIMDependencies.getContext()).msgDao()
                .findByMsgId(msgId)
        val fileName = getFileName(msg)
        val fileExtension = KIMMediaUtil.getFileExtension(fileName)
        // The apply flag is true only when the stored message has type 1; a missing message gives
        // false.
        val for_wps_docs = msg?.msgType == 1
        KIMService.getInstance()
            .uploadApply(
                fileSize.toInt(),
                mediaType,
                fileExtension,
                fileName,
                for_wps_docs,
                object : KIMService.InvokeCallback<StoreUnits> {
                    override fun onError(error: CommonResult) {
                        WLog.info(TAG, "onError:$error")
                        results[0] = error
                        countDownLatch.countDown()
                    }

                    override fun onResult(result: StoreUnits) {
                        temp[0] = result
                        countDownLatch.countDown()
                    }
                })

        countDownLatch.await()
        val error = results[0]
        if (error != null) {
            throw JobError.fromCommonResult(error)
        }
        // If the callback left neither an error nor units, the method fails with a store unit
        // error instead of continuing.
        val storeUnits = temp[0] ?: throw JobError.storeUnitError()

        val storeUnitList = storeUnits.storeUnitList
        if (storeUnitList.isNullOrEmpty()) {
            WLog.info(TAG, "onRun FetchUploadUrlJob error, can't find StoreUnits")
            throw JobError.storeUnitError()
        }
        // Only the first unit is used, even when the server returns several.
        val storeUnit = storeUnitList[0]
        try {
            call = KIMService.getInstance()
                .uploadFile(
                    storeUnit,
                    file
                ) { bytesWritten, contentLength, useTotal ->
                    notifier.onProgress(if (useTotal) contentLength else bytesWritten, useTotal)
                    // Checking the call's own cancelled state stops cancel() from being repeated
                    // on every progress tick.
                    if (isCanceled() && call?.isCanceled() == false) {
                        // 如果job被取消，则取消http请求
                        call?.cancel()
                    }
                }
            // Blocks until a response or failure arrives; a cancel from either path makes it
            // throw, and the catch below maps that to JobCanceled.
            val execute = call!!.execute()
            if (execute.isSuccessful) {
                WLog.info(TAG, "onRun response success:")
                execute.close()
                return UploadResult(storeUnit.storeKey)
            } else {
                if (!isCanceled()) {
                    WLog.info(TAG, "onRun response error")
                    // The body is read before close(), because closing the response releases it.
                    val string = execute.body?.string()
                    execute.close()
                    throw parseError(string)
                } else {
                    execute.close()
                    WLog.info(TAG, "onRun canceled~")
                    // job取消抛出JobCanceled
                    throw JobCanceled()
                }
            }
        } catch (e: Exception) {
            // Cancellation wins over every other exception, including the CommonErrorException and
            // JobCanceled thrown inside the try.
            if (isCanceled()) {
                WLog.info(TAG, "onRun canceled~")
                // job取消抛出JobCanceled
                throw JobCanceled()
            }
            // Only CommonErrorException passes through, keeping the server's code and message;
            // anything else, including a JobError from parseError, becomes a generic network
            // error.
            if (e is CommonErrorException) {
                throw e
            }
            WLog.info(TAG, "onRun exception:" + e.message)
            throw JobError.networkError()
        }
    }

    /**
     * Runs the base cancellation, then aborts the in-flight call if there is one that is not
     * already cancelled, which unblocks execute() in upload.
     */
    override fun cancel() {
        super.cancel()
        if (call?.isCanceled() == false) {
            call?.cancel()
        }
    }

    /**
     * Parses the body as CommonResult JSON, with "Unknown" standing in for a missing result code;
     * when fromJson returns null, a network error is returned instead.
     */
    private fun parseError(string: String?): Exception {
        val result = KIMJsonUtil.fromJson(string, CommonResult::class.java)
        return result?.let {
            val errorCode = it.result ?: "Unknown"
            val msg = it.msg
            CommonErrorException(errorCode, msg)
        }
            ?: JobError.networkError()
    }

    companion object {
        private const val TAG = "KIMCoreUploader"
    }
}
