/*
 * Six background colors, each holding a #RRGGBB hex string in color.
 */
package com.cydelix.meeting.comment.bean

/**
 * 背景颜色的枚举
 */
enum class CommentBackgroundColor(val color: String) {
    COLOR1("#FEF8E6"),
    COLOR2("#F0FBE8"),
    COLOR3("#EFF8FA"),
    COLOR4("#608173"),
    COLOR5("#686868"),
    COLOR6("#FCFCFC")
}
