/*
 * Fifteen pen colors, each storing a #RRGGBB hex string in color. Declaration order sets each
 * ordinal, so inserting a constant shifts the ordinals after it.
 */
package com.cydelix.meeting.comment.bean

/**
 * 画笔颜色的枚举
 */
enum class CommentToolColor(val color: String) {
    COLOR1("#FFFFFF"),
    COLOR2("#FF261B"),
    COLOR3("#FFDE33"),
    COLOR4("#82C786"),
    COLOR5("#4F8BFF"),
    COLOR6("#B479FF"),
    COLOR7("#FF38C7"),
    COLOR8("#FF8A01"),
    COLOR9("#49D61E"),
    COLOR10("#52D8EB"),
    COLOR11("#000000"),
    COLOR12("#7F0D01"),
    COLOR13("#774408"),
    COLOR14("#0B7228"),
    COLOR15("#144FC3")
}
