/*
 * Shows one meeting user's video full size inside a draggable container, as a single big view that
 * it creates itself. The big view is built once at construction and its view holder and root view
 * are created and attached by initViews. After that, the refresh methods update only the stored
 * user, matched by its combined unique key. They rebind the view only while the container is
 * visible. The click callbacks and user removal send orientation and view-mode values back to the
 * owning child view.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.bigview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.MainThread

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean
import cn.norvavio.yun.meetingsdk.ui.gesture.DragFrameLayout
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycleDispatcher
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView.BindConfig
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView.ClickListener
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView.MeetingUserBigView
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel

class MeetingUserBigViewDelegate(
    var meetingChildBaseView: MeetingChildBaseView<*>?,
    var meetingEngine: MeetingEngine,
    var parentView: DragFrameLayout?,
    var context: Context?
) : ViewLifeCycle, ClickListener, PhoneOrientationViewModel.ViewLayoutOrientationInterface {

    companion object {
        const val TAG = "MeetingUserBigViewDelegate"
    }

    /**
     * Root taken from the holder's item_rl_root, which addToContainer adds to parentView.
     */
    var bigRootView: View? = null
    var bigViewHolder: RecyclerViewHolder? = null

    /**
     * Currently displayed user, set only by refreshUser and cleared by refreshUserDelete. Every
     * other refresh path compares incoming keys against it.
     */
    var userData: CombUser? = null
    private var meetingData: MeetingData? = null
    var bigView: MeetingUserBigView? = null

    init {
        meetingData = meetingEngine.getMeetingData()
        val bindConfig = BindConfig().apply {
            this.renderMode = KSRTCRenderMode.RENDER_MODE_FIT
            this.isCanRotate = true
            this.isZoom = true
            this.isShowExitFull = true
        }
        // bigView is created only when both context and meeting data exist. If either is null,
        // bigView stays null and every later bind or resize call does nothing.
        bigView = context?.let { ctx ->
            meetingData?.let { md ->
                MeetingUserBigView(
                    context = ctx,
                    tagPrefix = "userBig",
                    meetingChildBaseView = meetingChildBaseView,
                    meetingEngine = meetingEngine,
                    meetingData = md,
                    listener = this,
                    config = bindConfig
                )
            }
        }
    }

    /**
     * The view holder must exist before addToContainer runs, because the root view is read from
     * it. Call this once after construction.
     */
    override fun initViews() {
        context?.let { ctx ->
            bigViewHolder = bigView?.onCreateViewHolder(ctx)
        }
        this.addToContainer()
    }

    override fun onPause() {
        ViewLifeCycleDispatcher.dispatchPause(this)
    }

    override fun onStop() {
        ViewLifeCycleDispatcher.dispatchStop(this)
    }

    /**
     * Only context and bigView are cleared. After this, refresh calls still update userData but
     * bind nothing, because bigView is null.
     */
    override fun destroy() {
        LogUtil.d(TAG, "destroy")
        this.context = null
        this.bigView = null
    }

    /**
     * Returning false leaves back handling to other views.
     */
    override fun handleBack(): Boolean {
        return false
    }

    private fun addToContainer() {
        // Nothing is attached when parentView is null. The root fills the container through
        // MATCH_PARENT on both axes.
        parentView?.let {
            bigRootView = bigViewHolder?.getView(MeetingSdkResources.id.item_rl_root)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.addView(bigRootView, layoutParams)
        }
    }

    /**
     * 是否横屏
     */
    private fun isLand() = (meetingChildBaseView as? MeetingViewPageChildView)?.run {
        return@run isLandLayoutMode()
    } ?: kotlin.run {
        LogUtil.d("OneToOneViewDelegate", "setVisible | baseView is Null")
        false
    }

    /**
     * Sends the same orientation value as clickPortrait, then asks the child view to switch its
     * selected view mode.
     */
    override fun clickExitFullScreen() {
        LogUtil.d(TAG, "clickExitFullScreen")
        (meetingChildBaseView as? MeetingViewPageChildView)?.run {
            //发布自定义方向回调
            postOrientationMode(1201)
        }
        meetingChildBaseView?.postSelectedEnterViewMode(1001)
    }

    override fun clickLandscapeBtn(item: CombUser?) {
        LogUtil.d(TAG, "clickLandscapeBtn")
        (meetingChildBaseView as? MeetingViewPageChildView)?.run {
            //发布自定义方向回调
            postOrientationMode(1202)
        }
    }

    override fun clickPortrait(item: CombUser?) {
        LogUtil.d(TAG, "clickPortrait")
        (meetingChildBaseView as? MeetingViewPageChildView)?.run {
            //发布自定义方向回调
            postOrientationMode(1201)
        }
    }

    /**
     * Both orientation callbacks reset the video size first and then rebind the stored user with
     * the new landscape flag.
     */
    override fun portraitLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        LogUtil.d(TAG, "portraitLayoutMode")
        bigView?.resetVideoSize()
        refreshScreenState(false)
    }

    override fun landLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        LogUtil.d(TAG, "landLayoutMode")
        bigView?.resetVideoSize()
        refreshScreenState(true)
    }

    @MainThread
    private fun refreshScreenState(isLand: Boolean) {
        LogUtil.d(TAG, "refreshScreenState | isLand=$isLand")
        val iUserData = userData ?: return
        val viewHolder = bigViewHolder ?: return
        bigView?.bindViewData(viewHolder, iUserData, 0, isLand)
    }

    fun refreshAll() {
        LogUtil.d(TAG, "refreshAll")
        userData?.let {
            refreshUser(it)
        }
    }

    @MainThread
    fun setVisible(visibleInt: Int) {
        LogUtil.d(TAG, "setVisible | visibleInt=$visibleInt")
        // The work is posted to the container's message queue, so it runs after the current call
        // returns. Visibility is written only when it changes. For example,
        // setVisible(View.VISIBLE) on a GONE container sets VISIBLE and then calls refreshAll.
        // This binds a user who was stored by refreshUser while the container was hidden.
        parentView?.let { drag ->
            drag.post {
                if (parentView?.visibility != visibleInt) {
                    parentView?.visibility = visibleInt
                }
                if (visibleInt == View.VISIBLE) {
                    this.refreshAll()
                }
            }
        }
    }

    /**
     * False when parentView is null, so no binding happens without a container.
     */
    fun isActive() = parentView?.visibility == View.VISIBLE

    @MainThread
    fun refreshUserDelete(uniqueId: String?) {
        val isActive = isActive()
        LogUtil.d(
            TAG,
            "refreshUserDelete | deleteUniqueId = $uniqueId  curUniqueId=${userData?.combUserUniqueKey}" +
                    "  isActive=$isActive"
        )
        // The call is ignored unless a user is shown and the key matches it. userData is cleared
        // first, so a later refreshAll shows nothing.
        if (userData == null || uniqueId != userData?.combUserUniqueKey) return
        this.userData = null

        // The child view is only told to leave this view when it is currently visible.
        if (isActive) {
            (meetingChildBaseView as? MeetingViewPageChildView)?.let {
                //发布自定义方向回调
                it.postOrientationMode(1201)
            }
            meetingChildBaseView?.postSelectedEnterViewMode(1001)
        }
    }

    /**
     * 刷新单个 UserData
     */
    fun refreshUserUpdate(item: CombUser, updateType: Int = 0) {
        val refreshUniqueName = item.combUserUniqueKey
        LogUtil.d(
            TAG, "refreshUserUpdate | refreshUniqueId=$refreshUniqueName" +
                    "  curUniqueId=${userData?.combUserUniqueKey}"
        )
        // Only the displayed user is refreshed. While userData is null, an item with a non-null
        // key never matches, so this method cannot select the first user.
        if (item.combUserUniqueKey == userData?.combUserUniqueKey) {
            refreshUser(item, updateType)
        }
    }

    /**
     * 刷新单个本地RTC状态
     */
    fun refreshLocalRtcState(uniqueId: String?, updateType: Int) {
        LogUtil.d(
            TAG, "refreshLocalRtcState | refreshUniqueId = $uniqueId" +
                    "  curUniqueId=${userData?.combUserUniqueKey}" +
                    "  updateType=$updateType"
        )
        if (uniqueId == userData?.combUserUniqueKey) {
            // The combined user is looked up fresh from meeting data instead of reusing the stored
            // object. Nothing happens if the lookup finds no user.
            meetingData?.getCombineUser(uniqueId)?.let {
                refreshUser(item = it, updateType = updateType)
            }
        }
    }

    /**
     * 刷新单个远端RTC状态
     */
    @MainThread
    fun refreshRemoteRtcState(agoraUserRefreshBean: AgoraUserRefreshBean) {
        LogUtil.d(
            TAG,
            "refreshRemoteRtcState | refreshUniqueId=${agoraUserRefreshBean.agoraId}"
        )
        // Resolution takes two steps: first the RTC id gives the source user, then that user's key
        // gives the combined user. Each step returns early when no user is found.
        val combUser =
            meetingData?.getSourceUserWithAgoraUserID(agoraUserRefreshBean.agoraId)
                ?: return
        val second =
            meetingData?.getCombineUser(combUser.combUserUniqueKey)
                ?: return
        // The combined user's key is what gets compared, not the source user's key.
        if (second.combUserUniqueKey == userData?.combUserUniqueKey) {
            refreshUser(item = second, updateType = agoraUserRefreshBean.updateType)
        }
    }

    @MainThread
    fun refreshUser(
        item: CombUser,
        updateType: Int = 0
    ) {
        val landSpace = this.isLand()
        val isActive = this.isActive()
        LogUtil.d(
            TAG,
            "refreshUser | isLandSpace=$landSpace updateType=$updateType  isActive=$isActive"
        )

        // The item is stored even when the container is hidden, so it is bound later when
        // setVisible makes it visible.
        userData = item
        if (isActive) {
            item.run {
                val iUserRoot = bigView ?: return
                val viewHolder = bigViewHolder ?: return
                // Binds with the update type passed in and the orientation read at the start of
                // this call.
                iUserRoot.bindViewData(viewHolder, this, updateType, landSpace)
            }
        }
    }
}
