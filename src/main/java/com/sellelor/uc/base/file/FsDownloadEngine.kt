/*
 * Runs HTTP file downloads as coroutines on the shared engine scope. A semaphore caps how many run
 * at once, and a map from numeric task id to job backs cancellation and status queries. download()
 * checks its input, assigns an id, registers the job and starts it. The job waits for a permit,
 * then doDownload() skips, resumes or restarts the file, streams it to disk with progress
 * callbacks, and checks the MD5 at the end. init() must run before download(), and FsEngine.scope
 * must already exist, since both are lateinit.
 */
package com.sellelor.uc.base.file

import android.content.ContentValues
import com.sellelor.uc.base.file.util.LogUtil
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext

/**
 * 文件下载引擎，支持最大并发数控制和断点续传。
 */
object FsDownloadEngine {


    private const val FILE_KEY_FILE_ISDOWNLOAD: String = "file_is_download"

    private val TAG = "FsDownloadEngine"

    /**
     * Permit count for the semaphore; init() turns zero or negative values into 1, so init(0) and
     * init(-3) both allow one download at a time.
     */
    private var maxConcurrent = 1
    internal lateinit var semaphore: Semaphore
    /**
     * Ids start at 1 and only grow, so 0 never names a real task, and download() reports 0 on
     * invalid input.
     */
    private val taskIdGen = AtomicLong(1)
    /**
     * Each job removes its own entry in its finally block, and the cancel methods remove entries
     * too, so the map holds only jobs that have not finished.
     */
    internal val tasks = ConcurrentHashMap<Long, Job>()

    /**
     * 初始化下载引擎。
     * @param maxDownloadCount 最大并发下载数
     */
    fun init(maxDownloadCount: Int) {
        maxConcurrent = if (maxDownloadCount <= 0) 1 else maxDownloadCount
        semaphore = Semaphore(maxConcurrent)
    }

    /**
     * 取消所有下载任务。
     */
    fun cancelAll() {
        tasks.values.forEach { it.cancel() }
        // Jobs cancelled here still run their finally blocks, and their remove() on the already
        // cleared map is a no-op.
        tasks.clear()
    }

    /**
     * 取消指定下载任务。
     * @param taskId 任务ID
     * @return 0 成功，1 任务不存在
     */
    fun cancelDownload(taskId: Long): Long {
        // Returns 1 both for ids never issued and for tasks that already finished, because
        // finished jobs remove themselves from the map.
        val job = tasks.remove(taskId)
        return if (job != null) {
            job.cancel()
            0L
        } else {
            1L
        }
    }

    /**
     * 提交下载任务，支持断点续传。
     * @return ContentValues 包含 error_code(String) 和 task_id(String)
     */
    fun download(
        downURL: String,
        fileMD5: String?,
        localSavePath: String,
        callback: FileTransportFS.FSDownloadCallBack
    ): ContentValues {
        val values = ContentValues()

        // A rejected submission gets error_code 11 and task_id 0, with no job created and no
        // callback.
        if (downURL.isEmpty() || localSavePath.isEmpty()) {
            values.put("error_code", "11")
            values.put("task_id", "0")
            return values
        }

        val taskId = taskIdGen.getAndIncrement()
        // LAZY start lets the job go into tasks before it runs, so its finally-block remove()
        // cannot come before the insert and leave a stale entry.
        val job = FsEngine.scope.launch(start = CoroutineStart.LAZY) {
            // The blocking acquire() holds an IO thread until one of maxConcurrent permits frees,
            // so queued tasks occupy threads while they wait.
            semaphore.acquire()
            try {
                // A task cancelled while waiting for a permit stops here, before any network
                // request is made.
                ensureActive()
                doDownload(taskId, downURL, fileMD5, localSavePath, callback)
            } finally {
                semaphore.release()
                tasks.remove(taskId)
            }
        }
        tasks[taskId] = job
        job.start()

        values.put("error_code", "0")
        values.put("task_id", taskId.toString())
        return values
    }

    /**
     * 查询文件是否正在下载。
     */
    fun isFileDownloading(taskId: Long): ContentValues {
        val values = ContentValues()

        val job = tasks[taskId]
        // Unknown and finished ids both report false, and the flag is stored as the string true or
        // false.
        val isDownload = job != null && job.isActive

        values.put("error_code", "0")
        values.put(FILE_KEY_FILE_ISDOWNLOAD, isDownload.toString())
        return values
    }

    /**
     * Apart from progress updates, each outcome ends in one final callback. Success and an already
     * matching file report status 0 with 100. Connect, HTTP, empty-body and write errors report 1
     * with 33, and an MD5 mismatch reports 1 with 1. Cancellation returns with no final callback.
     */
    private suspend fun doDownload(
        taskId: Long,
        downURL: String,
        fileMD5: String?,
        localSavePath: String,
        callback: FileTransportFS.FSDownloadCallBack
    ) {
        val file = File(localSavePath)
        // 文件已存在且 MD5 匹配则跳过下载
        if (!fileMD5.isNullOrEmpty() && file.exists() && checkMd5(file, fileMD5)) {
            LogUtil.i(TAG, "file already downloaded, skip. taskId=%d", taskId)
            callback.callBack(taskId, downURL, localSavePath, 0, 100)
            return
        }

        // 断点续传：本地已有部分数据则从断点继续
        var existingBytes = if (file.exists()) file.length() else 0L

        // With 300 bytes already on disk the request asks for bytes=300-; a missing or empty file
        // sends no Range header.
        val request = Request.Builder()
            .url(downURL)
            .apply { if (existingBytes > 0) header("Range", "bytes=$existingBytes-") }
            .build()

        val response = try {
            FsHttpClient.client.newCall(request).execute()
        } catch (e: Exception) {
            LogUtil.e(TAG, "download connect failed: %s, taskId=%d", e.message, taskId)
            callback.callBack(taskId, downURL, localSavePath, 1, 33)
            return
        }

        // isSuccessful already covers 206, so only non-2xx codes fail here.
        if (!response.isSuccessful && response.code != 206) {
            LogUtil.e(TAG, "download http error: %d, taskId=%d", response.code, taskId)
            response.close()
            callback.callBack(taskId, downURL, localSavePath, 1, 33)
            return
        }

        // A full response restarts the file, so earlier local bytes no longer count.
        if (response.code != 206) existingBytes = 0L

        // 优先取 File-Length，其次取 Content-Length + existingBytes
        val totalSize = response.header("File-Length")?.toLongOrNull()
            ?: response.header("Content-Length")?.toLongOrNull()?.plus(existingBytes)
            ?: 0L

        val body = response.body
        if (body == null) {
            response.close()
            callback.callBack(taskId, downURL, localSavePath, 1, 33)
            return
        }

        try {
            file.parentFile?.mkdirs()
            // existingBytes is already 0 for non-206 replies, so only a 206 answer to a Range
            // request appends; a 200 truncates the file and rewrites it from the start.
            val append = existingBytes > 0 && response.code == 206
            FileOutputStream(file, append).use { fos ->
                val buffer = ByteArray(512 * 1024)
                var lastProgress = -1
                val stream = body.byteStream()
                // Stops once this task is cancelled; bytes already written stay on disk for
                // a later resume.
                while (coroutineContext.isActive) {
                    // read() blocks, so cancellation is noticed only between reads.
                    val len = stream.read(buffer)
                    if (len == -1) break
                    fos.write(buffer, 0, len)
                    // existingBytes now counts every byte on disk. A 1000-byte file with 500
                    // written gives (500/1000)*99 = 49.5, truncated to 49. An unknown total keeps
                    // progress at 0.
                    existingBytes += len

                    // 进度控制在 0-99，100 由最终结果通知
                    val progress = if (totalSize > 0) {
                        ((existingBytes.toDouble() / totalSize) * 99).toInt().coerceIn(0, 99)
                    } else 0

                    // A callback fires only when the integer percentage changes, so there are at
                    // most 100 progress callbacks rather than one per 512 KB read.
                    if (progress != lastProgress) {
                        callback.callBack(taskId, downURL, localSavePath, 0, progress)
                        lastProgress = progress
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "download write failed: %s, taskId=%d", e.message, taskId)
            callback.callBack(taskId, downURL, localSavePath, 1, 33)
            return
        } finally {
            body.close()
        }

        // A cancelled task leaves the loop early and returns here, skipping the MD5 check and the
        // final callback.
        if (!coroutineContext.isActive) return

        // 下载完成后校验 MD5
        if (!fileMD5.isNullOrEmpty() && !checkMd5(file, fileMD5)) {
            LogUtil.e(TAG, "md5 check failed, taskId=%d", taskId)
            // The mismatched file is deleted so the next attempt starts from zero instead of
            // resuming bad bytes.
            file.delete()
            callback.callBack(taskId, downURL, localSavePath, 1, 1)
            return
        }

        callback.callBack(taskId, downURL, localSavePath, 0, 100)
    }

    private fun checkMd5(file: File, expectedMd5: String): Boolean {
        if (expectedMd5.isEmpty()) return true
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { fis ->
                val buffer = ByteArray(512 * 1024)
                var len: Int
                while (fis.read(buffer).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
            }
            // Each byte becomes two lowercase hex digits, giving a 32-character string; the
            // comparison ignores case, so uppercase expected values also match.
            val actualMd5 = digest.digest().joinToString("") { "%02x".format(it) }
            actualMd5.equals(expectedMd5, ignoreCase = true)
        } catch (e: Exception) {
            // A read error counts as a mismatch, so the skip check downloads again and the final
            // check deletes the file.
            false
        }
    }
}
