/*
 * Carries a nullable status code and operator id; both stay null until set.
 */
package com.cydelix.config

/**
 * 班会课模式变更
 */
class ClassroomConfig {
    var status: Int? = null

    var operator: Long? = null
}
