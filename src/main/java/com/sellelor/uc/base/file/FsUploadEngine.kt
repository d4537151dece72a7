/*
 * Uploads a local file to a file server in two HTTP steps and reports progress and outcome through
 * callbacks. upload checks its arguments, assigns a task id and starts a coroutine in
 * FsEngine.scope that waits on a semaphore sized by init, runs doUpload, then frees the permit and
 * drops its entry from tasks. doUpload hashes the file and asks the check endpoint whether the
 * server already has it or how many bytes it holds, then streams the remaining bytes after a
 * form-style prefix to the upload endpoint. init must run before the first upload's coroutine
 * starts, because the semaphore is lateinit; cancelUpload, cancelAll and isFileUploading all use
 * the same tasks map.
 */
package com.sellelor.uc.base.file

import android.content.ContentValues
import com.sellelor.uc.base.file.util.LogUtil
import java.io.File
import java.io.FileInputStream
import java.net.URI
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink

object FsUploadEngine {

    private const val TAG = "FsUploadEngine"

    // Values of the X-Tang-Result header
    private const val TANG_RESULT_OK = 0
    private const val TANG_RESULT_FAIL = 1

    // Response headers
    private const val X_TANG_RESULT = "X-Tang-Result"
    private const val X_TANG_ERROR_CODE = "X-Tang-Error-Code"
    private const val X_TANG_FILE_ID = "X-Tang-File-Id"
    private const val X_TANG_FILE_MP4_ID = "X-Tang-File-Mp4-Id"
    private const val X_TANG_FILE_THUMB_ID = "X-Tang-File-Thumbnail-Id"
    private const val X_TANG_FILE_OFFSET = "X-Tang-File-Offset"

    // isFileUploading key
    private const val FILE_KEY_FILE_ISUPLOAD = "file_is_upload"

    /**
     * Ids start at 1, so a returned task id of 0 only ever marks a rejected call.
     */
    private val taskIdGen = AtomicLong(1)
    /**
     * Holds each job from launch until its coroutine finishes or cancelUpload or cancelAll removes
     * it.
     */
    private val tasks = ConcurrentHashMap<Long, Job>()
    private var maxConcurrent = 1
    private lateinit var semaphore: Semaphore

    /**
     * A count of zero or less falls back to 1, so init(0) allows one upload at a time.
     */
    fun init(maxUploadCount: Int) {
        maxConcurrent = if (maxUploadCount <= 0) 1 else maxUploadCount
        semaphore = Semaphore(maxConcurrent)
    }

    /**
     * Returns at once with error_code and task_id as strings; the transfer runs asynchronously and
     * its result arrives only through fireCallback. An empty URL or path gives error_code "11" and
     * task_id "0" and starts nothing.
     */
    fun upload(
        serverURL: String,
        localFilePath: String,
        userID: Long,
        sessionID: String,
        appId: Int,
        convertType: Int,
        convertSize: Int,
        callback: FileTransportFS.FSUploadCallBack?,
        callbackEx: FileTransportFS.FSUploadCallBack_Ex? = null,
        useCdn: Boolean = false,
        cdnTime: Long = 0,
        cdnSign: String = ""
    ): ContentValues {
        val result = ContentValues()
        if (serverURL.isEmpty() || localFilePath.isEmpty()) {
            result.put("error_code", "11")
            result.put("task_id", "0")
            return result
        }

        val taskId = taskIdGen.getAndIncrement()
        // LAZY start puts the job into tasks before it can run; otherwise a job that ended quickly
        // could call tasks.remove before the put and leave a finished entry behind.
        val job = FsEngine.scope.launch(start = CoroutineStart.LAZY) {
            // This is a blocking java.util.concurrent Semaphore, so a waiting task holds a
            // dispatcher thread rather than suspending, and a cancel while waiting takes effect
            // only after the permit is granted.
            semaphore.acquire()
            try {
                // Throws CancellationException if the job was cancelled while it waited; the
                // finally block still returns the permit.
                ensureActive()
                doUpload(taskId, serverURL, localFilePath, userID, sessionID,
                    appId, convertType, convertSize, callback, callbackEx,
                    useCdn, cdnTime, cdnSign)
            } finally {
                semaphore.release()
                tasks.remove(taskId)
            }
        }
        tasks[taskId] = job
        job.start()

        result.put("error_code", "0")
        result.put("task_id", taskId.toString())
        return result
    }

    private suspend fun doUpload(
        taskId: Long,
        serverURL: String,
        localFilePath: String,
        userID: Long,
        sessionID: String,
        appId: Int,
        convertType: Int,
        convertSize: Int,
        callback: FileTransportFS.FSUploadCallBack?,
        callbackEx: FileTransportFS.FSUploadCallBack_Ex?,
        useCdn: Boolean,
        cdnTime: Long,
        cdnSign: String
    ) {
        val file = File(localFilePath)
        // On failure, the percent argument of the callback carries an error code: 1 here, 33 for
        // HTTP or connection errors, or the server's code.
        if (!file.exists() || file.length() == 0L) {
            LogUtil.e(TAG, "upload file not found or empty: %s, taskId=%d", localFilePath, taskId)
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, 1, "", "", "")
            return
        }

        val md5 = computeMd5(file)
        if (md5 == null) {
            LogUtil.e(TAG, "md5 compute failed, taskId=%d", taskId)
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, 1, "", "", "")
            return
        }

        // The length is used as Int for the len and off fields, the offset check and the progress
        // math.
        val fileLen = file.length().toInt()
        val uri = URI(serverURL)
        val hdPath = uri.path ?: "/"
        val siteStr = FsEngine.siteId.toString()
        val userIdStr = userID.toString()
        val appIdStr = appId.toString()
        val encodedName = URLEncoder.encode(file.name, "UTF-8")

        // --- Step 1: Check if already uploaded ---
        val chkPath = buildCheckPath(hdPath, useCdn)
        val chkParams = buildCheckQuery(appIdStr, userIdStr, sessionID, siteStr,
            encodedName, md5, fileLen, convertType, convertSize, useCdn, cdnTime)
        val chkUrl = "${uri.scheme}://${uri.authority}$chkPath?$chkParams"

        val chkResponse: Response = try {
            val chkRequest = Request.Builder()
                .url(chkUrl)
                .get()
                .build()
            FsHttpClient.client.newCall(chkRequest).execute()
        } catch (e: Exception) {
            LogUtil.e(TAG, "chk connect failed: %s, taskId=%d", e.message, taskId)
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, 33, "", "", "")
            return
        }

        if (!chkResponse.isSuccessful) {
            LogUtil.e(TAG, "chk http error: %d, taskId=%d", chkResponse.code, taskId)
            chkResponse.close()
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, 33, "", "", "")
            return
        }

        // A missing or non-numeric X-Tang-Result header counts as failure.
        val chkResult = chkResponse.header(X_TANG_RESULT)?.toIntOrNull() ?: TANG_RESULT_FAIL
        val chkFid = chkResponse.header(X_TANG_FILE_ID).orEmpty()
        // convertType 1 reads the thumbnail id; any other value reads the MP4 id.
        val chkCvtFid = if (convertType == 1) {
            chkResponse.header(X_TANG_FILE_THUMB_ID).orEmpty()
        } else {
            chkResponse.header(X_TANG_FILE_MP4_ID).orEmpty()
        }
        // The offset is how many bytes the server already holds, so the upload can resume from
        // there.
        var chkOffset = chkResponse.header(X_TANG_FILE_OFFSET)?.toIntOrNull() ?: 0
        // A Cookie header from the check response is sent again on the upload request.
        val cookie = chkResponse.header("Cookie").orEmpty()
        chkResponse.close()

        if (chkResult == TANG_RESULT_FAIL) {
            // Uses the server's error code and falls back to 1 when the header is missing.
            val errCode = (chkResponse.header(X_TANG_ERROR_CODE)?.toIntOrNull()) ?: 1
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, errCode, "", "", "")
            return
        }

        // A non-empty file id means the server already has this content, so success is reported at
        // 100 without sending any data. With CDN the raw fid is passed as the download URL.
        if (chkFid.isNotEmpty()) {
            LogUtil.i(TAG, "file already uploaded, fid=%s, taskId=%d", chkFid, taskId)
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                0, 100,
                if (useCdn) chkFid else makeDownloadUrl(serverURL, chkFid),
                makeDownloadUrl(serverURL, chkCvtFid),
                chkFid)
            return
        }

        // An offset past the end restarts from 0; e.g. offset 5000 on a 4000-byte file sends all
        // 4000 bytes.
        if (chkOffset > fileLen) chkOffset = 0

        // --- Step 2: Upload file data ---
        val upPath = buildUploadPath(hdPath, useCdn)
        val upUrl = "${uri.scheme}://${uri.authority}$upPath"
        // The prefix ends with "data=", so the raw file bytes follow it directly in the body.
        val bodyHeader = buildUploadBodyPrefix(appIdStr, userIdStr, siteStr,
            encodedName, md5, fileLen, chkOffset, convertType, convertSize,
            useCdn, cdnTime, cdnSign)

        val reqBuilder = Request.Builder()
            .url(upUrl)
        if (cookie.isNotEmpty()) {
            reqBuilder.header("Cookie", cookie)
        }

        // Remaining file bytes plus the prefix length; e.g. fileLen 10000, offset 4000 and a
        // 120-character prefix give 6120.
        val totalBytes = (fileLen - chkOffset).toLong() + bodyHeader.length
        // Last reported progress, kept across repeated writes of the body
        var lastPercent = -1
        // The job is captured here because writeTo is not a suspend function and cannot read
        // coroutineContext.
        val uploadJob = coroutineContext[Job]

        // With a null content type, the body adds no Content-Type header.
        val requestBody = object : RequestBody() {
            override fun contentType(): MediaType? = null
            override fun contentLength(): Long = totalBytes
            override fun writeTo(sink: BufferedSink) {
                // Write body header
                sink.write(bodyHeader.toByteArray(Charsets.UTF_8))

                // Write file data
                val fis = FileInputStream(file)
                // The bytes before the offset are skipped, so only the part the server lacks is
                // sent.
                fis.use { stream ->
                    stream.skip(chkOffset.toLong())
                    val buffer = ByteArray(32 * 1024)
                    // The count starts at the offset, so progress is measured against the whole
                    // file, not only the part being sent.
                    var totalWritten = chkOffset.toLong()

                    while (true) {
                        // Checks the shared engine scope and this upload's job. When either stops,
                        // the body ends short of contentLength.
                        if (!FsEngine.scope.isActive || uploadJob?.isActive == false) break
                        val len = stream.read(buffer)
                        if (len == -1) break
                        sink.write(buffer, 0, len)
                        totalWritten += len

                        // Progress is scaled to 99 so that 100 is only reported after the server
                        // confirms; e.g. 5000 of 10000 bytes gives 49.
                        val percent = (totalWritten.toDouble() / fileLen * 99).toInt()
                            .coerceIn(0, 99)
                        if (percent != lastPercent) {
                            lastPercent = percent
                            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                                0, percent,
                                "", "", "")
                        }
                    }
                }
            }
        }

        // execute blocks until the response arrives; exceptions raised in writeTo while streaming
        // also land here and are reported as 33.
        val upResponse: Response = try {
            val request = reqBuilder.post(requestBody).build()
            FsHttpClient.client.newCall(request).execute()
        } catch (e: Exception) {
            LogUtil.e(TAG, "upload write failed: %s, taskId=%d", e.message, taskId)
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, 33, "", "", "")
            return
        }

        // Any status outside the 2xx range is reported as error 33.
        if (!upResponse.isSuccessful &&
            upResponse.code != 201) {
            LogUtil.e(TAG, "upload http error: %d, taskId=%d", upResponse.code, taskId)
            upResponse.close()
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, 33, "", "", "")
            return
        }

        val upResult = upResponse.header(X_TANG_RESULT)?.toIntOrNull() ?: TANG_RESULT_FAIL
        val upFid = upResponse.header(X_TANG_FILE_ID).orEmpty()
        val upCvtFid = if (convertType == 1) {
            upResponse.header(X_TANG_FILE_THUMB_ID).orEmpty()
        } else {
            upResponse.header(X_TANG_FILE_MP4_ID).orEmpty()
        }
        val upErrCode = (upResponse.header(X_TANG_ERROR_CODE)?.toIntOrNull()) ?: 1
        upResponse.close()

        // Any result other than 0 fails with the server's error code, which defaults to 1.
        if (upResult != TANG_RESULT_OK) {
            fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
                1, upErrCode, "", "", "")
            return
        }

        fireCallback(callback, callbackEx, taskId, serverURL, localFilePath,
            0, 100,
            if (useCdn) upFid else makeDownloadUrl(serverURL, upFid),
            makeDownloadUrl(serverURL, upCvtFid),
            upFid)
    }

    /**
     * Delivers through callbackEx first, then callback, and otherwise through the static
     * FileTransportFS.fsUploadCallBack, which receives the fid only when it is non-empty. result
     * is 0 for progress or success and 1 for failure.
     */
    private fun fireCallback(
        callback: FileTransportFS.FSUploadCallBack?,
        callbackEx: FileTransportFS.FSUploadCallBack_Ex?,
        taskId: Long,
        serverURL: String,
        localFilePath: String,
        result: Int,
        percent: Int,
        downURL: String,
        cvtDownloadURL: String,
        fid: String
    ) {
        if (callbackEx != null) {
            callbackEx.callBack(taskId, serverURL, localFilePath, result, percent,
                downURL, cvtDownloadURL, fid)
        } else if (callback != null) {
            callback.callBack(taskId, serverURL, localFilePath, result, percent,
                downURL, cvtDownloadURL)
        } else if (fid.isNotEmpty()) {
            FileTransportFS.fsUploadCallBack(taskId, serverURL, localFilePath, result, percent,
                downURL, cvtDownloadURL, fid)
        } else {
            FileTransportFS.fsUploadCallBack(taskId, serverURL, localFilePath, result, percent,
                downURL, cvtDownloadURL)
        }
    }

    /**
     * E.g. "/x/ucfserver" with CDN becomes "/x/ucfserver/hdchk_cdn".
     */
    private fun buildCheckPath(hdPath: String, useCdn: Boolean): String {
        val suffix = if (useCdn) "hdchk_cdn" else "hdchk"
        return normalizePath(hdPath) + suffix
    }

    private fun buildUploadPath(hdPath: String, useCdn: Boolean): String {
        val suffix = if (useCdn) "hdup_cdn" else "hdup"
        return normalizePath(hdPath) + suffix
    }

    /**
     * Values are appended unencoded; only the name arrives already URL-encoded from doUpload. The
     * session goes in k, and cov/tnw appear only when convertType is non-zero.
     */
    private fun buildCheckQuery(
        appId: String, userId: String, session: String, site: String,
        name: String, md5: String, len: Int,
        convertType: Int, convertSize: Int, useCdn: Boolean, cdnTime: Long
    ): String {
        val sb = StringBuilder()
        sb.append("a=").append(appId)
        sb.append("&u=").append(userId)
        sb.append("&k=").append(session)
        sb.append("&sid=").append(site)
        if (useCdn) {
            sb.append("&cdn=1")
            sb.append("&ts=").append(cdnTime)
        }
        sb.append("&nam=").append(name)
        sb.append("&md5=").append(md5)
        sb.append("&len=").append(len)
        if (convertType != 0) {
            sb.append("&cov=1")
            sb.append("&tnw=").append(convertSize)
        }
        return sb.toString()
    }

    /**
     * Like the check query but without the session, plus the resume offset and, under CDN, the
     * signature. It is written as the start of the POST body rather than as a query.
     */
    private fun buildUploadBodyPrefix(
        appId: String, userId: String, site: String,
        name: String, md5: String, len: Int, offset: Int,
        convertType: Int, convertSize: Int, useCdn: Boolean,
        cdnTime: Long, cdnSign: String
    ): String {
        val sb = StringBuilder()
        sb.append("a=").append(appId)
        sb.append("&u=").append(userId)
        sb.append("&sid=").append(site)
        if (useCdn) {
            sb.append("&ts=").append(cdnTime)
            sb.append("&sign=").append(cdnSign)
        }
        sb.append("&nam=").append(name)
        sb.append("&md5=").append(md5)
        sb.append("&len=").append(len)
        sb.append("&off=").append(offset)
        if (convertType != 0) {
            sb.append("&cov=1")
            sb.append("&tnw=").append(convertSize)
        }
        sb.append("&data=")
        return sb.toString()
    }

    /**
     * Adds one trailing slash so a suffix can be appended directly; a path that already ends in
     * "/" is left as it is.
     */
    private fun normalizePath(path: String): String =
        if (path.endsWith("/")) {
            path
        } else {
            "$path/"
        }

    @JvmStatic
    fun makeDownloadUrl(serverURL: String, fid: String): String {
        if (fid.isEmpty()) return ""
        try {
            val uri = URI(serverURL)
            val path = uri.path ?: "/"
            val pos = path.indexOf("ucfserver")
            val base = if (pos >= 0) {
                path.substring(0, pos + 9)
            } else {
                ""
            }
            return "${uri.scheme}://${uri.authority}$base/hddown?fid=$fid"
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Reads the file in 512 KB chunks and returns 32 lowercase hex characters, or null on any read
     * or digest error.
     */
    private fun computeMd5(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { stream ->
                val buffer = ByteArray(512 * 1024)
                var len: Int
                while (true) {
                    len = stream.read(buffer)
                    if (len == -1) {
                        break
                    }
                    digest.update(buffer, 0, len)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns 0 when a queued or running task was found and cancelled, and 1 when the id is
     * unknown or already finished. A running transfer stops at its body loop's next isActive
     * check.
     */
    fun cancelUpload(taskId: Long): Long {
        val job = tasks.remove(taskId)
        if (job != null) {
            job.cancel()
            return 0
        }
        return 1
    }

    /**
     * Cancels every tracked job and empties the map; each coroutine's own finally then releases
     * its permit.
     */
    fun cancelAll() {
        tasks.values.forEach { it.cancel() }
        tasks.clear()
    }

    /**
     * An active job is one waiting for a permit or transferring, so a queued upload also reads
     * "true"; error_code is always "0".
     */
    fun isFileUploading(taskId: Long): ContentValues {
        val result = ContentValues()
        val job = tasks[taskId]
        val uploading = (job != null && job.isActive)
        result.put("error_code", "0")
        result.put(FILE_KEY_FILE_ISUPLOAD, uploading.toString())
        return result
    }
}
