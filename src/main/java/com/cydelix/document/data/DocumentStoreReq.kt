package com.cydelix.document.data

/**
 * 查询指定类型的文件列表请求
 * @param page 页码
 * @param count 每页个数
 * @param fileTypeList 文件格式筛选
 */
data class DocumentStoreReq(
    val templateType: Int,
    val userInfo: DocumentUserInfo,
    var page: Int = 1,
    var count: Int = 20,
    var fileTypeList: List<String>
)
