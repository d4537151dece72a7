/*
 * Grouped view settings: a show flag, ordering code and ViewByGroupType list.
 */
package com.cydelix.meeting.bizeditor.data

data class ViewByGroup(
        val isShow: Boolean?,
//        类型排序方式
        val orderTypeInGroup: Int?,
//        视图类型数据列表
        val types: List<ViewByGroupType>?)
