package com.sellelor.picture.lib

import android.app.Activity
import android.content.Intent
import com.sellelor.picture.lib.engine.ImageEngine

/**
 * Entry of the image picker: PictureSelector.create(activity).openGallery(type)…forResult(code)
 * opens [PictureSelectorActivity], which answers the caller's onActivityResult with the picked
 * files (see [obtainPaths]).
 */
class PictureSelector private constructor(private val activity: Activity) {

    fun openGallery(mimeType: Int): PictureSelectionModel = PictureSelectionModel(activity, mimeType)

    companion object {
        const val EXTRA_PATHS = "picture_selector_paths"

        /** The engine of the last selection, for the preview screen. */
        @Volatile
        var imageEngine: ImageEngine? = null

        @JvmStatic
        fun create(activity: Activity) = PictureSelector(activity)

        /** The picked files (content Uris, or paths of the compressed copies) of a result. */
        @JvmStatic
        fun obtainPaths(data: Intent?): List<String> = data?.getStringArrayListExtra(EXTRA_PATHS) ?: emptyList()
    }
}

class PictureSelectionModel internal constructor(private val activity: Activity, private val mimeType: Int) {
    private var maxSelectNum = 9
    private var compress = false
    private var minimumCompressSize = 100
    private var camera = true
    private var gif = false

    fun maxSelectNum(num: Int) = apply { maxSelectNum = num }
    fun isCompress(enable: Boolean) = apply { compress = enable }
    /** In KB: smaller images are kept as they are. */
    fun minimumCompressSize(kb: Int) = apply { minimumCompressSize = kb }
    fun isCamera(enable: Boolean) = apply { camera = enable }
    fun isGif(enable: Boolean) = apply { gif = enable }
    fun imageEngine(engine: ImageEngine?) = apply { PictureSelector.imageEngine = engine }

    fun forResult(requestCode: Int) {
        val intent = Intent(activity, PictureSelectorActivity::class.java)
            .putExtra(PictureSelectorActivity.MIME, mimeType)
            .putExtra(PictureSelectorActivity.MAX, maxSelectNum)
            .putExtra(PictureSelectorActivity.COMPRESS, compress)
            .putExtra(PictureSelectorActivity.MIN_COMPRESS_KB, minimumCompressSize)
            .putExtra(PictureSelectorActivity.CAMERA, camera)
            .putExtra(PictureSelectorActivity.GIF, gif)
        activity.startActivityForResult(intent, requestCode)
    }
}
