/*
 * Drawing attributes of a figure: style, color, width and point lists.
 */
package com.cydelix.service.bean

class GraphicDataInfo {
    var style: Int? = null
    var color: Number? = null
    var width: Int? = null
    var points: List<List<Short>>? = null
}
