/*
 * Mutable flags, one per user detail, each choosing whether it is shown.
 */
package com.cydelix.meeting.bizeditor.setting

data class UserInfoSetting(
    var showName: Boolean,
    var showPhone: Boolean,
    var showEmail: Boolean,
    var showCorpName: Boolean,
    var showDepartment: Boolean,
    var showPosition: Boolean
)
