/*
 * Two share button states: sharing started, or no share in progress.
 */
package com.cydelix.degelate.base

/**
 * 共享按钮状态
 */
enum class ShareState {
    STARTED,
    NONE
}
