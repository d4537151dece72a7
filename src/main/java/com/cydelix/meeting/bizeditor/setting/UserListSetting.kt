/*
 * Four user list variants as plain constants with no data.
 */
package com.cydelix.meeting.bizeditor.setting

enum class UserListSetting {
    DEFAULT, TEMPLATE, EDU, IN_TEAM
}
