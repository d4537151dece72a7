/*
 * Fifteen annotation shapes, each paired with a camelCase type string whose spelling differs from
 * the constant name; for example, RT_TRIANGLE maps to rtTriangle.
 */
package com.cydelix.meeting.comment.bean

/**
 * 标注形状的枚举
 */
enum class CommentToolShape(val type: String) {
    LINE("line"),
    LINE_DASH("lineDash"),
    LINE_ARROW("lineArrow"),
    TRIANGLE("triangle"),
    RT_TRIANGLE("rtTriangle"),
    ELLIPSE("ellipse"),
    RECT("rect"),
    PARALLELOGRAM("parallelogram"),
    TRAPEZOID("trapezoid"),
    PENTAGON("pentagon"),
    CAN("can"),
    CUBE("cube"),
    STAR5("star5"),
    HEART("heart"),
    SMILEY_FACE("smileyFace")
}
