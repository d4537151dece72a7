/*
 * Describes one layout by its id; every other field has a default, including an empty children
 * list.
 */
package com.cydelix.data

data class LayoutDetail(
    val layoutId: Long,
    val layoutVersion: Int = 0,
    val videoCount: Int = 0,
    val size: Size = Size(),
    val background: String = "",
    var children: List<ChildDetail> = ArrayList()
)
