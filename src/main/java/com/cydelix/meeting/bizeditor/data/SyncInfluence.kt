/*
 * Sync influence settings: open flag, scope code and terminal list, all nullable.
 */
package com.cydelix.meeting.bizeditor.data

data class SyncInfluence(
        val isOpen: Boolean?,
//        同步影响总范围类型
        val syncInfluenceScopeType: Int?,
//        同步影响具体终端列表
        val syncInfluenceTerminalList: List<Int>?)
