package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager

import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.manager.BasePageManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingUserFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPShareContentFragment

/** Page manager of the in-meeting tab pager: holds the tab nodes and the one last selected. */
class PageManager2(eng: IMeetingEngine) : BasePageManager(eng) {
    // The body's pager copies these tabs when it builds its views; the member page is the first.
    private val tabFragmentList = mutableListOf<TabFragmentNode<*>>(
        object : TabFragmentNode<VPMeetingUserFragment>(
            getString(R_2.string.meetingsdk_member), code = MEETING_USER_FRAGMENT,
            fragmentClass = VPMeetingUserFragment::class.java
        ) {
            // Made once, with the engine, as the meeting's own child views are.
            override fun getInstance(): MeetingViewPageChildView<*>? {
                return fragmentInstance ?: VPMeetingUserFragment().also {
                    it.setMeetingEngine(eng)
                    fragmentInstance = it
                }
            }
        },
        // The share page, which the body turns to while a document or a screen is shared.
        object : TabFragmentNode<VPShareContentFragment>(
            getString(R_2.string.meetingsdk_share), code = SHARE_CONTENT_FRAGMENT,
            fragmentClass = VPShareContentFragment::class.java
        ) {
            override fun getInstance(): MeetingViewPageChildView<*>? {
                return fragmentInstance ?: VPShareContentFragment(eng).also {
                    fragmentInstance = it
                }
            }
        }
    )

    /** Node at the last selected position; null until a page is selected or if out of range. */
    var selectItem: TabFragmentNode<*>? = null
        private set

    fun getTabFragmentList(): MutableList<TabFragmentNode<*>> = tabFragmentList

    override fun pageSelected(fromTag: String, position: Int, title: String?, obj: Any?) {
        selectItem = tabFragmentList.getOrNull(position)
    }
}
