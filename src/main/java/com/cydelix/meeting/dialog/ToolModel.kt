/*
 * Holds the data for one menu tool entry: a key, icon, title, badge and label flags, an optional
 * click action and its dismissal behaviour. Equality compares the displayed fields, while the hash
 * uses only icon, title and showBadge. The companion supplies the string values used as keys.
 */
package com.cydelix.meeting.dialog

data class ToolModel(
    var key: String,
    var icon: Int,
    var title: String,
    var showBadge: Boolean = false,
    var badgeCount: Long = 0, var showBeta: Boolean = false, var showFree: Boolean = false,
    var showRedDot: Boolean = false,
    var click: Runnable? = null,
    var dismissOnClick: Boolean = true,
    var highlightable: Boolean = false
) {

    // click and dismissOnClick do not take part in equality
    override fun equals(other: Any?): Boolean {
        // highlightable is also left out, so models that differ only in it, click or
        // dismissOnClick compare equal.
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a ToolModel.
        if (javaClass != other?.javaClass) return false
        other as ToolModel
        if (key != other.key) return false
        if (icon != other.icon) return false
        if (title != other.title) return false
        if (showBadge != other.showBadge) return false
        if (badgeCount != other.badgeCount) return false
        if (showBeta != other.showBeta) return false
        if (showFree != other.showFree) return false
        return showRedDot == other.showRedDot
    }

    override fun hashCode(): Int {
        // Hashes a subset of the fields equals compares, so equal models always share a hash;
        // models differing only in key, badgeCount or the beta, free or red-dot flags collide. For
        // example, icon 7, title hash h and showBadge false give 31*(31*7+h)+1237.
        var result = icon
        result = 31 * result + title.hashCode()
        result = 31 * result + showBadge.hashCode()
        return result
    }

   /**
    * Values meant for key; they mix upper-case and camel-case spellings, so matches must use the
    * exact string.
    */
   companion object{
       const val MENU_REWARD = "REWARD"
       const val MENU_ADVANCED_TOOLS = "ADVANCED_TOOLS" //高级工具
       const val WAITING_ROOM = "waitingRoom"
       const val CHAT = "chat"
       const val COMMENT = "comment"   //意见反馈
       const val INTERACTION = "INTERACTION" //互动类
       const val MENU_INTERACTION_TOOLS = "INTERACTION_TOOLS"
       const val LIVE_CHANNEL = "LIVE_CHANNEL"
       const val LOCK_MEETING = "lockMeeting"
       const val NOTICE = "notice"
       const val SHARE = "share"
       const val RECORDING = "recording"
       const val RED_PACKET = "redPacket" //红包
       const val REPORT = "REPORT" //举报
       const val BEAUTIFICATION = "beautification" //美颜
       const val SUBTITLE = "subtitle"
       const val VIDEO_ANNOTATION = "VIDEO_ANNOTATION"
       const val FEEDBACK = "FEEDBACK"
       const val AISUBTITLE = "aiSubtitle"
       const val SMART_SUMMARY = "smartSummary"
       const val CHANGE_VOICE = "changeVoice"
       const val CONNECT_VOICE = "connectVoice"
       const val SPEAKER = "speaker" //扬声器
   }
}
