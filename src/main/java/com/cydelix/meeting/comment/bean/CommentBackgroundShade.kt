/*
 * Background pattern choices, each tied to a lowercase string in type.
 */
package com.cydelix.meeting.comment.bean

/**
 * 背景花纹的枚举
 */
enum class CommentBackgroundShade(val type: String) {
    NONE("none"),
    CELL("cell"),
    LINE("line"),
    DOT("dot")
}
