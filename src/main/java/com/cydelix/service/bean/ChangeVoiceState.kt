package com.cydelix.service.bean

/**
 * 变声器状态
 */
data class ChangeVoiceState(val userShared: Int, val userPlayed: Int)
