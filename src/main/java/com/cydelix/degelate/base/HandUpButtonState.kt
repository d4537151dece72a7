/*
 * Lists the states a hand-up button can show, from none to forbidden.
 */
package com.cydelix.degelate.base

/**
 * Eg：1.菜单按钮状态
 *
 *     2.会议状态栏按钮状态
 *
 *     3.设置插件状态
 */
enum class HandUpButtonState {
    STATE_NONE,
    STATE_HAND_UP,
    STATE_SPEAKING,
    STATE_FORBIDDEN
}
