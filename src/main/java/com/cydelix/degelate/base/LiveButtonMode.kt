/*
 * Chooses whether the live button only shows status or acts as a control.
 */
package com.cydelix.degelate.base

enum class LiveButtonMode {
    /**
     * 直播状态显示
     */
    STATUS,

    /**
     * 直播控制
     */
    CONTROL
}
