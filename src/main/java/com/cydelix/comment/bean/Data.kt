/*
 * Figure ids grouped under one stream id; equality compares list contents too.
 */
package com.cydelix.comment.bean

data class Data(
    val figureIds: List<Long>,
    val streamId: Int
)
