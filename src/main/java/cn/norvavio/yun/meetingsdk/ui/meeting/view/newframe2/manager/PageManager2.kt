package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.manager.BasePageManager

/** Page manager of the in-meeting tab pager: holds the tab nodes and the one last selected. */
class PageManager2(eng: IMeetingEngine) : BasePageManager(eng) {
    private val tabFragmentList = mutableListOf<TabFragmentNode<*>>()

    /** Node at the last selected position; null until a page is selected or if out of range. */
    var selectItem: TabFragmentNode<*>? = null
        private set

    fun getTabFragmentList(): MutableList<TabFragmentNode<*>> = tabFragmentList

    override fun pageSelected(fromTag: String, position: Int, title: String?, obj: Any?) {
        selectItem = tabFragmentList.getOrNull(position)
    }
}
