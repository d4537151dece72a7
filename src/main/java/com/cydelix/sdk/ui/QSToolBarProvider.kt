package com.cydelix.sdk.ui

import com.cydelix.meeting.dialog.ToolModel

/**
 * 工具栏功能提供者
 */
interface QSToolBarProvider {
    /**
     * @param functionPositions 当前被显示的功能位置映射
     * @return 需要被显示的功能列表
     */
    fun setNormalActions(functionPositions: MutableMap<String, ToolModel>): List<ToolModel>


    /**
     * @param functionPositions 当前被显示的功能位置映射
     * @return 需要被显示的功能列表
     */
    fun setHostActions(functionPositions: MutableMap<String, ToolModel>): List<ToolModel>
}
