/*
 * Base class for the meeting UI's tab page managers. It holds the meeting engine and gives
 * default, mostly empty implementations of the tab-control and view-pager callbacks, so subclasses
 * override only the events they handle. It also defines the numeric fragment codes and a table
 * that maps each code to a tab id and a display name. Each tab is described by a TabFragmentNode,
 * and subclasses supply its child view through getInstance.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.manager

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.ITabControlChildView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.IViewPagerCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView

abstract class BasePageManager(val eng: IMeetingEngine) : ITabControlChildView, IViewPagerCallBack {

    companion object {
        /**
         * Codes are offsets from 1000: info is 1001, control 1002, user 1003, share 1004 and chat
         * 1005.
         */
        private const val BASE_VALUE = 1000

        // fragment 对应code
        const val MEETING_USER_FRAGMENT = BASE_VALUE + 3
        const val SHARE_CONTENT_FRAGMENT = BASE_VALUE + 4
        const val CONTROL_FRAGMENT = BASE_VALUE + 2
        const val MEETING_INFO_FRAGMENT = BASE_VALUE + 1
        const val CHAT_FRAGMENT = BASE_VALUE + 5

        const val ID = "id"
        const val NAME = "name"
        const val TAG = "PageManager"
    }

    /**
     * Describes one tab. fragmentInstance can hold the view once it is created, and unReadNum
     * starts at -1 rather than 0.
     */
    abstract class TabFragmentNode<T : MeetingViewPageChildView<*>>(
        val title: String = "",
        val id: Int = -1,
        val code: Int = -1,
        var fragmentClass: Class<T>? = null,
        var fragmentInstance: MeetingViewPageChildView<*>? = null,
        var unReadNum: Int = -1,
        var titleSubName:String=""
    ) {

        override fun toString(): String {
            return "TabFragmentNode(title='$title', id=$id, code=$code, fragmentClass=$fragmentClass)"
        }

        /**
         * Equality compares only the runtime class, id and fragmentClass. Two nodes with different
         * titles, codes or unread counts are still equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TabFragmentNode<*>

            if (id != other.id) return false
            if (fragmentClass != other.fragmentClass) return false

            return true
        }

        abstract fun getInstance(): MeetingViewPageChildView<*>?
    }

    open fun destroy() {}

    /**
     * Returns an empty string instead of failing when the engine currently has no activity.
     */
    fun getString(res: Int): String {
        return eng.activity?.getString(res) ?: ""
    }


    /**
     * By default no page asks for the bottom footer.
     */
    override fun viewpagerItemNeedShowBottom(code: Int): Boolean {
        return false
    }

    override fun pageSelected(fromTag: String, position: Int, title: String?, obj: Any?) {}

    override fun notifyFooterViewVisibleChange() {
        /* no-op by default */
    }

    override fun tabUnreadNumUpdate(
        fromTag: String,
        code: Int,
        num: Int
    ) {
        /* no-op by default */
    }

    override fun tabListChanged(code: Int) {
        /* no-op by default */
    }

    override fun onPageScrolled(
        fromTag: String,
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        /* no-op by default */
    }

    override fun updateSubTitle(fromTag: String?, code: Int, subTitle: String?, color: Int) {

    }

    /**
     * The names are resolved once, when each manager is constructed. The ids do not follow code
     * order: for example, CONTROL_FRAGMENT (1002) maps to id 3.
     */
    val fragmentConstantMap = mapOf(
        MEETING_USER_FRAGMENT to mapOf(
            ID to 1,
            NAME to AppUtil.getString(R_2.string.app_name)
        ),
        SHARE_CONTENT_FRAGMENT to mapOf(
            ID to 2,
            NAME to AppUtil.getString(R_2.string.meetingsdk_share)
        ),
        CONTROL_FRAGMENT to mapOf(
            ID to 3,
            NAME to AppUtil.getString(R_2.string.meetingsdk_control)
        ),
        CHAT_FRAGMENT to mapOf(
            ID to 4,
            NAME to AppUtil.getString(R_2.string.meetingsdk_chat)
        ),
        MEETING_INFO_FRAGMENT to mapOf(
            ID to 5,
            NAME to AppUtil.getString(R_2.string.meetingsdk_index_more)
        )
    )
}
