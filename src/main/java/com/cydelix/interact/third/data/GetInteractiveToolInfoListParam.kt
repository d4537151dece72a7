package com.cydelix.interact.third.data

/**
 * 三方查询互动活动列表接口请求参数
 * @param typeId Int? 类型
 * */
data class GetInteractiveToolInfoListParam(
        val typeId: Int?//加？表示可以传null
)
