/*
 * Annotation tool choices, each carrying the type string given to its constructor.
 */
package com.cydelix.meeting.comment.bean

/**
 * 标注工具的枚举
 */
enum class CommentToolType(val type: String) {
    LASER("laser"),
    ARROW(""),
    PEN("pen"),
    LIGHT_PEN("lightPen"),
    ERASER("eraser")
}
