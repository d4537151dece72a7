/*
 * Runs as a permission-result function: called with true, it opens an image-only gallery picker on
 * the activity, configured from MediaSelectConfig, and returns the selection under the config's
 * request code. Called with false, it does nothing.
 */
package com.cydelix.media

import android.app.Activity
import com.sellelor.picture.lib.PictureSelector
import com.sellelor.picture.lib.config.PictureMimeType

internal class PhotoSelectCallback(private val activity: Activity,
                                   private val selectConfig: MediaSelectConfig) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // When permission is denied, no picker opens and nothing is reported back.
        if (granted) {
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(selectConfig.maxSelectNum)
                    .isCompress(selectConfig.enableCompress)
                    .minimumCompressSize(selectConfig.minCompressSize)
                    .isCamera(false)
                    .isGif(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(selectConfig.requestCode)
        }
    }
}
