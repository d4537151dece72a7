/*
 * Groups a list of figures under one stream identifier.
 */
package com.cydelix.service.bean

class GraphicsData {
    var streamId: Int? = null
    var figures: List<GraphicData>? = null
}
