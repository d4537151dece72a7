/*
 * Describes one attachment: its name, location, size, MIME type and photo or video kind.
 */
package com.sellelor.log.feedback.bean

class AttachBean {
    var name: String? = ""
    var path: String = ""
    var size: Long = 0
    /**
     * When true, path is loaded as-is, and otherwise as a local file path.
     */
    var isNetFile: Boolean = false
    var mimeType: String = ""
    var attachType: AttachType? = null

    enum class AttachType {
        PHOTO,
        VIDEO
    }

    override fun toString(): String {
        return "[name= $name, path= $path, size= $size, media= $mimeType]"
    }
}
