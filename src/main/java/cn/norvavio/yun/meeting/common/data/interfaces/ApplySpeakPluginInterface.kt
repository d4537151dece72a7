package cn.norvavio.yun.meeting.common.data.interfaces

/** The apply-to-speak plugin ("ApplySpeakPlugin"), called when the local user's role changes. */
interface ApplySpeakPluginInterface {
    fun clearOldSpeakApplyList()
    fun clearLocalApplySpeakStatus()
}
