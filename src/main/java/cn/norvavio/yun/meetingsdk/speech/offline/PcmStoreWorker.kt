/*
 * Buffers raw 16-bit PCM chunks in memory and encodes them into numbered MP3 files in a session
 * directory, with a meta file that counts files written (chunkCount) and files uploaded
 * (uploadIndex). Files are uploaded one at a time while recording, or all at once by
 * uploadAllChunk, which then commits the whole set. One single-thread executor serialises flushes
 * and meta edits, and a second serialises uploads. Both share metaLock and the meta file. When
 * recording ends, flushAll, uploadOneChunk, failed uploads or a closed worker hand the recording
 * file to BackgroundUploadManager.
 */
package cn.norvavio.yun.meetingsdk.speech.offline

import android.content.Context

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.speech.background.BackgroundUploadManager

import com.naman14.androidlame.LameBuilder

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * manager receives each chunk file for upload and the final commit; sessionDir holds the meta file
 * and the audio_chunk_N.mp3 files, numbered from 1.
 */
class PcmStoreWorker(
    private val ctx: Context,
    private val manager: IPcmStoreCb,
    private val sessionDir: File
) {
    companion object {
        const val TAG = "PcmStoreWorker"
        /**
         * Counts queued byte arrays, not bytes: a flush starts once this many arrays are waiting
         * and takes at most this many. If each array held 640 bytes, one batch would be 720000
         * bytes, or 360000 samples (22.5 s at 16000 Hz).
         */
        const val BUFFER_SIZE = 1125
    }

    @Volatile
    private var isCommit = false
    @Volatile
    private var isUpload = AtomicBoolean(false)
    @Volatile
    private var isClose = false
    @Volatile
    private var isEndIng = false
    @Volatile
    private var isFlushAllEnd = false
    /**
     * Ensures only one of flushAll and uploadOneChunk hands the recording to background upload,
     * whichever wins the compareAndSet.
     */
    private val isBgStarted = AtomicBoolean(false)
    /**
     * Guards each read-modify-write of meta in flush and after a successful upload, so a new
     * chunkCount and a new uploadIndex don't overwrite each other.
     */
    private val metaLock = Any()
    private val cacheBuffers = ConcurrentLinkedQueue<ByteArray>()
    /**
     * Runs every flush and meta-field update in order, one at a time, so flush never runs on two
     * threads at once.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Runs uploads, deleteSessionDir and uploadAllChunk one at a time; a task here can block on a
     * latch without stalling flushes.
     */
    private val uploadExecutor = Executors.newSingleThreadExecutor()


    /**
     * Drains one batch from the queue, merges it into one PCM array, encodes it into the next
     * numbered MP3 and records it in meta. Only non-final flushes start a streaming upload. Errors
     * are logged and the batch is dropped.
     */
    private fun flush(isEnd: Boolean) {
        try {
            LogUtil.d(TAG, "flush | isEnd:$isEnd | cacheSize:${cacheBuffers.size}")// 1. 从缓存取数据
            val list = mutableListOf<ByteArray>()
            // Stops early when the queue runs dry, so the final flush(true) takes whatever partial
            // batch is left.
            for (i in 0 until BUFFER_SIZE) {
                val chunk = cacheBuffers.poll() ?: break
                list.add(chunk)
            }

            if (list.isEmpty()) return

            // 2. 合并 PCM
            val merged = ByteArray(list.sumOf { it.size })
            var pos = 0
            for (b in list) {
                System.arraycopy(b, 0, merged, pos, b.size)
                pos += b.size
            }

            synchronized(metaLock) {
            // 3. 读取当前 meta
            val meta = PcmFileUtil.readMeta(sessionDir)
            if (meta == null) {
                LogUtil.e(TAG, "flush | readMeta return null")
                return
            }

            // chunkCount is how many files exist, so with chunkCount 3 this writes
            // audio_chunk_4.mp3.
            val nextIndex = meta.chunkCount + 1
            val mp3File = File(sessionDir, "audio_chunk_$nextIndex.mp3")

            // 4. LAME 编码
            val lame = LameBuilder()
                .setInSampleRate(16000)
                .setOutChannels(1)
                .setOutBitrate(32)
                .setOutSampleRate(16000)
                .setQuality(5)
                .build()
            try {

            // Reads the bytes as little-endian signed 16-bit samples: the low byte is masked to
            // 0..255 and the high byte keeps its sign. An odd trailing byte is dropped by the
            // division.
            val shortBuffer = ShortArray(merged.size / 2)
            for (i in shortBuffer.indices) {
                shortBuffer[i] = ((merged[i * 2].toInt() and 0xFF) or (merged[i * 2 + 1].toInt() shl 8)).toShort()
            }

            // Leaves room for the encoder's largest output: 360000 samples give 450000 + 7200 =
            // 457200 bytes.
            val mp3Buffer = ByteArray((shortBuffer.size * 1.25 + 7200).toInt())
            // The output is mono, so the same samples are given as left and right input.
            val encodedSize = lame.encode(shortBuffer, shortBuffer, shortBuffer.size, mp3Buffer)

            val flushBuffer = ByteArray(7200)
            // A fresh encoder is built per file, so flushing it here puts each chunk's trailing
            // frames in its own file and makes each file complete on its own.
            val flushSize = lame.flush(flushBuffer)

            val totalMp3Size = encodedSize + flushSize
            if (totalMp3Size > 0) {
                FileOutputStream(mp3File).use { fos ->
                    if (encodedSize > 0) fos.write(mp3Buffer, 0, encodedSize)
                    if (flushSize > 0) fos.write(flushBuffer, 0, flushSize)
                }
            }

            } finally {
                lame.close()
            }

            // 6. 更新 meta
            meta.chunkCount += 1
            meta.size += mp3File.length()
            PcmFileUtil.writeMeta(sessionDir, meta)

            LogUtil.d(TAG, "flush | audio_chunk_$nextIndex.mp3 isEnd= $isEnd isUpload = ${isUpload.get()}")
            // The final flush (isEnd) leaves uploading to flushAll's handoff or to uploadAllChunk.
            // If an upload is already running, its own chaining picks up this new file.
            if (!isEnd && !isUpload.get()) {
                LogUtil.d(TAG, "flush | start uploadOneChunk")
                uploadOneChunk()
            }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "flush | exception ${e.message}")
        }
    }

    private fun patchUserId() {
        try {
            val userId = MeetingSDKApp.getInstance().wpsUserIdLong
            LogUtil.d(TAG, "patchUserId | userId=$userId")
            // 把转写用户ID写入当前录音文件的meta文件
            if (userId > 0) {
                val meta = PcmFileUtil.readMeta(sessionDir)
                if (meta != null) {
                    meta.userId = userId
                    PcmFileUtil.writeMeta(sessionDir, meta)
                }else{
                    LogUtil.d(TAG, "patchUserId | readMeta return null ")
                }
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "patchUserId | have exception e = ${e.message}")
        }
    }

    /**
     * 核心流程：
     * 1. 检查 Upload 状态，设置为上传中
     * 2. 检查当前 uploadIndex 和 chunkCount 的差异
     * 3. 上传成功且 uploadIndex 未被其他流程更新时，uploadIndex递增1，并更新到 meta
     * 4. 本块处理完成后关闭上传状态，未结束时继续上传下一块
     * 5. flushAll 已结束时转为后台上传
     */
    private fun uploadOneChunk() {
        // Queued on uploadExecutor, so even if called repeatedly the uploads run in order, and the
        // compareAndSet below turns extra calls into no-ops.
        uploadExecutor.execute {
            try {
                // 1) 使用 CAS 保证只有一次上传在运行
                if (!isUpload.compareAndSet(false, true)) {
                    LogUtil.d(TAG, "uploadOneChunk | is uploading , return")
                    return@execute
                }

                // 2) 读取 meta
                val meta = PcmFileUtil.readMeta(sessionDir)
                if (meta == null) {
                    LogUtil.e(TAG, "uploadOneChunk | readMeta return null")
                    isUpload.set(false)
                    return@execute
                }
                // 当前已上传到的索引
                if (meta.chunkCount == meta.uploadIndex) {
                    LogUtil.d(TAG, "uploadOneChunk | no more file to upload")
                    isUpload.set(false)
                    return@execute
                }

                // 3) 计算要上传的文件索引
                val uploadIndex = meta.uploadIndex
                // uploadIndex counts files already uploaded, so with uploadIndex 1 and chunkCount
                // 3 this sends audio_chunk_2.mp3.
                val fileIndex = uploadIndex + 1L
                val file = File(sessionDir, "audio_chunk_$fileIndex.mp3")

                if (!file.exists()) {
                    LogUtil.e(TAG, "uploadOneChunk | file not exist audio_chunk_$fileIndex.mp3")
                    isUpload.set(false)
                    return@execute
                }

                LogUtil.d(TAG, "uploadOneChunk | real start upload file audio_chunk_$fileIndex.mp3")

                // 4) 同步执行上传，确保网络操作完成后再继续
                val uploadLatch = CountDownLatch(1)
                var isUploadSuccess = false

                // The latch is released only by onFail or onSuccess; onFinish does not count down,
                // so the worker thread stays blocked until one of the two arrives.
                manager.uploadPcm(file, object : IPcmUpload {
                    override fun onFail(errorCode: Int, errorMsg: String) {
                        LogUtil.e(TAG, "uploadOneChunk onFail errorCode = $errorCode , errorMsg = $errorMsg")
                        isUploadSuccess = false
                        uploadLatch.countDown()
                    }

                    override fun onFinish() {
                        LogUtil.d(TAG, "uploadOneChunk onFinish")
                    }

                    override fun onSuccess(id: Long, partSequence: Long) {
                        LogUtil.d(TAG, "uploadOneChunk onSuccess id = $id , partSequence = $partSequence")
                        isUploadSuccess = true
                        uploadLatch.countDown()
                    }
                })

                // 等待上传完成
                uploadLatch.await()

                // 5) 上传完成后更新 meta 的 uploadIndex（如果成功且未被其他流程更新）
                if (isUploadSuccess) {
                    synchronized(metaLock) {
                    val curMeta = PcmFileUtil.readMeta(sessionDir)
                    if (curMeta == null) {
                        LogUtil.e(TAG, "uploadOneChunk | readMeta return null after upload")
                        isUpload.set(false)
                        return@execute
                    }

                    LogUtil.d(TAG, "uploadOneChunk | update uploadIndex form ${curMeta.uploadIndex} to $fileIndex")

                    // Moves the index forward only if no other path changed it during the upload,
                    // so a chunk that uploadAllChunk already counted isn't counted twice.
                    if (curMeta.uploadIndex == uploadIndex) {
                        curMeta.uploadIndex = fileIndex
                        PcmFileUtil.writeMeta(sessionDir, curMeta)
                    }
                    }
                }

                LogUtil.d(TAG, "uploadOneChunk | end upload ok=$isUploadSuccess isEndIng=$isEndIng isFlushAllEnd = $isFlushAllEnd")

                // flushAll skips the background handoff while an upload is running. If it finished
                // meanwhile, this task does the handoff instead.
                // The flag is cleared before queueing the next chunk, because that task's
                // compareAndSet would otherwise see true and return at once.
                isUpload.set(false)
                // flushAll sets isFlushAllEnd and then reads isUpload, while this code clears
                // isUpload and then reads isFlushAllEnd. Because both flags are volatile, at least
                // one side sees the other's write, and the compareAndSet lets only one of them
                // act.
                if (isFlushAllEnd && isBgStarted.compareAndSet(false, true)) {
                    LogUtil.d(TAG, "uploadOneChunk | isFlushAllEnd is true flush all end start background upload")
                    val file = PcmFileUtil.curRecordFile
                    // 清空缓存文件
                    PcmFileUtil.clearCurRecordFile()
                    BackgroundUploadManager
                        .getInstance()
                        .startWarp(
                            AppUtil.getApp(),
                            file,
                            "入会被打断且有文件正在上传"
                        )
                }
                // 循环取下一块（如有）
                if (!isEndIng && isUploadSuccess) {
                    LogUtil.d(TAG, "uploadOneChunk | start next uploadOneChunk")
                    // This queues a new task rather than recursing, so the chain continues one
                    // file per task until no files remain, an upload fails, or isEndIng is set.
                    uploadOneChunk()
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "uploadOneChunk | exception ${e.message}")
                isUpload.set(false)
            }
        }
    }

    /**
     * Called from the recording side. While the queue stays at or above the threshold, every write
     * queues another flush, and a later flush may take fewer chunks or return on an empty queue.
     */
    fun write(bytes: ByteArray) {
        cacheBuffers.offer(bytes)
        if (cacheBuffers.size >= BUFFER_SIZE) {
            executor.execute { flush(false) }
        }
    }

    /**
     * 调用该接口代表本次录制的完整数据：
     * 1. 处理最后一段数据
     * 2. 当前没有上传进行时转为后台上传
     * 3. 回调结束码 -1003
     */
    fun flushAll(endResult: (Int) -> Unit) {
        // Set before queueing so an upload chain in progress stops after its current file instead
        // of racing the handoff.
        isEndIng = true
        executor.execute {
            try {
                LogUtil.d(TAG, "flushAll | start flush")
                // 1. 修补 userId
                patchUserId()

                // Runs after patchUserId on the same thread, so the meta written here already
                // holds the user id.
                flush(true)
                isFlushAllEnd = true
                LogUtil.d(TAG,"flushAll | end flush isUpdate = ${isUpload.get()}")
                // If an upload is still running, this is skipped and that upload does the handoff
                // when it finishes.
                if (!isUpload.get() && isBgStarted.compareAndSet(false, true)) {
                    LogUtil.d(TAG, "flushAll | end flush start backgroundUpload")
                    val file = PcmFileUtil.curRecordFile
                    // 清空缓存文件
                    PcmFileUtil.clearCurRecordFile()
                    BackgroundUploadManager
                        .getInstance()
                        .startWarp(
                            AppUtil.getApp(),
                            file,
                            "入会被打断场景"
                        )
                }
                // The same code is returned on success and on exception, so callers can't tell the
                // two apart from it.
                endResult(-1003)
            } catch (e: Exception) {
                LogUtil.d(TAG, "flushAll | exception ${e.message}")
                endResult(-1003)
            }
        }
    }

    /**
     * 标记当前录制无效（不保存）：
     * 设置 meta.isNotSave = true
     */
    internal fun markNotSave() {
        // Queued behind any pending flush, so the flag is written after the chunks already
        // buffered are recorded in meta.
        executor.execute {
            try {
                val meta = PcmFileUtil.readMeta(sessionDir)
                if (meta != null) {
                    meta.isNotSave = true
                    PcmFileUtil.writeMeta(sessionDir, meta)
                    LogUtil.d(TAG, "markNotSave | success dir=${sessionDir.name}")
                } else {
                    LogUtil.e(TAG, "markNotSave | readMeta return null")
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "markNotSave | exception: ${e.message}")
            }
        }
    }

    /**
     * Like the other state setters below, it reads meta, changes one field and writes it back on
     * executor, so it is ordered with flushes but does not take metaLock.
     */
    internal fun updateCommitState() {
        executor.execute {
            val meta = PcmFileUtil.readMeta(sessionDir)
            if (meta != null) {
                meta.isCommit = true
                PcmFileUtil.writeMeta(sessionDir, meta)
            } else {
                LogUtil.e(TAG, "updateCommitState | readMeta return null")
            }
        }
    }
    /**
     * Sets only createdUploadTask; it has no lock or error handling beyond the null check.
     */
    internal fun updateCreateTaskState() {
        executor.execute {
            val meta = PcmFileUtil.readMeta(sessionDir)
            if (meta != null) {
                meta.createdUploadTask = true
                PcmFileUtil.writeMeta(sessionDir, meta)
            } else {
                LogUtil.e(TAG, "updateCreateTaskState | readMeta return null")
            }
        }
    }

    /**
     * Sets only isImport, using the same queued read-modify-write pattern.
     */
    internal fun updateImportState(){
        executor.execute {
            val meta = PcmFileUtil.readMeta(sessionDir)
            if (meta != null) {
                meta.isImport = true
                PcmFileUtil.writeMeta(sessionDir, meta)
            } else {
                LogUtil.e(TAG, "updateImportState | readMeta return null")
            }
        }
    }

    /**
     * Stores the given id in meta.shorthandId, using the same queued pattern.
     */
    internal fun updateShorthandId(id:Long){
        executor.execute {
            val meta = PcmFileUtil.readMeta(sessionDir)
            if (meta != null) {
                meta.shorthandId = id
                PcmFileUtil.writeMeta(sessionDir, meta)
            } else {
                LogUtil.e(TAG, "updateShorthandId | readMeta return null")
            }
        }
    }

    /**
     * Stores the given title in meta.title, using the same queued pattern.
     */
    internal fun updateTitle(title:String){
        executor.execute {
            val meta = PcmFileUtil.readMeta(sessionDir)
            if (meta != null) {
                meta.title = title
                PcmFileUtil.writeMeta(sessionDir, meta)
            } else {
                LogUtil.e(TAG, "updateTitle | readMeta return null")
            }
        }
    }


    /**
     * 关闭当前 Worker（不删除文件）：
     * - 停止内部执行器
     * - 置位 isClose = true
     */
    fun close() {
        LogUtil.d(TAG, "close")
        // shutdown lets queued tasks finish but refuses new ones. isClose makes uploadAllChunk
        // leave its loop at the next check, after the current chunk's upload returns.
        isClose = true
        executor.shutdown()
        uploadExecutor.shutdown()
    }

    /**
     * 删除当前录音目录：
     * - 先等待内部执行器中已排队的任务完成
     * - 删除当前录音目录及其内容
     * - 返回删除结果给回调
     */
    fun deleteSessionDir(callback: (Boolean) -> Unit) {
        isEndIng = true
        // Runs on uploadExecutor, so it starts only after any upload task queued before it has
        // finished.
        uploadExecutor.execute {
            try {
                // 确保目录不再被占用：等待内部执行器任务完结
                val latch = CountDownLatch(1)
                // This marker task runs only after every flush queued earlier on executor, so
                // waiting on it means no flush is still writing files.
                executor.execute { latch.countDown() }
                latch.await()
                // Deletes the directory named by PcmFileUtil.curRecordFile, captured before
                // clearCurRecordFile resets it.
                val file = PcmFileUtil.curRecordFile
                // 清空缓存文件
                PcmFileUtil.clearCurRecordFile()
                // 删除当前文件夹
                PcmFileUtil.deleteDir(file)
                // A null path counts as deleted, so the callback gets true when there was nothing
                // to remove.
                val deleted = file == null || !file.exists()
                LogUtil.d(TAG, "deleteSessionDir | path=${file?.name} deleted=$deleted")
                callback(deleted)
            } catch (e: Exception) {
                LogUtil.e(TAG, "deleteSessionDir | exception ${e.message}")
                callback(false)
            }
        }
    }


    /**
     * 批量模式：逐块上传本地录音并在全部成功后自动提交合并。
     *
     * 注意：这里“同步执行”上传与等待，但内部循环本身运行在 uploadExecutor，不影响主线程。
     */
    fun uploadAllChunk(endResult: (Int) -> Unit, lis: IPcmBatchUpload) {
        LogUtil.d(TAG,"uploadAllChunk | called")
        isEndIng = true
        // Queued behind any upload in progress; isEndIng stops that chain, so this loop then owns
        // uploading until it commits, fails or is closed.
        uploadExecutor.execute {
            try {
                LogUtil.d(TAG, "uploadAllChunk | start flush")

                // 2) 确保最后一块被刷盘
                val flushLatch = CountDownLatch(1)
                // The final flush must run on executor to stay ordered with pending flushes, and
                // the latch holds the upload loop until its file and meta are written.
                executor.execute {
                    // 1) 修补 userId
                    patchUserId()
                    flush(true)
                    flushLatch.countDown()
                }
                flushLatch.await()

                LogUtil.d(TAG, "uploadAllChunk | start upload")
                // 3) 逐块上传（同步阻塞直到每块上传完成）
                while (!isClose) {
                    val meta = PcmFileUtil.readMeta(sessionDir)
                    if (meta == null) {
                        LogUtil.e(TAG, "uploadAllChunk | readMeta return null break")
                        endResult(-1003)
                        break
                    }
                    // Reports files uploaded against files written before each step, including a
                    // last report with both values equal.
                    lis.onProgress(meta.uploadIndex,meta.chunkCount)
                    // 已全部上传
                    if (meta.uploadIndex == meta.chunkCount) {
                        LogUtil.d(TAG, "uploadAllChunk | upload finish isClose=$isClose")
                        meta.uploaded = true
                        PcmFileUtil.writeMeta(sessionDir, meta)

                        // 如果没有被关闭，则提交
                        if (!isClose) {
                            // commitFile's callback may run on another thread; endResult is called
                            // first, then the recording file is cleared and handed off.
                            isCommit = true
                            manager.commitFile(meta.chunkCount, meta.size) { res ->
                                endResult(res)
                                LogUtil.d(TAG, "uploadAllChunk | commitFile endResult code = $res start bg upload")
                                val file = PcmFileUtil.curRecordFile
                                // 清空缓存文件
                                PcmFileUtil.clearCurRecordFile()
                                // On success the background upload starts with no file (after an
                                // optional local delete when auto-delete is above 0); on failure
                                // it gets the file so the recording can be retried.
                                if (res == 0) {
                                    if (MeetingSDKApp.getInstance().getRecordAutoDelete() > 0) {
                                        LogUtil.d(TAG, "uploadAllChunk | auto delete record file")
                                        PcmFileUtil.deleteDir(file)
                                    }
                                    BackgroundUploadManager
                                        .getInstance()
                                        .startWarp(
                                            AppUtil.getApp(),
                                            null,
                                            "正常成功提交场景"
                                        )
                                } else {
                                    BackgroundUploadManager
                                        .getInstance()
                                        .startWarp(
                                            AppUtil.getApp(),
                                            file,
                                            "import commit 失败提交场景"
                                        )
                                }
                            }
                        }
                        break
                    }

                    // 计算当前要上传的文件序号
                    val prevIndex = meta.uploadIndex
                    // With uploadIndex 2 and chunkCount 4, this sends audio_chunk_3.mp3 and then,
                    // on the next pass, audio_chunk_4.mp3.
                    val nextIndex = prevIndex + 1L
                    val file = File(sessionDir, "audio_chunk_$nextIndex.mp3")

                    if (!file.exists()) {
                        LogUtil.e(TAG, "uploadAllChunk | file not exist audio_chunk_$nextIndex.mp3")
                        endResult(-1003)
                        break
                    }

                    LogUtil.d(TAG, "uploadAllChunk | start upload audio_chunk_$nextIndex.mp3")
                    // 4) 同步上传当前块
                    val uploadLatch = CountDownLatch(1)
                    var isOk = false
                    manager.uploadPcm(file, object : IPcmUpload {
                        override fun onFail(errorCode: Int, errorMsg: String) {
                            LogUtil.d(TAG, "uploadAllChunk | upload onFail")
                            isOk = false
                            uploadLatch.countDown()
                        }

                        override fun onFinish() {
                            LogUtil.d(TAG, "uploadAllChunk | upload onFinish")
                            // 不在此处计数减，成功由 onSuccess 统一处理，避免重复 countDown
                        }

                        override fun onSuccess(id: Long, partSequence: Long) {
                            LogUtil.d(TAG, "uploadAllChunk | upload success")
                            isOk = true
                            uploadLatch.countDown()
                        }
                    })

                    // 等待此块上传完成
                    uploadLatch.await()

                    // A failed chunk ends batch mode: the whole recording goes to background
                    // upload and the caller gets -1003.
                    if (!isOk) {
                        LogUtil.e(TAG, "uploadAllChunk | upload fail break")
                        val file = PcmFileUtil.curRecordFile
                        // 清空缓存文件
                        PcmFileUtil.clearCurRecordFile()
                        BackgroundUploadManager
                            .getInstance()
                            .startWarp(
                                AppUtil.getApp(),
                                file,
                                "结束时上传切片失败场景"
                            )
                        endResult(-1003)
                        break
                    }

                    // 5) 成功后，递增 uploadIndex 并写回 meta
                    val m2 = PcmFileUtil.readMeta(sessionDir)
                    if (m2 == null) {
                        LogUtil.e(TAG, "uploadAllChunk | readMeta return null break")
                        endResult(-1003)
                        break
                    }
                    LogUtil.d(TAG, "uploadAllChunk | upload uploadIndex for ${m2.uploadIndex} to $nextIndex")
                    // Advances only if uploadIndex is still prevIndex, so if another writer moved
                    // it meanwhile, the loop reads meta again and continues from the new value.
                    if (m2.uploadIndex == prevIndex) {
                        m2.uploadIndex = nextIndex
                        PcmFileUtil.writeMeta(sessionDir, m2)
                    }
                    // 继续循环上传下一块
                }

                LogUtil.d(TAG, "uploadAllChunk | end upload isClose = $isClose isCommit=$isCommit")
                // Reached when close() stopped the loop before a commit, so the recording is
                // handed to background upload instead of being left half-sent.
                if (isClose && !isCommit) {
                    LogUtil.d(TAG, "uploadAllChunk | start background")
                    val f = PcmFileUtil.curRecordFile
                    // 清空缓存文件
                    PcmFileUtil.clearCurRecordFile()
                    BackgroundUploadManager.getInstance()
                        .startWarp(
                            AppUtil.getApp(),
                            f,
                            "上传超过30秒场景"
                        )
                }
            } catch (e: Exception) {
                LogUtil.d(TAG, "uploadAllChunk | exception ${e.message}")
                // Exceptions report -1002, while read, missing-file and upload failures report
                // -1003.
                endResult(-1002)
            }
        }
    }
}
