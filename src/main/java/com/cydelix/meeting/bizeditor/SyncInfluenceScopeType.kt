/*
 * Scope codes that canFollowSync switches on: DEVICE checks terminals, ROLE reads extra config.
 */
package com.cydelix.meeting.bizeditor

/**
 *调整影响范围类型
 */
enum class SyncInfluenceScopeType(val value: Int) {
    DEVICE(1),
    ROLE(2)
}
