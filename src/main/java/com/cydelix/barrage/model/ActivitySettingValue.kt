/*
 * Holds the announcement flag; ActivityInfoResp treats only "1" as enabled.
 */
package com.cydelix.barrage.model

class ActivitySettingValue {
    var announcement: String? = ""
}
