/*
 * Renders one participant tile inside the floating window. It binds an AlviVanUserBean to a
 * RecyclerViewHolder, attaches the RTC video view for the user's effective Agora id, sizes the
 * tile by aspect ratio, and updates the volume or loading icon, avatar and name.
 * onCreateViewHolder must run before any bind, because it stores the context, mask layout and menu
 * controller that later calls read. bindViewData either does a full refresh or refreshes only the
 * parts selected by the update bit flags. isPad and videoType are kept between binds so that the
 * tile is resized only when one of them changes.
 */
package app.meeting

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView
import cn.norvavio.yun.meeting.common.debug.LogHelper
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.agora.RtcProxy
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.meeting.AlviVanUserBean
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView.BaseBindView
import cn.norvavio.yun.meetingsdk.ui.meeting.widget.DynaSubscribeItemView
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.widget.MeetingRatioFrameLayout2
import cn.norvavio.yun.meetingsdk.widget.MenuItemView2
import isv.ImageLoader
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 小窗的单个渲染单元，状态都在小窗内部维护
 */
class AlviVanVideoView(private val meetingEngine: IMeetingEngine, private val meetingData: MeetingData, private val hostContext: Context?) :
    BaseBindView<AlviVanUserBean> {
    /**
     * Set in onCreateViewHolder and null until then; used by ImageLoader and by the Dp2Px fallback
     * in getCurrentWidthPx.
     */
    private var context: Context? = null
    private var videoContainer: RelativeLayout? = null
    /**
     * Created only when both the mic and camera icons exist in the inflated layout; otherwise the
     * mic and camera refresh calls end without effect.
     */
    private var menuController: TopBarMultiFuncView2? = null
    private var micIcon: MenuItemView2? = null
    /**
     * Its visibility gates refreshMicState and refreshCameraState, which update the icons only
     * while the mask is VISIBLE.
     */
    private var maskLayout: RelativeLayout? = null

    /**
     * 0无视频，1宽屏，2竖屏
     */
    private var videoType = 0
    /**
     * Last seen pad state; refreshSize compares it with the live value, and a difference (or a
     * videoType change) triggers a resize.
     */
    private var isPad: Boolean = MeetingSDKApp.getInstance().isPad


    /**
     * Entry point for every bind; it only logs and delegates, so all update logic lives in
     * bindCombUserViewData.
     */
    override fun bindViewData(
        holder: RecyclerViewHolder,
        item: AlviVanUserBean,
        itemUpdateType: Int,
        isLandScape: Boolean
    ) {
        LogUtil.d(
            TAG,
            "bindViewData itemUpdateType=$itemUpdateType"
        )
        bindCombUserViewData(holder, item, itemUpdateType, isLandScape)
    }


    private fun bindCombUserViewData(
        holder: RecyclerViewHolder,
        item: AlviVanUserBean,
        itemUpdateType: Int,
        isLandScape: Boolean
    ) {
        // A bean without a user binds nothing and leaves the holder's views as they were.
        val user = item.user ?: return

        Log.d(
            TAG,
            "bindCombUserViewData item.getName(): "
                    + user.name
                    + ",itemUpdateType: "
                    + LogHelper.getRefreshType(itemUpdateType)
                    + "  isLandScape=" + isLandScape + "      wpsId = " + user.wpsUserId
        )

        // Full refresh. The order matters: the video view must be attached before the name colour
        // and volume icon are set, since both read isVideoShowing, which inspects the video
        // container. isVideoChange is false here, so videoType 0 still gets a default ratio.
        if (itemUpdateType <= 0) {
            refreshSize(holder, item, false)
            //音视频大小
            refreshVideoView(holder, item)
            val holderContext = holder.context
            if (holderContext != null) {
                if (isVideoShowing(holder)) {
                    holder.setTextColor(
                        R.id.item_tv_name,
                        holderContext.resources.getColor(android.R.color.white)
                    )
                    holder.setBackgroundResource(
                        R.id.item_bottom_bar,
                        R.drawable.meetingsdk_item_userinfo_bg2
                    )
                } else {
                    holder.setTextColor(
                        R.id.item_tv_name,
                        holderContext.resources.getColor(android.R.color.white)
                    )
                    holder.setBackgroundResource(
                        R.id.item_bottom_bar,
                        R.drawable.meetingsdk_item_userinfo_bg2
                    )
                }
            }
            //音量
            refreshVolumeState(holder, item)

            //加载头像
            val meetingUserBase = item.user
            if (meetingUserBase != null) {
                val context = context
                val avatar = meetingUserBase.pictureUrl
                val imageView = holder.getView(R.id.item_iv_image) as ImageView
                val defaultAvatar =
                    MeetingBusinessUtil.getDefaultUserIcon(meetingUserBase)
                ImageLoader.loadImage(context, avatar, imageView, defaultAvatar)
                holder.setText(R.id.item_tv_name, meetingUserBase.name)
            }
            // Returning here keeps the flag-based branch below from running on a full refresh.
            return
        }
        if (itemUpdateType > 0) {
            // Bits 2, 0x100 and 0x20000 are grouped together; any one of them leads to a volume
            // refresh at the check further down.
            val isOnLineUpdate =
                ((itemUpdateType and 2) != 0
                        || (itemUpdateType and 0x100) != 0
                        || (itemUpdateType and 0x20000) != 0
                        )
            // Bit 1 resizes with isVideoChange true, so a tile with no video keeps its current
            // size instead of taking a default ratio. The volume is refreshed here only when no
            // bit from the group is set, because the next check would refresh it again.
            if ((itemUpdateType and 1) != 0
            ) {
                refreshSize(holder, item, true)
                //音视频大小
                refreshVideoView(holder, item)
                val holderContext = holder.context
                if (holderContext != null) {
                    if (isVideoShowing(holder)) {
                        holder.setTextColor(
                            R.id.item_tv_name,
                            holderContext.resources.getColor(android.R.color.white)
                        )
                        holder.setBackgroundResource(
                            R.id.item_bottom_bar,
                            R.drawable.meetingsdk_item_userinfo_bg2
                        )
                    } else {
                        holder.setTextColor(
                            R.id.item_tv_name,
                            holderContext.resources.getColor(android.R.color.white)
                        )
                        holder.setBackgroundResource(
                            R.id.item_bottom_bar,
                            R.drawable.meetingsdk_item_userinfo_bg2
                        )
                    }
                }

                //音量
                if (!isOnLineUpdate) {
                    refreshVolumeState(holder, item)
                }
            }
            // Refreshes the volume for the grouped bits or bit 0x400, after any video reattachment
            // above, so the icon style matches the current video state.
            if (isOnLineUpdate || (itemUpdateType and 0x400) != 0) {
                refreshVolumeState(holder, item)
            }
            // Bit 4 reloads the avatar, using the user's default icon when the picture cannot be
            // shown, and rewrites the name.
            if ((itemUpdateType and 4) != 0) {
                //加载头像
                val user = item.user
                if (user != null) {
                    val context = context
                    val avatar = user.pictureUrl
                    val imageView = holder.getView(R.id.item_iv_image) as ImageView
                    val defaultAvatar =
                        MeetingBusinessUtil.getDefaultUserIcon(user)
                    ImageLoader.loadImage(context, avatar, imageView, defaultAvatar)
                    holder.setText(R.id.item_tv_name, user.name)
                }
            }
            // Bit 0x40 refreshes the volume only when neither bit 1 nor the grouped bits already
            // did. Example: for 0x41, bit 1 refreshes it once and this branch is skipped.
            if ((itemUpdateType and 0x40) != 0) {
                if (!((itemUpdateType and 1) != 0)) {
                    if (!isOnLineUpdate) {
                        refreshVolumeState(holder, item)
                    }
                }
            }
        }
    }

    /**
     * Asks the RTC proxy to unmute the remote user and pull the BIG stream. It returns early for a
     * null argument, a missing session, uid 0, or the local user's own uid.
     */
    private fun subscribeBigStream(holder: RecyclerViewHolder?, item: AlviVanUserBean?) {
        if (item == null || holder == null) {
            return
        }
        val selectAgoraId = getEffectiveAgoraId(item) ?: return
        val videoSession =
            meetingData.sessionManager?.getVideoSession(selectAgoraId) ?: return
        val uid = videoSession.uid
        if (uid == 0) {
            return
        }
        if (meetingData.localAgoraUid == uid) { // 本地用户，无需处理
            return
        }
        if (true == false && !isVideoShowing(holder)) {
            return
        }
        val highParam = KSRTCPullStreamParam()
        highParam.streamType = KSRTCPullStreamParam.StreamType.BIG
        Log.i(
            TAG,
            "chooseSubscribeStreamType，uid:" + uid + "，streamType:" + highParam.streamType.toString()
        )
        // Unmuting comes before setting the stream type, so the stream is requested only once it
        // is no longer muted.
        RtcProxy.getInstance().muteRemoteVideoStream(uid, false)
        RtcProxy.getInstance().setRemoteVideoStreamType(uid, highParam)
    }

    /**
     * Makes the video container hold the current session's view for the effective Agora id, or
     * hides the container when there is nothing to show.
     */
    private fun refreshVideoView(holder: RecyclerViewHolder, item: AlviVanUserBean?) {
        LogUtil.d(TAG, "refreshVideoView")
        val meetingUserBase: CombUser? = item?.user
        if (meetingUserBase == null) {
            LogUtil.d(TAG, "refreshVideoView | item == null")
            return
        }
        if (holder.context == null) {
            return
        }
        val videoRoot = holder.getView(R.id.item_rl_root)
        val videoContainer =
            holder.getView(R.id.item_rl_layer_video) as RelativeLayout?
                ?: return

        // Only a MeetingRatioFrameLayout2 root gets the listener, and that listener only logs
        // visibility changes.
        if (videoRoot is MeetingRatioFrameLayout2) {
            videoRoot.setVisibleChangeListener(ViewVisibilityListener())
        }
        val intrinsicId: Int? = getEffectiveAgoraId(item)
        // With neither a share id nor a camera id, the container is cleared and hidden, so a stale
        // video view is not left showing.
        if (intrinsicId == null) {
            Log.d(TAG, "refreshVideoView | effectiveAgoraId == null")
            videoContainer.removeAllViews()
            videoContainer.visibility = View.GONE
            return
        }
        val cameraUser = meetingUserBase.cameraUser

        var rtcVideoView: RtcVideoView? = null
        val videoSession = meetingData.sessionManager?.getVideoSession(intrinsicId)
        // The container's tag records which Agora id it was last bound to.
        videoContainer.tag = intrinsicId
        val videoContainerView =
            holder.getView(R.id.item_rl_layer_video) as RelativeLayout?
        if (videoContainerView != null && videoSession != null) {
            // If the first child is already this session's orientalVideoView, the method returns
            // without removing views, unmuting or resubscribing, so a repeated bind does not
            // detach a live renderer.
            if (videoContainerView.getChildAt(0) != null && videoContainerView.getChildAt(0) is RtcVideoView) {
                Log.i(TAG, " videoContainerView has child")
                if (videoContainerView.getChildAt(0) === videoSession.orientalVideoView) {
                    Log.i(
                        TAG,
                        " rtcVideoView is same"
                    )
                    Log.d(TAG, "refreshVideoView | isTheSameVideoView")
                    return
                }
            }
            Log.i(
                TAG,
                " rtcVideoView is not same"
            )
        }
        // Any previous view is removed before a new one is added, so the container holds at most
        // the single view added below.
        videoContainer.removeAllViews()
        if (videoSession == null) {
            Log.d(TAG, "refreshVideoView | videoSession == null")
        }
        if (videoSession != null) {
        // Both branches request the view in RENDER_MODE_HIDDEN. The `!!` throws if the session
        // returns null, and that exception is not caught in this method.
        rtcVideoView =
            if ((cameraUser != null && TextUtils.equals(
                    cameraUser.userId,
                    meetingData.localUserId
                )
                        ) || (videoSession.rotation == 0 || videoSession.rotation == 180) && videoSession.frameWidth > videoSession.frameHeight
                || (videoSession.rotation == 90 || videoSession.rotation == 270)
                && videoSession.frameWidth < videoSession.frameHeight
            ) {
                Log.d(
                    TAG,
                    "getRtcVideoViewByPosition | no config renderMode=KSRTCRenderMode.RENDER_MODE_HIDDEN"
                )
                videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_HIDDEN)!!
            } else {
                Log.d(
                    TAG,
                    "getRtcVideoViewByPosition | no config renderMode=KSRTCRenderMode.RENDER_MODE_HIDDEN"
                )
                videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_HIDDEN)!!
            }

        }
        // The engine unmutes the remote stream only while the root view is actually shown on
        // screen.
        if (videoRoot != null && videoRoot.isShown) {
            if (meetingEngine != null) {
                meetingEngine.muteUserRemoteVideoStream(intrinsicId, false)
            }
        }
        // rtcVideoView stays null only when there is no session, and then the container is hidden.
        // Otherwise the big stream is subscribed before the view is added and made visible.
        if (rtcVideoView == null) {
            Log.d(TAG, "refreshVideoView | textureView == null")
            videoContainer.visibility = View.GONE
        } else {
            Log.d(TAG, "refreshVideoView | addVideoView textureView")
            subscribeBigStream(holder, item)
            MeetingBusinessUtil.addVideoViewByFloatView(videoContainer, rtcVideoView)
            videoContainer.visibility = View.VISIBLE
        }
    }


    /**
     * Applies the same pixel size to the placeholder, the video layer and the mask so that the
     * three stay stacked exactly; any view missing from the layout is skipped.
     */
    private fun setViewSizePx(holder: RecyclerViewHolder, widthPx: Int, heightPx: Int) {
        Log.d(TAG, "setViewSizePx | width=$widthPx height=$heightPx")
        holder.getView(R.id.v_def)?.apply {
            val lp = layoutParams
            lp.width = widthPx
            lp.height = heightPx
            layoutParams = lp
        }
        holder.getView(R.id.item_rl_layer_video)?.apply {
            val lp = layoutParams
            lp.width = widthPx
            lp.height = heightPx
            layoutParams = lp
        }
        holder.getView(R.id.rl_mask)?.apply {
            val lp = layoutParams
            lp.width = widthPx
            lp.height = heightPx
            layoutParams = lp
        }
    }

    /**
     * Width source in priority order: the measured width of v_def, then its layout-param width,
     * then the video layer's layout-param width. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not
     * positive, so they fall through to the next source.
     */
    private fun getCurrentWidthPx(
        holder: RecyclerViewHolder,
        isPad: Boolean,
        videoType: Int
    ): Int {
        val v = holder.getView(R.id.v_def)
        val w1 = v?.width ?: 0
        if (w1 > 0) return w1

        val vLp = holder.getView(R.id.v_def)?.layoutParams
        val w2 = if (vLp != null) vLp.width else 0
        if (w2 > 0) return w2

        val layerLp = holder.getView(R.id.item_rl_layer_video)?.layoutParams
        val w3 = layerLp?.width ?: 0
        if (w3 > 0) return w3

        // Fallback in dp: on a pad, 140 for a portrait video and 224 otherwise; on a phone, 192
        // for a landscape video and 120 otherwise. The value is converted to px with the stored
        // context.
        val fallback = if (isPad) {
            if (videoType == 2) 140f else 224f
        } else {
            if (videoType == 1) 192f else 120f
        }
        val px = Dp2Px.convert(context, fallback)
        Log.d(
            TAG, "getCurrentWidthPx | fallback width=$px isPad=$isPad videoType=$videoType"
        )
        return px
    }

    /**
     * True only when the container exists, has at least one child and is VISIBLE, so a hidden
     * container that still holds a view counts as not showing.
     */
    private fun isVideoShowing(helper: RecyclerViewHolder): Boolean {
        val videoContainer =
            helper.getView(R.id.item_rl_layer_video) as RelativeLayout?
        return videoContainer != null && videoContainer.childCount > 0 && videoContainer.visibility == View.VISIBLE
    }

    /**
     * Chooses the mic-status UI. A user status of 1 shows the loading spinner instead of the
     * volume icon. Otherwise the volume icon is shown and the work is delegated to
     * MeetingBusinessUtil.
     */
    private fun refreshVolumeState(helper: RecyclerViewHolder, item: AlviVanUserBean?) {
        var combUser: CombUser? = null
        if (item != null) {
            combUser = item.user
        }
        if (combUser == null) {
            return
        }
        val isShowVideo = isVideoShowing(helper)
        val volumeState = combUser.audioUser
        val status = combUser.userStatus
        // 1 表示用户加载中
        if (status == 1) {
            val banImage = helper.getView(R.id.item_iv_volume)
            banImage.visibility = View.GONE
            val loading = helper.getView(R.id.item_pb_loading)
            loading.visibility = View.VISIBLE
            return
        }
        helper.getView(R.id.item_iv_volume).visibility = View.VISIBLE
        helper.getView(R.id.item_pb_loading).visibility = View.GONE
        // Without audio info, an "off" icon is shown, in the light variant over video and the dark
        // variant otherwise.
        if (volumeState == null) {
            val banImage = helper.getView(R.id.item_iv_volume) as ImageView
            val value = if (isShowVideo) {
                R.drawable.ic_index_rtc_off_light
            } else {
                R.drawable.ic_index_rtc_off_dark_30x30
            }
            banImage.setImageResource(value)
            return
        }
        MeetingBusinessUtil.updateAudioStatusWithVideoForFloat(
            helper,
            isShowVideo,
            meetingData.sessionManager,
            volumeState,
            meetingData.localUserId ?: ""
        )
    }

    /**
     * Returns the width/height ratio: 1.6 for landscape (type 1) and 0.625 for portrait (type 2).
     * Type 0 (no video) defaults to 1.6 on a pad and 0.625 on a phone, but returns null when
     * isVideoChange is set, so refreshSize leaves the size unchanged. Any other type also returns
     * null.
     */
    private fun getTargetRatio(isPad: Boolean, videoType: Int, isVideoChange: Boolean): Float? {
        val ratio = if (isPad) {
            //pad
            when (videoType) {
                0 -> if (isVideoChange) null else 1.6f
                1 -> 1.6f
                2 -> 0.625f
                else -> null
            }
        } else {
            //小屏
            when (videoType) {
                0 -> if (isVideoChange) null else 0.625f
                1 -> 1.6f
                2 -> 0.625f
                else -> null
            }

        }
        Log.d(
            TAG,
            "getTargetRatio | isPad=$isPad videoType=$videoType isVideoChange=$isVideoChange ratio=$ratio"
        )
        return ratio
    }

    /**
     * Classifies the effective session's frame after rotation: 90 or 270 swaps width and height.
     * Example: 640x360 at rotation 90 becomes 360x640, so the result is 2. A square frame also
     * gives 2, and a missing session gives 0.
     */
    private fun getVideoType(item: AlviVanUserBean?): Int {
        if (item == null) return 0
        val selectAgoraId = getEffectiveAgoraId(item)
        LogUtil.d(TAG, "getVideoType | effectiveAgoraId = $selectAgoraId")

        val videoSession = if (selectAgoraId != null)
            meetingData.sessionManager?.getVideoSession(selectAgoraId)
        else null

        if (videoSession == null) {
            LogUtil.d(TAG, "getVideoType | no video")
            return 0
        }

        Log.d(
            TAG,
            "getVideoType | frameWidth = ${videoSession.frameWidth} frameHeight = ${videoSession.frameHeight} rotation = ${videoSession.rotation}"
        )

        var width = videoSession.frameWidth
        var height = videoSession.frameHeight
        if (videoSession.rotation == 90 || videoSession.rotation == 270) {
            width = videoSession.frameHeight
            height = videoSession.frameWidth
        }
        if (width <= height) {
            return 2
        }
        return 1
    }

    /**
     * The layout inflated for each tile; it must contain the view ids that the holder lookups in
     * this class use.
     */
    override val itemLayoutResId: Int
        get() = R.layout.meetingsdk_float_video_view_layout

    /**
     * Returns null for a null context. It inflates with hostContext when one is given and
     * otherwise with the passed context, but keeps the passed context for later use.
     */
    override fun onCreateViewHolder(context: Context?): RecyclerViewHolder? {
        if (context == null) {
            return null
        }
        this.context = context
        val rootView =
            LayoutInflater.from(hostContext ?: context)
                .inflate(itemLayoutResId, null, false)
        val rv = RecyclerViewHolder(rootView)
        videoContainer =
            rv.getView(R.id.item_rl_layer_video) as RelativeLayout?
        maskLayout = rv.getView(R.id.rl_mask) as RelativeLayout?
        maskLayout?.setOnClickListener { v ->
            LogUtil.d(TAG, "mask click")
            hideMask()
        }
        val ivExpand = rv.getView(R.id.iv_expand) as ImageView?
        ivExpand?.setOnClickListener { v ->
            LogUtil.d(TAG, "expand click")
            hideMask()
            LogUtil.d(TAG, "release")
            videoContainer?.removeAllViews()
            val mainListener =
                AlviVanController.getInstance().mainView
            mainListener?.onClickFloatView()
        }
        micIcon = rv.getView(R.id.icon_mic) as MenuItemView2?
        val cameraIcon = rv.getView(R.id.icon_camera) as MenuItemView2?
        if (micIcon != null && cameraIcon != null) {
            menuController = TopBarMultiFuncView2(
                context,
                meetingEngine,
                micIcon!!,
                cameraIcon
            )
        }
        return rv
    }

    /**
     * Hides the mask when it was found in the layout.
     */
    private fun hideMask() {
        LogUtil.d(TAG, "hideMask")
        if (maskLayout != null) {
            maskLayout!!.visibility = View.GONE
        }
    }


    /**
     * Attached in refreshVideoView; it does nothing but log the new visibility.
     */
    private inner class ViewVisibilityListener : DynaSubscribeItemView.VisibleChangeListener {
        override fun onVisibilityChanged(changedView: View, visibility: Int) {
            LogUtil.d(
                TAG,
                "refreshVideoView | VisibleChangeListener visible " + (visibility == View.VISIBLE)
            )
        }
    }


    /**
     * Syncs the mic icon with the engine's view model, but only while the mask is visible and a
     * view model exists.
     */
    fun refreshMicState() {
        LogUtil.d(TAG, "isMask")
        val isShowIng =
            maskLayout != null && maskLayout!!.visibility == View.VISIBLE
        LogUtil.d(
            TAG,
            "refreshMicState | isShowIng=$isShowIng"
        )
        if (!isShowIng) {
            return
        }
        val meetingDataViewModel: MeetingDataViewModel? = meetingEngine.meetingVM
        if (meetingDataViewModel != null) {
            val microStatus = meetingDataViewModel.microStatus
            LogUtil.d(
                TAG,
                "refreshMicState | microStatus=$microStatus"
            )
            menuController?.updateMicStatus(microStatus)
        }
    }

    /**
     * Same gate as refreshMicState, but it forwards cameraStatus through updateCameraStatus2.
     */
    fun refreshCameraState() {
        LogUtil.d(TAG, "isMask")
        val isShowIng =
            maskLayout != null && maskLayout!!.visibility == View.VISIBLE
        LogUtil.d(
            TAG,
            "refreshCameraState | isShowIng=$isShowIng"
        )
        if (!isShowIng) {
            return
        }
        val meetingDataViewModel: MeetingDataViewModel? = meetingEngine.meetingVM
        if (meetingDataViewModel != null) {
            val cameraStatus = meetingDataViewModel.cameraStatus
            LogUtil.d(
                TAG,
                "refreshCameraState | cameraStatus=$cameraStatus"
            )
            menuController?.updateCameraStatus2(cameraStatus)
        }
    }

    /**
     * Resizes the tile only when the pad state or the video type differs from the last call. Both
     * fields are updated before the ratio is chosen, so when the ratio is null the new state is
     * still recorded and a later call with the same state does not resize.
     */
    private fun refreshSize(
        holder: RecyclerViewHolder,
        item: AlviVanUserBean?,
        isVideoChange: Boolean
    ) {
        try {
            val newIsPad = MeetingSDKApp.getInstance().isPad
            val newVideoType = getVideoType(item)
            Log.d(
                TAG, "refreshSize | curIsPad = $isPad newIsPad = $newIsPad curVideoType = $videoType newVideoType = $newVideoType"
            )
            var hasChange = false
            if (newIsPad != isPad) {
                isPad = newIsPad
                hasChange = true
            }
            if (videoType != newVideoType) {
                videoType = newVideoType
                hasChange = true
            }
            if (!hasChange) {
                return
            }
            val ratio: Float
            // A local camera always gets the pad or phone default ratio, whatever its frame
            // orientation.
            if (isLocalCamera(item)) {
                ratio = if (newIsPad) 1.6f else 0.625f
                Log.d(
                    TAG,
                    "refreshSize | localCamera force ratio=$ratio isPad=$newIsPad"
                )
            } else {
                // 根据 ratio 计算尺寸
                ratio = getTargetRatio(newIsPad, newVideoType, isVideoChange) ?: return
            }
            val width = getCurrentWidthPx(holder, newIsPad, newVideoType)
            // The height is derived from the width and clamped to at least 1 px. Example: a phone
            // landscape tile 600 px wide with ratio 1.6 gives height 375.
            val height = max(1, (width / ratio).roundToInt())
            Log.d(
                TAG,
                "refreshSize | apply by ratio width=$width ratio=$ratio height=$height"
            )
            setViewSizePx(holder, width, height)
        } catch (e: Exception) {
            LogUtil.e(TAG, "refreshSize | have exception $e")
        }
    }

    /**
     * True only when the camera user's id equals the local user id. A missing user, camera user or
     * camera id gives false with an error log.
     */
    private fun isLocalCamera(item: AlviVanUserBean?): Boolean {
        val cameraUser =
            if (item != null && item.user != null) item.user!!.cameraUser else null
        return if (cameraUser != null && cameraUser.userId != null) {
            cameraUser.userId == (meetingData.localUserId ?: "")
        } else {
            LogUtil.e(TAG, "isLocalCamera cameraUser is null")
            false
        }
    }

    /**
     * 决策用的 Agora UID（优先 share，其次 camera），可能返回 null
     */
    private fun getEffectiveAgoraId(item: AlviVanUserBean?): Int? {
        // The share id is parsed from text, and a non-numeric value or one that is not positive is
        // ignored. It takes priority over a positive camera agoraUserId. Example: "0" is ignored,
        // and the camera id is returned if it is above 0, otherwise null.
        val shareId = item?.shareScreenAgoraId?.toIntOrNull()?.takeIf { it > 0 }
        if (shareId != null) return shareId
        val u = item?.user
        val camId = u?.cameraUser?.agoraUserId?.takeIf { it > 0 }
        return camId
    }

    companion object {
        /**
         * Log tag derived from the class's simple name.
         */
        private val TAG: String = AlviVanVideoView::class.java.simpleName

    }
}
