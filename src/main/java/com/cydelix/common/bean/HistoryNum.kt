/*
 * Phone number entry with local, recent and edit flags, all false by default.
 */
package com.cydelix.common.bean

data class HistoryNum(val isLocal: Boolean = false, val isRecent: Boolean = false, var phoneNum: String? = "", val isEdit: Boolean = false)
