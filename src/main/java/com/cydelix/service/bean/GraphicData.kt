/*
 * Mutable holder for one figure's identifiers, page and untyped payload.
 */
package com.cydelix.service.bean

class GraphicData {
    var figureId: Long? = null
    var type: Int? = null
    var userId: Int? = null
    var pageIndex: Int? = null
    var data: Any? = null
}
