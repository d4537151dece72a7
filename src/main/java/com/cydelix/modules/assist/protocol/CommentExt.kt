package com.cydelix.modules.assist.protocol

/**
 * {
 * "type": "VideoAnnotation",
 * "data": {"streamId": 123456789, "mode": "edit", "userId": 1000000001}
 * }
 */
data class CommentExt<T : IComment>(
    val type: Type? = null,
    val data: T
) {

    /**
     * Gson writes these by enum name, so renaming one breaks parsing of the "type" field.
     */
    enum class Type {
        VideoAnnotation    // 视频评论
    }

}
