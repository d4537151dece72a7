package com.cydelix.meeting.bean

import java.io.Serializable

/**
 * desc   : 接通的电话
 */
data class PhoneCallBean(val phone: String, val name: String) : Serializable
