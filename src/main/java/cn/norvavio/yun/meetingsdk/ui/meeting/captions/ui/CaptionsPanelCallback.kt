package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

/** What the bottom captions panel asks of its host. */
interface CaptionsPanelCallback {
    /** The panel has nothing left to show and should be hidden. */
    fun hidePanel()
}
