/*
 * Reads and writes media files on the device: video thumbnails saved as JPEG in the cache
 * directory, video and voice durations, image MIME types and file extensions. saveVideoThumbnail
 * chains createVideoThumbnail and saveBitmapAsJpg, and the null bitmap that results when no frame
 * is taken is passed through as a null path. The duration and save methods catch their errors and
 * return 0 or null.
 */
package com.velberia.kim.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.norvavio.woa.lib.wlog.WLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object KIMMediaUtil {

    @JvmStatic
    fun saveVideoThumbnail(videoPath: String?, width: Int, height: Int): String? {
        val bitmap = createVideoThumbnail(videoPath, width, height, MediaStore.Video.Thumbnails.MINI_KIND)
        // The JPEG is named after what KIMFileUtil.getName gives for the video path, and an
        // existing file of that name is deleted first, so a second thumbnail of the same video
        // replaces the first.
        val fileName = KIMFileUtil.getName(videoPath)
        return saveBitmapAsJpg(bitmap, fileName)
    }

    @JvmStatic
    fun getVideoDurationSeconds(videoPath: String?): Int {
        var msec = 0
        // 实例化MediaMetadataRetriever对象
        val mmr = MediaMetadataRetriever()
        try {
            // 设置数据源
            mmr.setDataSource(videoPath)

            // 获取媒体时长（毫秒）
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // The duration comes back as a millisecond string, and a missing value gives 0. The
            // result is truncated to whole seconds, e.g. 2999 ms gives 2.
            msec = duration?.toInt() ?: 0
        } catch (e: Exception) {
            WLog.d("KIMEventStreamManager", "getVideoDuration error:" + e.message + KIMExpUtil.toStackTraceString(e))
        } finally {
            // release frees the retriever whether or not reading succeeded.
            mmr.release()
        }
        return msec / 1000
    }

    @JvmStatic
    fun getImageMimeType(localPath: String?): String {
        val options = BitmapFactory.Options()
        // Only the header is decoded, so no pixel memory is allocated. outMimeType stays null,
        // which becomes "", when the file cannot be decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(localPath, options)
        return options.outMimeType ?: ""
    }

    fun createVideoThumbnail(videoPath: String?, width: Int, height: Int, kind: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (videoPath != null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind)
        }
        if (bitmap != null) {
            // Scales and crops the frame to width by height. OPTIONS_RECYCLE_INPUT recycles the
            // full-size frame so only the scaled bitmap remains.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        }
        return bitmap
    }

    fun saveBitmapAsJpg(bitmap: Bitmap?, fullName: String): String? {
        if (bitmap == null) {
            return null
        }
        val file = File(KIMCachePathUtil.getCachePath(KIMAppRuntime.getContext()) + File.separator + fullName + ".jpg")
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            try {
                // 把位图变成可以存储的JPG格式且质量为100%
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            } finally {
                out.close()
            }
        } catch (e: IOException) {
            return null
        }
        return file.absolutePath
    }

    /**
     * 获取后缀名
     */
    @JvmStatic
    fun getFileExtension(fileFullName: String?): String {
        var fileExtension = ""
        if (fileFullName == null || fileFullName.isEmpty()) {
            return fileExtension
        }
        try {
            val index = fileFullName.lastIndexOf(".")
            // Uses the last dot, e.g. "a.tar.gz" gives "gz", while "file." and "noext" give "".
            if (index >= 0 && index + 1 < fileFullName.length) {
                fileExtension = fileFullName.substring(index + 1)
            }
        } catch (e: Exception) {
            WLog.debug("fileExtension, error:" + e.message)
        }
        return fileExtension
    }

    /**
     * 获取语音时长（秒）：59.5~61 秒按 60 秒计，不足 1 秒按 1 秒计
     */
    @JvmStatic
    fun getVoiceDurationSeconds(file: File?): Int {
        var duration = 0
        val uri = Uri.fromFile(file)
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(KIMAppRuntime.getContext(), uri)
            mediaPlayer.prepare()
            duration = mediaPlayer.duration
            WLog.log("音频时长duration=$duration")
        } catch (e: IOException) {
            WLog.d("KIMEventStreamManager", "getVoiceDuration error:" + e.message + KIMExpUtil.toStackTraceString(e))
        } finally {
            mediaPlayer.release()
        }

        // E.g. 59700 ms gives 60 and 61000 ms gives 61. 800 ms or a failed read (0 ms) gives 1, so
        // a recording never reports 0 seconds.
        val seconds = duration / 1000
        return if (59500 <= duration && duration < 61000) {
            60
        } else if (seconds <= 0) {
            1
        } else {
            seconds
        }
    }
}
