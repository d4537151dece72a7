package com.sellelor.account.constants

enum class Apprival(val value: Int) {
    /**
     * Codes are not in declaration order, so use value, never ordinal.
     */
    NOT_YET(3),      // 未申请
    IN_PROCESS(1),   // 审核中
    OK(0)            // 审核通过
}
