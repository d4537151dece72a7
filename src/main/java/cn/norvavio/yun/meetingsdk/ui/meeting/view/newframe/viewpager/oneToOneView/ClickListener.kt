package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView

import cn.norvavio.yun.meeting.common.bean.bus.CombUser

/** Clicks on a [MeetingUserBigView]'s exit-fullscreen, landscape and portrait buttons. */
interface ClickListener {
    fun clickExitFullScreen()

    fun clickLandscapeBtn(item: CombUser?)

    fun clickPortrait(item: CombUser?)
}
