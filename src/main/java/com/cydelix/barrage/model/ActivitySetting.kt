/*
 * Groups activity setting values, attachments and the list of access numbers.
 */
package com.cydelix.barrage.model

class ActivitySetting {
    var value: ActivitySettingValue? = null
    var attach: ActivitySettingAttach? = null
    val access_numbers: MutableList<AccessNumberInfo>? = null
}
