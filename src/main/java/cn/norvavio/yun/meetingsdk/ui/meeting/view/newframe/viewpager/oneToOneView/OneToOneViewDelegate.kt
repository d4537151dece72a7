/*
 * Drives a one-to-one meeting layout made of a full-size video tile and a smaller overlay tile.
 * Both tiles are built from MeetingUserBigView binders with different BindConfig settings and are
 * added to the parent DragFrameLayout. Speaker lists arrive through notifyUserNumCountChanged and
 * are merged into userList, where index 0 feeds the big tile and index 1 the small one.
 * updateAllUserView then rebinds both tiles and decides whether the small tile is shown, while
 * per-user callbacks find that user's slot in userList and rebind only that tile. initViews must
 * run before any refresh, because binding needs the holders and root views it creates.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.MainThread
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.debug.LogHelper
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean
import cn.norvavio.yun.meetingsdk.ui.gesture.DragFrameLayout
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.MeetingUserUpdateCallBlack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycleDispatcher
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel

/**
 * The same object is passed as `this` into both MeetingUserBigView constructors and is set as the
 * small tile's click listener, so those callbacks end up in the methods below.
 */
class OneToOneViewDelegate(
    var meetingChildBaseView: MeetingChildBaseView<*>?, var meetingEngine: MeetingEngine, var parentView: DragFrameLayout?,
    var context: Context?,
) :
    ViewLifeCycle, MeetingUserUpdateCallBlack, View.OnClickListener, ClickListener,
    PhoneOrientationViewModel.ViewLayoutOrientationInterface {
    companion object {
        const val TAG = "OneToOneViewDelegate"
    }

    /**
     * The root views and holders stay null until initViews runs, and every use of them is
     * null-guarded.
     */
    var bigRootView: View? = null
    var bigViewHolder: RecyclerViewHolder? = null
    var smallRootView: View? = null
    var smallViewHolder: RecyclerViewHolder? = null

    /**
     * After handleUserListData this holds at most two users, with slot 0 bound to the big tile and
     * slot 1 to the small tile.
     */
    private val userList = arrayListOf<IRecyclerItemType>()
    /**
     * This placeholder marks a slot that could not be refilled during the two-slot merge, and it
     * is stripped out before the merge returns.
     */
    private val nullItem = IRecyclerItemType { -1 }

    /**
     * This is read once at construction; if it is null, neither binder is created and every later
     * bind is skipped.
     */
    private var meetingData: MeetingData? = meetingEngine.meetingData

    var bigBindView: MeetingUserBigView? = null

    var smallBindView: MeetingUserBigView? = null

    init {
        // The big tile uses fit rendering and allows rotation and zoom, while the small tile turns
        // both off and requests the SMALL stream type.
        val bigConfig = BindConfig()
        bigConfig.apply {
            this.renderMode = KSRTCRenderMode.RENDER_MODE_FIT
            isCanRotate = true
            isZoom = true
        }
        var smallConfig = BindConfig(
            6,
            false,
            false,
            KSRTCRenderMode.RENDER_MODE_HIDDEN,
            KSRTCPullStreamParam.StreamType.SMALL
        )

        // A binder exists only when both context and meetingData are non-null; refreshViewHolder
        // checks the binder, so a missing one makes every bind a no-op.
        bigBindView = context?.let {
            meetingData?.let { data ->
                MeetingUserBigView(
                    it, "OneToOneBig", meetingChildBaseView, meetingEngine, data, this,
                    bigConfig
                )
            }
        }
        smallBindView = context?.let {
            meetingData?.let { data ->
                MeetingUserBigView(
                    it, "OneToOneSmall", meetingChildBaseView, meetingEngine, data, this,
                    smallConfig
                )
            }
        }
    }

    override fun initViews() {
        context?.let {
            bigViewHolder = bigBindView?.onCreateViewHolder(it)
            smallViewHolder = smallBindView?.onCreateViewHolder(it)
        }
        // This must follow holder creation, because addToContainer reads the root views out of the
        // holders.
        addToContainer()
    }

    private fun addToContainer() {
        parentView?.let {
            bigRootView = bigViewHolder?.getView(R_2.id.item_rl_root)
            smallRootView = smallViewHolder?.getView(R_2.id.item_rl_root)
            // The 12dp elevation keeps the small tile drawn above the big one, and registering its
            // id with addCaptureViewId passes it to the parent (-1 when the view is missing).
            smallRootView?.elevation = Dp2Px.convert(it.context, 12f).toFloat()
            it.addCaptureViewId(smallRootView?.id ?: -1)
            val bigLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The small tile starts as a 120dp square in the top-end corner, placed 12dp from the
            // right and 48dp from the top; updateSmallWindowSize may resize it later.
            val size =
                it.context.resources.getDimensionPixelSize(R_2.dimen.meetingsdk_view_size_120dp)
            val smallLayoutParams =
                FrameLayout.LayoutParams(size, size)
            smallLayoutParams.gravity = Gravity.END
            smallLayoutParams.rightMargin =
                it.context.resources.getDimensionPixelSize(R_2.dimen.meetingsdk_margin_12dp)
            smallLayoutParams.topMargin =
                it.context.resources.getDimensionPixelSize(R_2.dimen.meetingsdk_view_size_48dp)

            // The big tile is added first, so it sits under the small tile in child order as well.
            it.addView(bigRootView, bigLayoutParams)
            it.addView(smallRootView, smallLayoutParams)
        }
    }


    //数组前两位的位置:0为bigView 1为smallView
    private fun handleUserListData(temp: List<IRecyclerItemType>?) {
        // A null or empty input empties the slots, which leaves nothing to bind and hides the
        // small tile.
        if (temp.isNullOrEmpty()) {
            userList.clear()
            return
        }

        // Only lists of one or two entries are merged; a longer list clears userList.
        if (temp.size <= 2) {
            val tempList = arrayListOf<IRecyclerItemType>()
            temp.forEach {
                // Only MeetingUserBase items with a non-empty combUserUniqueKey are kept, so other
                // item types are dropped.
                if (it is MeetingUserBase && it.combUserUniqueKey.isNotEmpty()) {
                    tempList.add(it)
                }
            }
            if (userList.isEmpty()) {
                userList.addAll(tempList)
            } else if (userList.size == 1) {
                // One occupied slot: if its user is still present, it is kept in slot 0 and the
                // rest are appended, e.g. userList [A] with incoming [B, A] gives [A, B]. If the
                // user is gone, the incoming order is taken. Matching uses indexOf, so it relies
                // on the items' equals.
                val index1 = tempList.indexOf(userList[0])
                if (index1 >= 0) {
                    val holder = tempList.removeAt(index1)
                    userList[0] = holder
                } else {
                    userList.clear()
                }
                userList.addAll(tempList)
            } else if (userList.size == 2) {
                // Two occupied slots: each user still present keeps its slot, and any emptied slot
                // is refilled from the leftovers in order or marked with nullItem. For example [A,
                // B] with incoming [C, A] gives [A, C], and [A, B] with incoming [A] gives [A,
                // nullItem], which becomes [A].
                var isIndex1Got = false
                var isIndex2Got = false
                val index1 = tempList.indexOf(userList[0])
                if (index1 >= 0) {
                    isIndex1Got = true
                    val holder = tempList.removeAt(index1)
                    userList[0] = holder
                }
                val index2 = tempList.indexOf(userList[1])
                if (index2 >= 0) {
                    isIndex2Got = true
                    val holder = tempList.removeAt(index2)
                    userList[1] = holder
                }
                if (!isIndex1Got) {
                    userList[0] = if (tempList.isNotEmpty()) tempList.removeAt(0) else nullItem
                }
                if (!isIndex2Got) {
                    userList[1] = if (tempList.isNotEmpty()) tempList.removeAt(0) else nullItem
                }
                val it = userList.iterator()
                while (it.hasNext()) {
                    val item = it.next()
                    if (item == nullItem) {
                        it.remove()
                    }
                }
            }
            //把本人放在最后一位
            var containLocalUserIndex = -1
            // This runs after every merge and moves the local user to the end, so in a two-user
            // call the local user always lands in the small tile, e.g. [Local, B] becomes [B,
            // Local].
            var index = 0
            val iterator = userList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is MeetingUserBase) {
                    if (meetingData != null && item.wpsUserId == meetingData!!.localWpsUserId) {
                        containLocalUserIndex = index
                        break
                    }
                }
                index++
            }
            if (containLocalUserIndex >= 0) {
                val localItem = userList.removeAt(containLocalUserIndex)
                userList.add(localItem)
            }
        } else {
            userList.clear()
        }
    }

    /**
     * 发言名单中人员变化
     */
    @MainThread
    fun notifyUserNumCountChanged(temp: List<IRecyclerItemType>?) {
        Log.d(TAG, "notifyUserNumCountChanged itemList.size = ${temp?.size ?: 0}")

        // An empty or null list returns early, so this path never clears the current users; only
        // handleUserListData's own size check can do that.
        if (temp.isNullOrEmpty()) return

        if (this.parentView == null) {
            return
        }

        // The merge and the full refresh are posted to parentView's queue, so they run after the
        // current UI work.
        parentView?.post {
            handleUserListData(temp)
            Log.d(TAG, "notifyUserNumCountChanged $userList")
            updateAllUserView()
        }
    }

    override fun updateMeetingMemberList(list: List<CombUser>?) {

    }

    override fun updateMeetingUnJoinedMemberList(unjoins: List<MeetingUnjoinedUser>?) {

    }

    @MainThread
    override fun updateUnJoinedMember(itemUpdateType: Int, unjoinedUser: MeetingUnjoinedUser?) {
        // Only slots 0 and 1 are routed; the match uses TextUtils.equals on uniqueId, so two null
        // ids count as equal.
        userList.forEachIndexed { index, any ->
            if (any is MeetingUnjoinedUser && TextUtils.equals(any.uniqueId, unjoinedUser?.uniqueId)) {
                when (index) {
                    0 -> {
                        refreshBigView(itemUpdateType, unjoinedUser)

                    }
                    1 -> {
                        refreshSmallView(itemUpdateType, unjoinedUser)
                    }
                }
            }
        }
    }

    @MainThread
    override fun updateJoinedMember(itemUpdateType: Int, meetingUser: CombUser?) {
        // The match is on combUserUniqueKey, and only the tile currently showing that user is
        // rebound with the given update type.
        userList.forEachIndexed { index, any ->
            if (any is CombUser && any.combUserUniqueKey == meetingUser?.combUserUniqueKey) {
                when (index) {
                    0 -> {
                        refreshBigView(itemUpdateType, meetingUser)

                    }
                    1 -> {
                        refreshSmallView(itemUpdateType, meetingUser)
                    }
                }
            }
        }
    }

    @MainThread
    fun refreshUserView(uniqueId: String, itemUpdateType: Int) {
        // This looks up the latest combined user for the id, then goes through updateJoinedMember,
        // so users not shown in either tile are ignored.
        val combineUser = meetingData?.getCombineUser(uniqueId)
        if (combineUser != null) {
            updateJoinedMember(itemUpdateType, combineUser)
        }
    }

    @MainThread
    fun refreshUserView(agoraUserRefreshBean: AgoraUserRefreshBean) {
        // The chain resolves agora id, then source user, then combined user; if any step returns
        // null, the refresh is dropped silently.
        val sourceUserWithAgoraUserID =
            meetingData?.getSourceUserWithAgoraUserID(agoraUserRefreshBean.agoraId)
        if (sourceUserWithAgoraUserID != null) {
            val combineUser =
                meetingData?.getCombineUser(sourceUserWithAgoraUserID.combUserUniqueKey)
            if (combineUser != null) {
                updateJoinedMember(agoraUserRefreshBean.updateType, combineUser)
            }
        }
    }

    override fun addJoinedMember(meetingUser: CombUser?) {

    }

    override fun addUnJoinedMember(data: MeetingUnjoinedUser?) {

    }

    override fun deleteUnJoinedMember(uniqueId: String) {

    }

    override fun deleteJoinedMember(uniqueId: String?) {

    }

    override fun refreshListSortWith() {

    }

    @MainThread
    fun updateAllUserView() {
        LogUtil.d(TAG, "updateAllUserView")
        // Every slot holding a MeetingUserBase is rebound with update type 0.
        for (i in userList.indices) {
            val userBase = userList[i]
            if (userBase is MeetingUserBase) {
                when (i) {
                    0 -> {
                        refreshBigView(0, userBase)

                    }
                    1 -> {
                        refreshSmallView(0, userBase)
                    }
                }
            }
        }
        // Small tile rules: in landscape it is hidden and unclickable; with exactly two users it
        // is shown and tapping it swaps the slots; with fewer than two it is hidden.
        val setGone = if (isLand()) {
            smallRootView?.setOnClickListener(null)
            View.GONE
        } else if (userList.size == 2) {
            smallRootView?.setOnClickListener(this)
            View.VISIBLE
        } else if (userList.size < 2) {
            smallRootView?.setOnClickListener(null)
            View.GONE
        } else {
            View.VISIBLE
        }
        // Visibility is written only when it changes.
        if (smallRootView?.visibility != setGone) {
            smallRootView?.visibility = setGone
        }
    }

    /**
     * This returns false whenever the page view is not a MeetingViewPageChildView, null included.
     */
    private fun isLand(): Boolean {
        val baseView = meetingChildBaseView
        if (baseView is MeetingViewPageChildView) {
            return baseView.isLandLayoutMode
        }
        LogUtil.d(TAG, "setVisible | baseView is Null")
        return false
    }

    private fun refreshBigView(updateType: Int? = 0, userBase: MeetingUserBase?) {
        refreshViewHolder(bigBindView, bigViewHolder, userBase, updateType, true)
    }

    private fun refreshSmallView(updateType: Int? = 0, userBase: MeetingUserBase?) {
        // The tile is resized before binding, so the bind runs against the final size.
        updateSmallWindowSize(userBase)
        refreshViewHolder(smallBindView, smallViewHolder, userBase, updateType, false)
    }

    private fun refreshViewHolder(
        bindView: MeetingUserBigView?,
        holder: RecyclerViewHolder?, userBase: MeetingUserBase?, updateType: Int? = 0, isBigView: Boolean
    ) {
        val isLanSpace = isLand()
        val isActive = isActive()
        LogUtil.d(
            TAG,
            "refreshViewHolder isBigView=$isBigView updateType = ${LogHelper.getRefreshType(updateType ?: 0)}, userBase = ${userBase?.toString()}" +
                    " isLanSpace=$isLanSpace isActive=$isActive"
        )

        // When the big tile is visible and about to show a different user than the one it is bound
        // to, in landscape it requests portrait and returns without binding; in portrait it resets
        // the video size first.
        if (bindView != null && isBigView && isActive) {
            val curBigData = bindView.getData()
            LogUtil.d(TAG, "refreshViewHolder curBigData=${curBigData?.toString()}")
            if (curBigData != null && userBase != null && curBigData.combUserUniqueKey != userBase.combUserUniqueKey) {
                if (isLanSpace) {
                    LogUtil.d(TAG, "refreshViewHolder refresh bigView user no same quit portrait")
                    clickPortrait(null)
                    return
                } else {
                    LogUtil.d(TAG, "refreshViewHolder refresh bigView user no same reset video size")
                    bigBindView?.resetVideoSize()
                }
            }
        }

        // Binding is skipped while the parent is not visible; setVisible(View.VISIBLE) later
        // reruns updateAllUserView to catch up.
        if (bindView != null && holder != null && userBase != null && isActive) {
            bindView.bindViewData(
                holder,
                userBase,
                updateType ?: 0, isLanSpace
            )
        }
    }

    private fun updateSmallWindowSize(userBase: MeetingUserBase?) {
        val root = smallRootView ?: return
        val ctx = context ?: return
        val lp = root.layoutParams as? FrameLayout.LayoutParams ?: return
        // The tile becomes a 140dp square when getShowType() returns 2 and stays at 120dp
        // otherwise; at density 2 that means 280px instead of 240px.
        val isAiBotOnly = (userBase as? CombUser)?.getShowType() == 2
        val targetDimenRes = if (isAiBotOnly) {
            R_2.dimen.meetingsdk_view_size_140dp
        } else {
            R_2.dimen.meetingsdk_view_size_120dp
        }
        val targetPx = ctx.resources.getDimensionPixelSize(targetDimenRes)
        // If the size already matches, the method returns early, so no relayout is requested.
        if (lp.width == targetPx && lp.height == targetPx) return

        lp.apply {
            width = targetPx
            height = targetPx
        }
        root.layoutParams = lp
        LogUtil.d(TAG, "小窗尺寸变更 isAiBotOnly=$isAiBotOnly sizePx=$targetPx")
    }

    fun setVisible(visibleInt: Int) {
        LogUtil.d(TAG, "setVisible | visibleInt=$visibleInt")
        // The change is posted to the parent's queue; becoming visible triggers a full rebind
        // because binds are skipped while hidden.
        parentView?.post {
            if (parentView?.visibility != visibleInt) {
                parentView?.visibility = visibleInt
            }
            if (visibleInt == View.VISIBLE) {
                updateAllUserView()
            }
        }
    }

    fun isActive(): Boolean {
        // isActive gates every bind in refreshViewHolder.
        return parentView != null && parentView!!.visibility == View.VISIBLE
    }

    override fun destroy() {
        LogUtil.d(TAG, "destroy")
        // This drops the context and both binders; later refreshes then bind nothing, because
        // refreshViewHolder requires a binder.
        context = null
        smallBindView = null
        bigBindView = null
    }

    override fun handleBack(): Boolean {
        return false
    }

    /**
     * 切换大小窗口用户
     */
    @MainThread
    override fun onClick(v: View?) {
        // The big and small users are swapped and both tiles rebound; this only acts with exactly
        // two users, the only case where the listener is set.
        if (userList.size == 2) {
            val localItem = userList[0]
            userList[0] = userList[1]
            userList[1] = localItem
            updateAllUserView()
        }
    }

    override fun onPause() {
        // Pause and stop are forwarded to ViewLifeCycleDispatcher along with this object.
        ViewLifeCycleDispatcher.dispatchPause(this)
    }

    override fun onStop() {
        ViewLifeCycleDispatcher.dispatchStop(this)
    }

    override fun clickPortrait(item: CombUser?) {
        LogUtil.d(TAG, "clickPortrait")
        // This posts mode code 1201 to the page view and does nothing when the page view is not a
        // MeetingViewPageChildView.
        if (meetingChildBaseView is MeetingViewPageChildView) {
            (meetingChildBaseView as MeetingViewPageChildView).postOrientationMode(1201)
        }
    }

    override fun clickLandscapeBtn(item: CombUser?) {
        LogUtil.d(TAG, "clickLandscapeBtn")
        // This posts mode code 1202 and has the same type guard as clickPortrait.
        if (meetingChildBaseView is MeetingViewPageChildView) {
            (meetingChildBaseView as MeetingViewPageChildView).postOrientationMode(1202)
        }

    }

    override fun clickExitFullScreen() {
    }

    override fun portraitLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        LogUtil.d(TAG, "portraitLayoutMode")
        // The big tile's video size is reset before the full rebind under the new layout mode.
        bigBindView?.resetVideoSize()
        updateAllUserView()
    }

    override fun landLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        LogUtil.d(TAG, "landLayoutMode")
        bigBindView?.resetVideoSize()
        updateAllUserView()
        // Setting GONE after the refresh keeps the small tile hidden no matter what isLand()
        // reported during updateAllUserView.
        smallRootView?.visibility = View.GONE
    }
}
