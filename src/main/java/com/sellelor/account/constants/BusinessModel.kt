/*
 * Maps integer business-model codes 1 through 14 to constants; only the first three have described
 * meanings.
 */
package com.sellelor.account.constants

enum class BusinessModel(val value: Int) {
    ERROR(1),                    // 错误
    CONFERENCE_ROOM(2),          // 会议
    SEATING(3),                  // 桌签
    /**
     * Codes 4 to 14 have only numbered names.
     */
    BUSINESS_MODEL_4(4),
    BUSINESS_MODEL_5(5),
    BUSINESS_MODEL_6(6),
    BUSINESS_MODEL_7(7),
    BUSINESS_MODEL_8(8),
    BUSINESS_MODEL_9(9),
    BUSINESS_MODEL_10(10),
    BUSINESS_MODEL_11(11),
    BUSINESS_MODEL_12(12),
    BUSINESS_MODEL_13(13),
    BUSINESS_MODEL_14(14),
}
