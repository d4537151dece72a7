package com.cydelix.data

/**
 * @param left 视频左上角
 * @param top 视频左上角
 * @param right 视频右下角
 * @param bottom 视频右下角
 * @param zIndex 值越高，越靠前
 * @param isOverlay 是否悬浮
 */
data class Position(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
    val zIndex: Int = 0,
    var isOverlay: Boolean = false
) {
    /**
     * Negative if right is below left; never clamped.
     */
    val width: Int
        get() = right - left
    val height: Int
        get() = bottom - top

    /**
     * Strict comparisons, so boxes that only share an edge (right 100, other.left 100) do not
     * overlap.
     */
    fun isOverlayVideo(other: Position): Boolean {
        val status =
            left < other.right && other.left < right && top < other.bottom && other.top < bottom
        return status
    }

}
