/*
 * Describes one entry in the background picker list: its type code, taken from the companion
 * constants, decides how the entry is shown, and getCoverFile picks its thumbnail file.
 */
package com.cydelix.beauty.bean

import com.cydelix.service.BeautyService
import java.io.File

data class BeautyBackgroundUIData(var type: Int,
                                  var id: String? = null,
                                  var title: String? = null,
                                  var imgPath: String? = null,
                                  var file: File? = null,
                                  var platformId: String? = null,
                                  var isSelected: Boolean = false,
                                  var isCustom: Boolean = false,
                                  var isEdit: Boolean = false) {

    /**
     * If BeautyConfig reports the file as MP4, the cover is a png under the user custom path named
     * after the video, so clip.mp4 gives video_cover_clip.png; any other file is its own cover.
     */
    fun getCoverFile(): File? {
        return when (BeautyConfig.getType(file?.path ?: "")) {
            BeautyService.Type.MP4.type -> {
                File(BeautyConfig.getUserCustomPath(), "video_cover_${file?.nameWithoutExtension}.png")
            }
            else -> {
                file
            }
        }
    }

    /**
     * Allowed values for the type field.
     */
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_TITLE = 1
        const val TYPE_BG = 2
        const val TYPE_CUSTOM_ADD = 3
        const val TYPE_BLUR = 4
    }
}
