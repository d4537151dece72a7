/*
 * Gson body with one nullable duty_enable flag, stored as an Int.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

data class SeatConf(@SerializedName("duty_enable") private var dutyEnable: Int? = null)
