package com.cydelix.barrage.model

/**
 * QUERY_FAILED means the check itself failed, which differs from having no rights.
 */
enum class AiSummaryPrivilegeStatus {
    // 可用
    AVAILABLE,

    // 曾购买但不可用
    PURCHASED_BUT_UNAVAILABLE,

    // 没购买过
    NOT_PURCHASED,

    // 查询异常
    QUERY_FAILED,
}
