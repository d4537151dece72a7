/*
 * Mutable holder for one nullable string field, null until assigned.
 */
package com.cydelix.ready.data

class Error50711 {
    /**
     * 提前进入会议时间（小时）
     */
    var advanceHours:String ?= null
}
