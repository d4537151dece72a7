package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bean.MeetingViewBean
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.childview.ShareContentCastFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.childview.ShareContentTopFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.engine.ShareCastEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView

/**
 * The share-cast main screen that WebMeetingWrap shows (made by ShareCastMainViewBase.newInstance,
 * found again by its class name as fragment tag). As MeetingMainView does for a meeting, it builds
 * the cast engine with the cast's params, then its view manager, and starts the cast.
 */
class ShareCastMainView : ShareCastMainBaseView() {

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        // onCreateViewAfter uses the engine, so it is made here first.
        engine = ShareCastEngine(activity, this, childFragmentManagerWrap, mCallback, timeBillBatchData, mShareCastParams)
        engine.enterMeeting(meetingUrl, wpsSid, meetingUA)
    }

    override fun onCreateViewAfter(rootView: View?) {
        // The view manager goes to the engine before initViews and doAction.
        meetingViewManager = ShareCastViewManager(this)
        engine.initView(meetingViewManager)
        initViews(rootView)
        engine.doAction()
    }

    override fun onDestroy() {
        super.onDestroy()
        engine?.destroyMeeting()
    }

    /**
     * The cast screen's regions: its top bar (the stop) and the shared content, each a child
     * fragment in its container of the cast layout. It has no bottom bar and no error child.
     */
    private class ShareCastViewManager(mainView: ShareCastMainView) : MeetingViewManager(mainView) {
        private var mainView: ShareCastMainView? = mainView
        private var rootView: View? = mainView.mRootView
        private var topView: ShareContentTopFragment? = null
        private var bodyView: ShareContentCastFragment? = null

        override fun getFragmentBeanByTag(tag: String?): MeetingViewBean<*>? {
            val view: MeetingChildBaseView<*> = when (tag) {
                TAG.TAG_VIEW_TOP -> ShareContentTopFragment().also { topView = it }
                TAG.TAG_VIEW_BODY -> ShareContentCastFragment().also { bodyView = it }
                else -> return null
            }
            view.setViewTag(tag)
            meetingChildViews.add(view)
            val aClass = if (view is IMeetingTopView) IMeetingTopView::class.java else IMeetingBodyView::class.java
            return MeetingViewBean(tag, aClass, view, view as IMeetingChildView<*>)
        }

        override fun getFragmentByTag(tag: String?): IMeetingChildView<*>? = when (tag) {
            TAG.TAG_VIEW_TOP -> topView
            TAG.TAG_VIEW_BODY -> bodyView
            else -> null
        }

        override fun getContainerId(tag: String?): Int = when (tag) {
            TAG.TAG_VIEW_TOP -> R_2.id.rl_top_bar_container
            TAG.TAG_VIEW_BODY -> R_2.id.ic_meeting_business_view
            else -> 0
        }

        override fun getTopView(): FrameLayout? = rootView?.findViewById(R_2.id.rl_top_bar_container)

        override fun getBodyView(): FrameLayout? = rootView?.findViewById(R_2.id.ic_meeting_business_view)

        override fun getBottomView(): FrameLayout? = rootView?.findViewById(R_2.id.fl_bottom_container)

        override fun getErrorView(): FrameLayout? = rootView?.findViewById(R_2.id.fl_error_container)

        /** Full screen as the cast screen tells it: both its bars hidden. */
        override fun isFullScreen(): Boolean = mainView?.isFullScreen == true

        override fun showTopBackView() {
        }

        override fun getMeetingTopView(): IMeetingTopView? = topView

        override fun getMeetingBodyView(): IMeetingBodyView? = bodyView

        override fun destroyMeeting() {
            mainView = null
            rootView = null
            topView = null
            bodyView = null
            meetingChildViews.clear()
        }
    }
}
