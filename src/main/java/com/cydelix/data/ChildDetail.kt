/*
 * Widget entry tied to a parent id; every field has a default, so it can be built without
 * arguments.
 */
package com.cydelix.data

data class ChildDetail(
    val parentId: String = "",
    var type: String = "",
    var widgetId: String = "",
    val widgetName: String = "",
    val position: Position = Position(),
    val customData: CustomData = CustomData()
)
