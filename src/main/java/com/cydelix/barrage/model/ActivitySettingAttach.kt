/*
 * Holds the optional announcement attachment nested under an activity's settings.
 */
package com.cydelix.barrage.model

class ActivitySettingAttach {
    var announcement: ActivityAttachAnnouncement? = null
}
