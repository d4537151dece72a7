package com.cydelix.media.fs

import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.media.GNetMedia
import com.sellelor.log.utils.FSFTUtils
import com.sellelor.uc.base.file.FileTransportFS
import com.sellelor.uc.base.file.FileTransportManager
import java.util.concurrent.atomic.AtomicInteger

/**
 * Uploads the meeting's media (hand-up attachments, chat pictures) to the meeting's file server
 * (the "ucfserver" path of API.getFsServerUrl) through the FS file transport, and tells the caller's
 * listener the progress, the download URL or the error.
 */
object FSHelper {
    private const val SERVER_PATH = "ucfserver"

    // The store type the file server takes uploads under, as LogUploader sends it
    private const val STORE_PORT = 82

    @Volatile
    private var initialized = false

    /** Starts the file transport once; later calls do nothing. */
    @Synchronized
    fun init() {
        if (!initialized) {
            FSFTUtils.initSystem(TangSdkApp.appContext, 0)
            initialized = true
        }
    }

    /** Uploads one file as the user [userId]; a path that is empty or a transfer that does not start fails at once. */
    fun upload(path: String?, userId: Int, listener: FsUploadListener) {
        if (path.isNullOrEmpty()) {
            listener.onFailure(-1, "no file")
            return
        }
        val taskId = FileTransportManager.instance().fsUpload(
            API.getFsServerUrl().trimEnd('/') + "/" + SERVER_PATH, path, userId, "0", STORE_PORT,
            FileTransportFS.FSUploadCallBack { id, _, _, errCode, percent, downloadUrl, message ->
                when {
                    errCode != 0 -> listener.onFailure(errCode, message.orEmpty())
                    percent >= 100 -> listener.onSuccess(id, downloadUrl.orEmpty())
                    else -> listener.onProgress(id, percent)
                }
            })
        if (taskId == -1L) {
            listener.onFailure(-1, "upload not started")
        }
    }

    /**
     * Uploads each media (its compressed file when there is one); onAllCompleted follows once every
     * upload has succeeded or failed.
     */
    fun uploadMultiple(mediaList: List<GNetMedia>, userId: Int, listener: MultipleFsUploadListener) {
        val remaining = AtomicInteger(mediaList.size)
        if (mediaList.isEmpty()) {
            listener.onAllCompleted()
            return
        }
        mediaList.forEachIndexed { index, media ->
            val filename = media.compressPath ?: media.path
            upload(filename, userId, object : FsUploadListener {
                override fun onSuccess(taskId: Long, downloadUrl: String) {
                    listener.onSuccess(index, filename, media, taskId, downloadUrl)
                    if (remaining.decrementAndGet() == 0) listener.onAllCompleted()
                }

                override fun onFailure(errorCode: Int, msg: String) {
                    listener.onFailure(index, filename, media, errorCode, msg)
                    if (remaining.decrementAndGet() == 0) listener.onAllCompleted()
                }

                override fun onProgress(taskId: Long, percent: Int) {
                    listener.onProgress(index, filename, media, taskId, percent)
                }
            })
        }
    }

    /** What [uploadMultiple] reports, for each media by its index in the list. */
    abstract class MultipleFsUploadListener {
        abstract fun onAllCompleted()
        abstract fun onFailure(index: Int, filename: String, media: GNetMedia, errorCode: Int, msg: String)
        abstract fun onProgress(index: Int, filename: String, media: GNetMedia, taskId: Long, percent: Int)
        abstract fun onSuccess(index: Int, filename: String, media: GNetMedia, taskId: Long, downloadUrl: String)
    }
}
