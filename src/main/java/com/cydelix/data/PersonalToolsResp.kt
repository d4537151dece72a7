package com.cydelix.data

/**
 *  @des个人工具响应对象
 *  @param hostAuth 获取主持人token
 *  @param meetAiSummary 设置个人AI配置
 */
data class PersonalToolsResp(
    val hostAuth: ToolsDetail? = null,
    val meetAiSummary: ToolsDetail? = null,
)
