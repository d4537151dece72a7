/*
 * Uploads a message's file to object storage, either in one request or as parallel parts of a
 * fixed size that can resume after a restart. upload picks the path from file size and a global
 * flag. Both paths first ask the request service for an upload unit; a unit with a ukey but no
 * upload entry means the server already holds the file, so progress is only emulated. The parts
 * path stores its upload record and per-part rows in CoreDatabase, uploads the pending parts on a
 * shared executor, then requests assembly. Both paths end with a background commit of the returned
 * storage. cancel reaches the running full-upload call and every part callable.
 */
package com.velberia.kim.core.upload.ks3

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.api.KIMCoreGlobalConfig
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.db.entity.UploadPart
import com.velberia.kim.core.db.entity.UploadPartEntity
import com.velberia.kim.core.db.entity.UploadPartsInfo
import com.velberia.kim.core.jobs.error.JobError
import com.velberia.kim.core.jobs.transmission.ProgressByteRequestBody
import com.velberia.kim.core.jobs.transmission.ProgressRequestBody
import com.velberia.kim.core.jobs.transmission.ProgressRequestCallback
import com.velberia.kim.core.service.http.CommonErrorException
import com.velberia.kim.core.service.http.KIMCoreHttpService
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.upload.BaseUploader
import com.velberia.kim.core.upload.IUploader
import com.velberia.kim.core.upload.UploadResult
import com.velberia.kim.core.upload.ks3.stream.InputSubStream
import com.velberia.kim.core.upload.ks3.stream.RepeatableFileInputStream
import com.velberia.kim.core.utils.KIMFileUtil
import com.velberia.kim.core.utils.KIMMediaUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.velberia.kim.core.utils.concurrent.MarkableThreadPoolExecutor
import com.velberia.kim.core.utils.okhttp.MultipartBodyFix
import com.norvavio.woa.lib.jobmanager.JobCanceled
import com.norvavio.woa.lib.utils.EncodeUtil
import com.norvavio.woa.lib.wlog.WLog
import deps.lib.base.file.io.hash.util.FileMd5Util
import deps.lib.base.config.store.helper.DbKeyHelper
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The uploader is bound to one message and request id, and progress goes to the notifier from the
 * base class. The fields activeCall and partCallables are set during upload so that cancel, which
 * may run on another thread, can stop the work in flight.
 */
class Ks3StoreUploader(
    msgId: String,
    reqId: String,
    mediaType: String,
    notifier: IUploader.Notifier
) : BaseUploader(msgId, reqId, mediaType, notifier) {
    /**
     * Derived once in init from mediaType; it is sent in every apply request and decides the "log"
     * file-name handling.
     */
    private val normalizedMediaType: String
    /**
     * Holds only the call of the full upload; part uploads keep their own call inside each
     * PartUploadCallable.
     */
    private var activeCall: Call? = null
    /**
     * Assigned just before the parts are submitted, so a cancel issued earlier finds nothing to
     * flag here.
     */
    private var partCallables: List<PartUploadCallable>? = null
    val database: CoreDatabase

    /**
     * Files under PART_BYTE_SIZE (5 MiB) are always sent whole. With part upload disabled in the
     * global config, every size is sent whole. The message may be null, and applyUpload then sends
     * no conversation type or name details taken from it.
     */
    override fun upload(file: File): UploadResult {
        val msg = CoreDatabase.getInstance(KIMDependencies.getContext()).msgDao().getById(msgId)
        val size = file.length()
        val enablePartUpload = KIMCoreGlobalConfig.instance.supportPartUpload
        WLog.info(TAG, "req:$reqId start upload, enable part upload:$enablePartUpload")
        return if (size < PART_BYTE_SIZE || !enablePartUpload) {
            uploadInFull(msg, file, size)
        } else uploadInParts(msg, file, size)
    }

    // 模拟进度的服务器秒传的情况，用户来说也有进度
    @Throws(Exception::class)
    private fun uploadInFull(msg: MsgEntity?, file: File, size: Long): UploadResult {
        // The apply call passes withUkey false and skip 1, so the body carries the file MD5 and
        // the server can answer that the file is already stored.
        WLog.info(TAG, "req:$reqId file size:$size, do full upload")
        val unit = applyUpload(msg, file, false, 1)
        val ukey = unit.ukey
        // No upload entry together with a ukey means the server already holds the file. Progress
        // is emulated over ten steps of 100 ms, so the user still sees it advance.
        if (unit.uploadEntry == null && !ukey.isNullOrEmpty()) {
            WLog.info(TAG, "req:$reqId apply full file upload found:$ukey ")
            emulateProgress(size, 100)
            return UploadResult(ukey)
        }
        val uploadEntity = unit.uploadEntry
        val url = uploadEntity?.url
        // A normal answer must carry both the ukey returned to the caller and the target URL;
        // either one missing ends the upload.
        if (ukey.isNullOrEmpty() || url.isNullOrEmpty()) {
            WLog.info(TAG, "req:$reqId check full upload data error, ukey:$ukey, url:$url")
            throw IOException("unit store data error")
        }
        val builder = Request.Builder().url(url!!)
        uploadEntity?.headers?.forEach {
            builder.addHeader(it.key, it.value)
        }
        // Every written chunk goes through reportProgress. That is also where a cancel requested
        // during the transfer stops the call.
        val listener = ProgressRequestCallback { bytesWritten, contentLength, isDone ->
            reportProgress(
                bytesWritten,
                contentLength,
                isDone
            )
        }
        // The method string from the server picks the body. "put" sends the raw file bytes. "post"
        // sends a multipart form with each ext entry as a field and the file added last under
        // "file". Any other value fails.
        val request: Request = when(uploadEntity?.method){
            "put" -> {
                val body = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                builder.put(ProgressRequestBody(body, listener)).build()
            }
            "post" -> {
                val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                val bodyBuilder = MultipartBodyFix.Builder()
                    .setType(MultipartBodyFix.FORM)
                uploadEntity?.ext?.forEach {
                    bodyBuilder.addFormDataPart(it.key, it.value)
                }
                bodyBuilder.addFormDataPart("file",file.name,body)
                builder.post(ProgressRequestBody(bodyBuilder.build(), listener)).build()
            }
            else -> throw IOException("upload method error method:${unit.uploadEntry?.method}")
        }
        // Kept in a field so cancel and reportProgress can stop this request while execute blocks.
        activeCall = KIMCoreHttpService.instance().getHttpMediaClient().newCall(request)
        try {
            val response = activeCall!!.execute()
            // The response is closed right away; only the status code is read after this.
            response.close()
            if (response.isSuccessful) {
                WLog.info(TAG, "req:$reqId full upload success!")
                val storage = unit.storage
                if (storage != null) {
                    // The commit runs in the background and cannot fail the upload, which already
                    // returns the ukey.
                    commitUpload(storage)
                }
                return UploadResult(ukey)
            }
            // This IOException is caught by the handler below and thrown again as a new
            // IOException with its message.
            throw IOException("req:$reqId full upload failed with code: " + response.code)
        } catch (e: Exception) {
            // A cancel usually shows up here as an IOException from the cancelled call. It is
            // reported as JobCanceled rather than as a failure.
            if (isCanceled()) {
                WLog.info(TAG, "req:" + request + " req:" + reqId + " canceled~~")
                throw JobCanceled()
            }
            throw IOException("req:$reqId full upload failed: " + e.message)
        }
    }

    /**
     * Called from the request body's progress callback on the thread that runs the full upload.
     * contentLength is not used.
     */
    private fun reportProgress(
        bytesWritten: Long,
        contentLength: Long,
        isDone: Boolean
    ) {
        notifier.onProgress(bytesWritten, isDone)
        // This is how a cancel gets to an upload already in progress. The call is cancelled on the
        // next progress tick after isCanceled turns true.
        if (isCanceled() && activeCall != null && !activeCall!!.isCanceled()) {
            activeCall!!.cancel()
        }
    }

    @Throws(Exception::class)
    private fun uploadInParts(msg: MsgEntity?, file: File, size: Long): UploadResult {
        // Ceiling division. A 12 MiB file gives 12/5 = 2 with a remainder, so 3 parts.
        var connectionCount =
            (size / PART_BYTE_SIZE + if (size % PART_BYTE_SIZE != 0L) 1 else 0).toInt()
        WLog.info(TAG, "req:$reqId file size:$size, do parts upload, part count:$connectionCount")
        // 本地的唯一id是通过msgId + filePath + fileSize 编码得到，便于本地将uploadId和文件对应起来，在每个part上传后进行更新
        val localUploadId = buildLocalUploadId(file)
        WLog.info(TAG, "req:$reqId local upload id:$localUploadId")
        // This stays null unless the MD5 check below returns a fresh upload id.
        var uploadPartsInfo: UploadPartsInfo? = null
        // 大文件，需要申请上传时检查一下服务器是否存在相同文件，若存在服务端会自动合并返回，否则返回需要的申请凭证(token信息 + uploadId)
        if (size > PART_BYTE_SIZE && size < 5 * GB) {
            WLog.info(
                TAG,
                "req:$reqId file size:$size need check same file"
            )
            // withUkey true and skip 1 send the file MD5 through applyUploadWithIndex. An upload
            // entry means the server wants the data, and the multipart upload id sits in ext under
            // "upload_id".
            val unit = applyUpload(msg, file, true, 1)
            if (unit.uploadEntry != null) {
                val uploadId = unit.uploadEntry?.ext?.get("upload_id")
                val key = unit.storage?.key
                if (key.isNullOrEmpty() || uploadId.isNullOrEmpty()) {
                    throw IOException(
                        "req:$reqId apply parts file error uploadId:$uploadId, key:$key"
                    )
                }
                uploadPartsInfo = UploadPartsInfo(
                    localUploadId,
                    key,
                    uploadId,
                    null,
                    0,
                    size,
                    connectionCount,
                    unit.storage
                )
            } else if (!unit.ukey.isNullOrEmpty()) {
                // Same-file hit. If the unit has neither an entry nor a ukey, the code falls
                // through with uploadPartsInfo still null and applies again later without the MD5.
                WLog.info(TAG, "req:$reqId apply parts file found:${unit.ukey} ")
                emulateProgress(size, 100)
                return UploadResult(unit.ukey!!)
            }
        }
        // 申请的信息或者检查返回的信息，存储于数据库中，便于程序重启恢复断点
        var uploadPartsInfo2 = database.uploadPartsDao().queryInfo(localUploadId)
        // 如果检查申请返回的是秒传，秒传的ukey会直接返回
        // 如果关联的uploadId已经处理完成，这里就不用操作了，直接组装结果即可
        // 如果关联的uploadId还未处理完成，需要开启拷贝重新开启上传
        if (uploadPartsInfo2 != null) {
            // A stored record from an earlier run wins over the info just applied for, so a
            // resumed upload keeps its original upload id and key.
            val completePartsList = ArrayList<UploadPart>()
            val parts = uploadPartsInfo2.getParts()
            completePartsList.addAll(parts ?: emptyList())
            // Every part was already recorded as complete, so the upload goes straight to assembly
            // and nothing is sent again.
            if (completePartsList.isNotEmpty() && completePartsList.size == connectionCount) {
                return UploadResult(
                    assembleParts(
                        localUploadId,
                        uploadPartsInfo2.getUploadId(),
                        uploadPartsInfo2.getKey(),
                        completePartsList,
                        connectionCount,
                        uploadPartsInfo2.getStorage()
                    ).ukey
                )
            } else {
                WLog.info(
                    TAG,
                    "req:$reqId found ${completePartsList.map { it.getPartNumber() }} already completed"
                )
            }
        }else {
            // The apply uses skip 0, so the body has no MD5 and the server only issues a new
            // upload id and storage key.
            if (uploadPartsInfo == null) {
                WLog.info(TAG, "req:$reqId no check info, request new parts info")
                val unit = applyUpload(msg, file, true, 0)
                val uploadId = unit.uploadEntry?.ext?.get("upload_id")
                val key = unit.storage?.key
                if (key.isNullOrEmpty() || uploadId.isNullOrEmpty()) {
                    throw IOException(
                        "req:$reqId apply parts file error uploadId:$uploadId, key:$key"
                    )
                }
                uploadPartsInfo = UploadPartsInfo(
                    localUploadId,
                    key,
                    uploadId,
                    null,
                    0,
                    size,
                    connectionCount,
                    unit.storage
                )
                // 保存新的上传文件任务记录
            }
            // The record is saved before any part is sent, so a restart during the transfer finds
            // it under the same localUploadId.
            database.uploadPartsDao().insertInfo(uploadPartsInfo)
            uploadPartsInfo2 = uploadPartsInfo
        }
        // 查询localUploadId对应的part信息
        val uploadPartEntities = database.uploadPartEntityDao().listUploadParts(localUploadId)
        // Part rows are deleted as each part completes. The rows read here are therefore only the
        // parts still pending, and the list is empty only when the record is new.
        val parts = ArrayList<UploadPartEntity>()
        // 若不存在记录，需要按照startOffset的顺序插入新的part数据
        if (uploadPartEntities.isNullOrEmpty()) {
            var start: Long = 0
            for (i in 0 until connectionCount) {
                // Each part takes PART_BYTE_SIZE except the last, which takes the rest. For 12 MiB
                // the offsets are 0, 5 and 10 MiB, and part 3 gets 12 - 10 = 2 MiB.
                val copyLength = if (size - start < PART_BYTE_SIZE) file.length() - start else PART_BYTE_SIZE
                parts.add(UploadPartEntity(localUploadId, i + 1, start, 0, copyLength))
                start += PART_BYTE_SIZE
            }
            WLog.info(TAG, "req:$reqId generate new upload part record")
            // 插入part数据
            database.uploadPartEntityDao().insertUploadParts(parts)
        } else {
            parts.addAll(uploadPartEntities)
            // On resume, soFar becomes the summed size of the completed parts, so reported
            // progress starts from the bytes already stored.
            uploadPartsInfo2.setSoFar(uploadPartsInfo2.getParts()?.sumOf { it.getSize() } ?: 0)
            WLog.info(TAG, "req:$reqId found already uploaded ${uploadPartsInfo2.getSoFar()}")
        }
        // 将part的数据交由服务器处理，返回每个part的上传所需的token信息
        val hashParts = mutableListOf<AllPartsUrlBody.Part>()
        hashParts.clear()
        // An MD5 is computed over each pending part's byte range. The service gets one entry per
        // pending part, and completed parts are left out.
        parts.forEach {
            val fileMd5 = FileMd5Util.md5(file, it.getStartOffset(), it.getStartOffset() + it.getEndOffset())
            hashParts.add(AllPartsUrlBody.Part(it.getPartNumber(), it.getEndOffset(), fileMd5, 1))
        }
        val result = requestAllPartsUrls(AllPartsUrlBody(uploadPartsInfo2.getKey(), uploadPartsInfo2.getUploadId(), hashParts))
        // The tokens carry a URL and headers for each part. Exactly one token per pending part is
        // required before any upload starts.
        if (result.tokens.isNullOrEmpty()) {
            throw Exception("req:$reqId parts token result empty!!")
        }

        if (result.tokens.size != hashParts.size) {
            throw Exception("preq:$reqId arts token result not match part size!!")
        }

        // 用于保存已经完成的部分不需要重新上传的part信息，若发生变化，则会同步至数据库中
        val completeParts = CopyOnWriteArrayList<UploadPart>()
        // A copy-on-write list, because onPartComplete runs on the executor threads while other
        // parts are still running. It starts from the parts finished in earlier runs.
        completeParts.addAll(uploadPartsInfo2.getParts() ?: emptyList())
        // 添加已完成的记录，由于需要写入数据库，因此需要实时更新
        val uploadedBytes = AtomicLong(0)
        // Both callbacks run on part-upload threads, possibly for different parts at once. The
        // shared totals therefore use AtomicLong and the copy-on-write list.
        val listener: PartUploadCallable.Listener = object : PartUploadCallable.Listener {
            override fun onProgress(part: Int, addedBytes: Long, isDone: Boolean) {
                // The reported byte count is added to the total across all parts. Progress shown
                // is soFar from earlier runs plus bytes sent in this run.
                val addBytes = uploadedBytes.addAndGet(addedBytes)
                val totalReadBytes: Long = uploadPartsInfo2.getSoFar() + addBytes
                notifier.onProgress(totalReadBytes, isDone)
            }

            override fun onPartComplete(part: Int, partRef: UploadPart) {
                // Any older entry with the same part number is removed first, so a part never
                // appears twice in the stored list.
                completeParts.removeAll { a: UploadPart -> a.getPartNumber() == partRef.getPartNumber() }
                completeParts.add(partRef)
                WLog.info(
                    TAG,
                    "req:" + reqId + " update complete parts:"
                            + completeParts.map { it.getPartNumber() }
                )
                // The transaction makes deleting the pending-part row and rewriting the completed
                // list one step. A crash between them cannot leave a part both pending and
                // complete.
                database.runInTransaction { saveCompletedPart(localUploadId, partRef, completeParts) }
            }

            private fun saveCompletedPart(localUploadId: String, uploadPart: UploadPart, completeParts: CopyOnWriteArrayList<UploadPart>) {
                database.uploadPartEntityDao().deleteUploadPart(localUploadId, uploadPart.getPartNumber())
                database.uploadPartsDao().updateParts(localUploadId, completeParts)
            }
        }
        // One callable per pending part. A part with no matching token stops the whole upload
        // before anything is submitted.
        val partCallables = mutableListOf<PartUploadCallable>()
        parts.forEach {
            val token = result.tokens.firstOrNull { token: AllPartsUrlResult.Token ->
                token.number == it.getPartNumber()
            } ?: throw Exception("part number ${it.getPartNumber()} not find token")
            partCallables.add(
                PartUploadCallable(reqId,file,token,
                    it.getStartOffset(), it.getEndOffset(), it.getPartNumber(), listener
                )
            )
        }
        // Published before submission so cancel can flag each callable, including ones still
        // queued.
        this.partCallables = partCallables
        // 使用连接池同时请求
        val futures = uploadExecutor.invokeAll(partCallables)
        // Each future is checked in part order. get throws the first failure it meets, and the
        // parts stored as complete stay in the database for the next attempt.
        try {
            var i = 0
            while (i < futures.size) {
                val forget = futures[i]
                forget.get()
                i++
            }
        } catch (e: Exception) {
            // Any part failure becomes JobCanceled if the job was cancelled. Otherwise it becomes
            // the interrupted-send error from JobError.
            if (isCanceled()) {
                throw JobCanceled()
            } else {
                throw  JobError.sendJobInterrupted()
            }
        }
        // completeParts now holds the parts from earlier runs plus every part that finished in
        // this run.
        return UploadResult(
            assembleParts(
                localUploadId,
                uploadPartsInfo2.getUploadId(),
                uploadPartsInfo2.getKey(),
                completeParts,
                connectionCount,
                uploadPartsInfo2.getStorage()
            ).ukey
        )
    }

    /**
     * The parts are ordered by part number, their ETags are checked against the expected count,
     * and the merge is requested. On success the returned storage is committed and the result is
     * returned.
     */
    @Throws(Exception::class)
    private fun assembleParts(
        localUploadId: String,
        uploadId: String,
        key: String,
        uploadParts: List<UploadPart>,
        connectionCount: Int,
        storage: Storage?
    ): AssemblyUploadPartsResult {
        WLog.info(
            TAG,
            "req:$reqId"+ " all part uploaded, start assembledUploadParts"
        )
        // 重新排序
        val sortedParts = ArrayList(uploadParts)
        // Parts finish out of order on the executor threads, so they are sorted before their ETags
        // are listed.
        sortedParts.sortWith { part: UploadPart, part1: UploadPart ->
            compareByPartNumber(
                part,
                part1
            )
        }
        // Fewer parts than expected fails the assembly and keeps the records. More than expected
        // also deletes the upload record, so the next attempt applies again from scratch.
        if (uploadParts.size != connectionCount) {
            // 这里是保险设置，使其删除数据
            if (uploadParts.size > connectionCount) {
                database
                    .uploadPartsDao().deleteByReqId(localUploadId)
            }
            WLog.info(
                TAG,
                "req:$reqId"+ " assembledUploadParts part count $connectionCount, uploadParts size:${uploadParts.size}")
            throw IOException("uploadParts.size() != connectionCount")
        }
        val assembledParts = ArrayList<String>()
        for (uploadPart in sortedParts) {
            // ETags are sent in part order with any double quotes stripped. A part without an ETag
            // is skipped.
            val eTag = uploadPart.getETag()
            if (eTag != null) {
                assembledParts.add(eTag.replace("\"", ""))
            }
        }
        // 请求合并
        val assemblyPartsBody = AssemblyUploadPartsBody(
            uploadId,
            assembledParts.toTypedArray<String>(),
            key
        )

        val assemblyResult: AssemblyUploadPartsResult
        try {
            assemblyResult = requestAssembly(assemblyPartsBody)

        }catch (e: Exception) {
            when(e) {
                is CommonErrorException -> {
                    // "FileNotExist" from the service drops the upload record and every part row
                    // together, so a retry starts over with a new upload id. Every error is still
                    // rethrown after this.
                    if (e.result == "FileNotExist"){
                        database.runInTransaction {
                            database.uploadPartsDao().deleteByReqId(localUploadId)
                            database.uploadPartEntityDao().deleteUploadParts(localUploadId)
                        }
                    }
                }
            }
            WLog.info(TAG, "req:$reqId assemblyUploadParts failed:${e.message}")
            throw e
        }
        // A successful response must still carry a ukey; the message refers to the file by this
        // key.
        val resultUKey = assemblyResult.ukey
        if (resultUKey.isNullOrEmpty()) {
            throw Exception("assemble parts result ukey is empty")
        }
        WLog.info(TAG, "req:$reqId assemblyUploadParts success")
        if (storage != null) {
            commitUpload(storage)
        }
        return assemblyResult
    }

    /**
     * Sends ten progress updates, each about ten percent higher, then sleeps sleepDuration ms
     * after each. Cancellation is checked after every step.
     */
    private fun emulateProgress(totalSize: Long, sleepDuration: Long) {
        val random = Random()
        for (i in 0..9) {
            val isLast = i == 9
            // The range is randomized so the steps are not even. At i = 3, range is 32 to 37, and
            // for a 1000-byte file current is 320 to 370.
            val range = (i * 10 + 2) + random.nextInt(6)
            // The last step reports exactly totalSize with isDone true, whatever the random range
            // came to.
            val current = if (isLast) totalSize else range * totalSize / 100
            notifier.onProgress(current, isLast)
            try {
                Thread.sleep(sleepDuration)
            } catch (e: Exception) {
                // ignore
            }
            if (isCanceled()) {
                WLog.info(
                    TAG,
                    "emulate progress canceled~~"
                )
                throw JobCanceled()
            }
        }
    }

    /**
     * The same message, absolute path and file length always give the same id, which lets a
     * restarted upload find its stored record. A change in the file's size gives a new id.
     */
    private fun buildLocalUploadId(file: File): String {
        val filePath = file.absolutePath
        val fileSize = file.length()
        return EncodeUtil.encode(
            StringBuilder().apply {
                append(msgId).append("_")
                    .append(filePath).append("_")
                    .append(fileSize)
            }.toString()
        )
    }

    /**
     * With skip 0 the body has only the file metadata. Any other skip value adds the file MD5 and
     * a flag of 1. Only the first unit returned is used, and a response with no units is an
     * IOException.
     */
    @Throws(IOException::class)
    private fun applyUpload(
        message: MsgEntity?,
        file: File,
        withUkey: Boolean,
        skip: Int
    ): ApplyUploadResult.Unit {
        val convType = message?.msgType
        // 检测单聊或群聊
        val isGroup = if (DbKeyHelper.isEnabled()) {
            // Which msgType values count as group depends on DbKeyHelper.isEnabled: 1, 2 or 5 when
            // enabled, otherwise only 1. A null message is never a group.
            setOf(2, 1, 5).contains(convType)
        } else {
            convType == 1
        }
        // 获取文件名称
        var fileName = getFileName(message)
        var ext = getFileExtension(message)
        // For "log" uploads the name and extension come from the file on disk, not from the
        // message.
        if (normalizedMediaType == "log") {
            fileName = file.name
            ext = KIMMediaUtil.getFileExtension(fileName)
        }
        val fileStream = file
        val body = if (skip == 0) {
            ApplyUploadBody(
                isGroup,
                fileStream.length(),
                normalizedMediaType,
                ext,
                fileName
            )
        } else {
            // The MD5 of the whole file is computed here, which reads the entire file before any
            // request is made. A null MD5 is sent as an empty string.
            val ukey = KIMFileUtil.getFileMd5(fileStream) ?: ""
            ApplyUploadBody(
                isGroup,
                fileStream.length(),
                normalizedMediaType,
                ext,
                fileName,
                ukey,
                1
            )
        }
        // withUkey chooses the service call. applyUploadWithIndex also receives skip, while
        // applyUpload receives only the body.
        val units: List<ApplyUploadResult.Unit>? = if (withUkey) {
            KIMRequestService.getInstance().applyUploadWithIndex(body, skip)
        } else {
            KIMRequestService.getInstance().applyUpload(body)
        }.units
        val unit = units?.firstOrNull()
        return unit ?: throw IOException("check parts upload return null units")
    }

    @Throws(Exception::class)
    private fun requestAssembly(body: AssemblyUploadPartsBody): AssemblyUploadPartsResult {
        return KIMRequestService.getInstance().uploadAssemblyParts(body)
    }

    @Throws(Exception::class)
    private fun requestAllPartsUrls(body: AllPartsUrlBody): AllPartsUrlResult {
        return KIMRequestService.getInstance().getAllPartsUrl(body)
    }


    /**
     * The base cancel runs first, so isCanceled is already true when the calls' own exception
     * handlers check it.
     */
    override fun cancel() {
        super.cancel()
        // Flagged callables that have not started throw JobCanceled at once. Running ones cancel
        // their call on the next progress tick.
        partCallables?.forEach { it.setCancelled(true) }
        activeCall?.cancel()
    }

    /**
     * Runs doCommit on the cached executor without waiting. If the manager has no cached executor,
     * the commit is skipped.
     */
    private fun commitUpload(storage: Storage) {
        KIMThreadManager.getInstance().cachedExecutor?.let {
            it.execute(
                "commitUpload"
            ) { doCommit(storage, this) }
        }
    }

    /**
     * Uploads one byte range of the file with a PUT to the token's URL and headers. The part
     * number, ETag and length come back as an UploadPart, and the listener is told once the part
     * completes.
     */
    class PartUploadCallable(
        private val reqId: String,
        private val file: File,
        private val token: AllPartsUrlResult.Token,
        private val offset: Long,
        private val length: Long,
        private val partNumber: Int,
        private val listener: Listener
    ) : Callable<UploadPart> {
        interface Listener {
            // 监听记录
            fun onPartComplete(part: Int, partRef: UploadPart)

            // 进度回调
            fun onProgress(part: Int, addedBytes: Long, isDone: Boolean)
        }

        /**
         * Volatile, because cancel sets it on another thread while call and the progress callback
         * read it on executor threads.
         */
        @Volatile
        private var cancelled = false

        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }

        @Throws(JobCanceled::class, IOException::class)
        override fun call(): UploadPart {
            // A part cancelled while it waited in the executor queue never opens the file.
            if (cancelled) {
                throw JobCanceled()
            }
            WLog.info(TAG, "req:$reqId, start upload part:$partNumber")
            val response = uploadPart()
            response.close()
            // The response is already closed, and only its status and headers are read. A non-2xx
            // status makes the future fail, which ends the whole part upload.
            if (!response.isSuccessful) {
                WLog.info(TAG, "req:$reqId, upload part:$partNumber failed~~")
                throw IOException("req:$reqId part upload failed status code: " + response.code)
            } else {
                // The ETag is needed later for assembly. A successful response without one still
                // counts as a failed part.
                val etag = response.header("etag")
                WLog.info(TAG, "req:$reqId, upload part:$partNumber success~~")
                if (etag.isNullOrEmpty()) {
                    throw IOException("req:$reqId part upload response etag is null or empty")
                }
                val uploadPart = UploadPart(partNumber, etag, length)
                // The completion is recorded, and saved to the database by the listener, before
                // the future finishes. A part that succeeded stays recorded even if another part
                // fails later.
                listener.onPartComplete(partNumber, uploadPart)
                return uploadPart
            }
        }

        @Throws(FileNotFoundException::class)
        private fun uploadPart(): Response {
            // A fresh stream is opened for each attempt. InputSubStream limits it to length bytes
            // starting at offset.
            val stream = RepeatableFileInputStream(file)
            val part = InputSubStream(stream, offset, length, true)
            val partRequestBuilder = Request.Builder().url(token.url)
            token.headers.forEach { e ->
                partRequestBuilder.addHeader(e.key, e.value)
            }
            // 使用数组是为了在回调使用时，call已经赋值
            val activeCallReference = arrayOf<Call?>(null)
            // The progress lambda is built before the call exists. It reads the call from the
            // one-slot array, which is filled right after newCall.
            val requestBody = ProgressByteRequestBody(
                null, part, length
            ) { bytesWritten: Long, contentLength: Long, isDone: Boolean ->
                onRequestProgress(
                    activeCallReference,
                    bytesWritten,
                    contentLength,
                    isDone
                )
            }
            partRequestBuilder.put(requestBody)
            val request = partRequestBuilder.build()
            val activeCall = KIMCoreHttpService.instance().httpMediaClient.newCall(request)
            // A progress tick that fired before this assignment finds null and skips the cancel.
            activeCallReference[0] = activeCall
            return activeCall.execute()
        }

        /**
         * This forwards progress for this part to the listener. If the part was cancelled, it also
         * cancels its running call, which makes execute throw on the executor thread.
         */
        private fun onRequestProgress(
            activeCallReference: Array<Call?>,
            addBytes: Long,
            contentLength: Long,
            isDone: Boolean
        ) {
            listener.onProgress(partNumber, addBytes, isDone)
            if (cancelled) {
                val call = activeCallReference[0]
                if (call != null && !call.isCanceled()) {
                    call.cancel()
                }
            }
        }
    }

    companion object {
        private const val TAG = "Ks3StoreUploader"
        /**
         * 5 MiB is the part size. Files smaller than this are always uploaded whole.
         */
        private const val PART_BYTE_SIZE = 5L * 1024 * 1024
        private const val GB = 1024L * 1024 * 1024

        /**
         * The executor lives in the companion object, so the parts of every concurrent upload
         * share it and queue behind each other.
         */
        private val uploadExecutor: MarkableThreadPoolExecutor = KIMThreadManager.getInstance().createFixedExecutor(2,
            "kim-part-upload", 15)
        private fun compareByPartNumber(part: UploadPart, part1: UploadPart): Int {
            return part.getPartNumber().compareTo(part1.getPartNumber())
        }

        /**
         * The upload is committed with the sid, store, bucket and key of the storage. It runs on a
         * background thread, so any failure is only logged and never reaches the upload result.
         */
        private fun doCommit(storage: Storage, uploader: Ks3StoreUploader) {
            try {
                val commitUploadBody = CommitUploadBody(
                    storage.sid,
                    storage.store,
                    storage.bucket,
                    storage.key
                )
                KIMRequestService.getInstance().commitUpload(commitUploadBody)
                WLog.info(TAG, "req:" + uploader.reqId + " commit upload success")
            } catch (e: Exception) {
                WLog.info(TAG, "req:" + uploader.reqId + " commit upload failed:" + e.message)
            }
        }
    }

    init {
        database = CoreDatabase.getInstance(KIMDependencies.getContext())
        // Known short names are kept as they are. MIME-like prefixes are mapped, so "image/png"
        // becomes "pic" and "video/mp4" becomes "video". Anything else, such as "application/pdf",
        // becomes an empty string.
        normalizedMediaType = if (mediaType == "" || mediaType == "pic" || mediaType == "video" || mediaType == "voice" || mediaType == "log") {
            mediaType
        } else if (mediaType?.startsWith("video/") == true) {
            "video"
        } else if (mediaType?.startsWith("image/") == true) {
            "pic"
        } else if (mediaType?.startsWith("log/") == true) {
            "log"
        } else {
            ""
        }
    }
}
