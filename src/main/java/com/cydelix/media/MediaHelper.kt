package com.cydelix.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.cydelix.TangSdkApp
import com.cydelix.meeting.comment.Base64ImageUtil
import com.sellelor.common.utils.helper.runOnPermissions
import com.sellelor.picture.lib.PictureExternalPreviewActivity
import com.sellelor.picture.lib.PictureSelector
import java.io.File

/**
 * Picking, previewing and sending of images in chat, comments and hand-up.
 */
object MediaHelper {
    /** Longest side of the thumbnail sent in a chat message. */
    private const val THUMB_SIZE = 200

    /**
     * Asks for storage access, then opens the gallery; the picks come back to activity's
     * onActivityResult under config.requestCode, to be read with handleSelect.
     */
    @JvmStatic
    fun selectPhoto(activity: Activity, config: MediaSelectConfig) {
        runOnPermissions(
            activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            StoragePermissionCallback(PhotoSelectCallback(activity, config), activity)
        )
    }

    /**
     * The images picked in the gallery, with the file extension as type.
     */
    @JvmStatic
    fun handleSelect(context: Context, data: Intent?): List<GNetMedia> =
        PictureSelector.obtainPaths(data).map { path ->
            val name = File(path).name
            GNetMedia(path, name).apply { type = name.substringAfterLast('.', "jpg") }
        }

    @JvmStatic
    fun previewPhoto(activity: Activity, media: GNetMedia) {
        activity.startActivity(
            Intent(activity, PictureExternalPreviewActivity::class.java)
                .putExtra(PictureExternalPreviewActivity.PATH, media.compressPath ?: media.path)
        )
    }

    @JvmStatic
    fun clearMemoryCache() {
        Glide.get(TangSdkApp.appContext).clearMemory()
    }

    /**
     * Loads url into imageView, cached under key so that one message's image is fetched once.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun loadAndCacheImage(imageView: ImageView, key: String, url: String?, contentType: Int) {
        Glide.with(imageView).load(url).signature(ObjectKey(key)).into(imageView)
    }

    /**
     * The image at path scaled down to at most THUMB_SIZE on its longer side, or null when it
     * cannot be read.
     */
    @JvmStatic
    fun generateImgThumb(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMB_SIZE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val scale = THUMB_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    /**
     * The thumbnail as a JPEG data URL, or "" without one.
     */
    @JvmStatic
    fun convertThumbToBase64Data(thumb: Bitmap?): String =
        thumb?.let { "data:image/jpeg;base64," + Base64ImageUtil.bitmapToBase64(it) } ?: ""
}
