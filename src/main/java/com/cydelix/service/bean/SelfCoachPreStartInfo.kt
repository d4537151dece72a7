package com.cydelix.service.bean

/**
 * Both fields are nullable, so callers must handle a missing state or delay.
 */
data class SelfCoachPreStartInfo(
    //用户自习室状态
    //NORM
    //PRECOACH：准备上课
    //COACH：上课
    //EXIT：下课
    val state: String?,
    //单位秒
    val delaySeconds: Int?
)
