/*
 * Binds one large participant tile inside a RecyclerViewHolder, either for a joined CombUser or
 * for a MeetingUnjoinedUser. For a CombUser it draws the video view, audio icon, name and role
 * badges, network status, device icons, interrupt layer and orientation buttons, either all at
 * once or only for the parts flagged in an update bit mask. Most refreshers read hasVideoView, so
 * the video container is refreshed before them. When the config allows rotation,
 * onCreateViewHolder also wires a microphone MenuItemView and subscribes to DataEngine audio and
 * microphone streams, which all feed into updateMicroStatus. The bound item is kept in data, and
 * the latest zoom widget is kept in gesTure for resetVideoSize.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView

import app.meeting.entry.ZoomGestureWidget

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.debug.LogHelper
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.agora.RtcProxy
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession
import cn.norvavio.yun.meetingsdk.chatcall.widget.CustomChronometer
import cn.norvavio.yun.meetingsdk.multidevice.view.MultiDeviceIconList
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineDispatcher
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineRtcBusPlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.MultiFuncMenuViewDelegate
import cn.norvavio.yun.meetingsdk.ui.meeting.widget.DynaSubscribeItemView
import cn.norvavio.yun.meetingsdk.util.AiBotViewHelper
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.widget.MeetingRatioFrameLayout
import cn.norvavio.yun.meetingsdk.widget.MeetingRatioFrameLayout2
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

class MeetingUserBigView(
    private val context: Context,
    private val tagPrefix: String,
    private val meetingChildBaseView: MeetingChildBaseView<*>?,
    private val meetingEngine: IMeetingEngine,
    private val meetingData: MeetingData,
    private val listener: ClickListener,
    private val config: BindConfig?
) {

    /**
     * The tag prefix keeps log lines from several tiles apart.
     */
    private val TAG = "MUB_$tagPrefix"

    /**
     * The click timestamp lives in the companion object, so every instance of this class shares
     * one debounce window.
     */
    companion object {
        private var lastClickTime: Long = 0
        /**
         * Synchronized on the companion, so concurrent callers read and update lastClickTime one
         * at a time.
         */
        @Synchronized
        fun isFastClick(): Boolean {
            val currentClickTime = System.currentTimeMillis()
            // A click within 300 ms of the last accepted click is rejected, and it does not move
            // the window. Example: clicks at 1000, 1200 and 1350 ms give false, true, false,
            // because 1200-1000=200 and 1350-1000=350.
            if (currentClickTime - lastClickTime < 300) {
                return true
            }
            lastClickTime = currentClickTime
            return false
        }
    }

    /**
     * Set only by refreshVideoView when config.isZoom is on. A later refresh without zoom leaves
     * the previous widget in place.
     */
    private var gesTure: ZoomGestureWidget? = null

    fun getItemLayoutResId(): Int {
        return R.layout.meetingsdk_two_member_item_layout
    }

    /**
     * Returns null when no context is given. Otherwise it inflates the item with no parent and
     * applies the config-driven setup once per holder.
     */
    fun onCreateViewHolder(context: Context?): RecyclerViewHolder? {
        if (context == null) {
            return null
        }

        val view = LayoutInflater.from(context).inflate(getItemLayoutResId(), null, false)
        val holder: RecyclerViewHolder = RecyclerViewHolder(view)

        // The exit-fullscreen button stays at its layout default unless the config asks for it.
        if (config != null && config.isShowExitFull) {
            holder.setVisibility(R.id.tv_quit_fullscreen, View.VISIBLE)
            holder.setOnClickListener(R.id.tv_quit_fullscreen) { listener.clickExitFullScreen() }
        }

        // The microphone button and its observers are set up only for rotatable tiles. Without
        // this micBtn stays null and setBtnStatus does nothing.
        if (config != null && config.isCanRotate) {
            micBtn = holder.getView(R.id.tv_audio_menu) as MenuItemView?
            micBtn?.setBackground(null)
            // Style 203 comes from MultiFuncMenuViewDelegate's default menu styles.
            micBtn?.bind(
                MultiFuncMenuViewDelegate.getDefaultMenuStyle(
                    203,
                    context
                )
            )
            micBtn?.setOnClickListener(View.OnClickListener {
                // Shares the global 300 ms debounce with every other tile.
                if (isFastClick()) {
                    return@OnClickListener
                }
                LogUtil.d(TAG, "click mic")
                meetingEngine.onClickMicPhoneBtn()
            })
            // Runs on every holder created with isCanRotate, so each call registers another set of
            // observers on the same owner.
            observeData()
        }
        return holder
    }

    /**
     * The last item passed to the public bindViewData, whatever its type.
     */
    private var data: MeetingUserBase? = null

    fun getData(): MeetingUserBase? {
        return data
    }

    /**
     * Dispatches on the item's runtime type. An item that is neither a CombUser nor a
     * MeetingUnjoinedUser is stored in data but draws nothing.
     */
    fun bindViewData(holder: RecyclerViewHolder, item: MeetingUserBase, itemUpdateType: Int, isLandScape: Boolean) {
        data = item
        if (item is CombUser) {
            bindCombUserViewData(holder, item, itemUpdateType, isLandScape)
        } else if (item is MeetingUnjoinedUser) {
            bindUnjoinedUserViewData(holder, item, itemUpdateType)
        }
    }

    /**
     * Full refresh. refreshVideoView runs first because refreshItemColor, refreshAudioView,
     * refreshUserInfo (through refreshDeviceIcons) and refreshUserNetStatus all read the video
     * container's state, which it sets.
     */
    private fun bindViewData(holder: RecyclerViewHolder, item: CombUser, isLandScape: Boolean) {
        refreshVideoView(holder, item)
        refreshLandscapeBtn(holder, item, isLandScape)
        refreshPortraitBtn(holder, item, isLandScape)
        refreshItemColor(holder, item)
        refreshAudioView(holder, item)
        refreshUserInfo(holder, item)
        refreshUserNetStatus(holder, item)
        refreshVideoViewShowMode(holder, item)
        refreshItemRoundCorner(holder)
        refreshInterruptView(holder, item)
    }

    private fun bindCombUserViewData(holder: RecyclerViewHolder, item: CombUser, itemUpdateType: Int, isLandScape: Boolean) {
        // This first line runs for every CombUser update. It clears any unjoined-user mask and
        // loading layer, and it stops the timer.
        Log.d(TAG, "bindCombUserViewData item.getName(): " + item.name + ",itemUpdateType: " + LogHelper.getRefreshType(itemUpdateType) + "  isLandScape=" + isLandScape)
        holder.setVisibility(R.id.item_masking, View.GONE)
        holder.setVisibility(R.id.ll_loading_container, View.GONE)
        val chronometer = holder.getView(R.id.cc_timer) as CustomChronometer?
        chronometer?.stop()


        // Zero or a negative update type means a full bind. Only this path refreshes the portrait
        // button and the round corner.
        if (itemUpdateType <= 0) {
            bindViewData(holder, item, isLandScape)
            refreshAiBotStyle(holder, item)
            return
        }

        // itemUpdateType is a bit mask of the parts that need refreshing
        if (itemUpdateType > 0) {
            // Bits 0x2, 0x100 and 0x20000 count as an audio change. Bit 0x400 also triggers an
            // audio refresh further down without counting as one here.
            val audioChangedType =
                (itemUpdateType and 0x2) != 0 || (itemUpdateType and 0x100) != 0 || (itemUpdateType and 0x20000) != 0
            // Bit 0x1 refreshes the video and the state that depends on it. The audio icon is
            // redrawn here only when no audio bit will redraw it later, so each pass draws it at
            // most once. Example: 0x3 skips it here and draws it once in the audio block.
            val videoChangedType = (itemUpdateType and 0x1) != 0
            if (videoChangedType) {
                refreshVideoView(holder, item)
                refreshLandscapeBtn(holder, item, isLandScape)
                refreshItemColor(holder, item)
                if (!audioChangedType) {
                    refreshAudioView(holder, item)
                }
            }

            // Bit 0x800000 redraws only the interrupt layer.
            if ((itemUpdateType and 0x800000) != 0) {
                refreshInterruptView(holder, item)
            }

            if (audioChangedType || (itemUpdateType and 0x400) != 0) {
                refreshAudioView(holder, item)
            }

            // Bit 0x8 redraws the network status and bit 0x4 redraws the name, badges and avatar.
            if ((itemUpdateType and 0x8) != 0) {
                refreshUserNetStatus(holder, item)
            }

            if ((itemUpdateType and 0x4) != 0) {
                refreshUserInfo(holder, item)
            }
            // Bits 0x10 and 0x20 both redraw the device icons.
            if ((itemUpdateType and 0x20) != 0 || (itemUpdateType and 0x10) != 0) {
                refreshDeviceIcons(holder, item)
            }

            // Bit 0x40 redraws audio only if neither the video branch nor the audio block has
            // already done so.
            if ((itemUpdateType and 0x40) != 0) {
                if (!videoChangedType && !audioChangedType) {
                    refreshAudioView(holder, item)
                }
            }
            // Bit 0x800 re-applies the render mode to the current video view.
            if (itemUpdateType and 0x800 != 0) {
                refreshVideoViewShowMode(holder, item)
            }
        }
        // Runs last on the partial path as well, since the AI bot style depends on whether a video
        // view ended up attached.
        refreshAiBotStyle(holder, item)
    }

    /**
     * The update type is ignored, so an unjoined user is always redrawn in full.
     */
    private fun bindUnjoinedUserViewData(holder: RecyclerViewHolder, item: MeetingUnjoinedUser, itemUpdateType: Int) {
        LogUtil.d(TAG, "UnjoinedUser item.getName(): " + item.name
        )
        val activity: FragmentActivity? =
            WebMeetingWrapManager.getInstance().meetingActivity
        ImageLoader.loadImage(
            activity,
            item.pictureUrl,
            holder.getView(R.id.item_iv_image) as ImageView,
            MeetingBusinessUtil.getDefaultUserIcon((item))
        )
        // Shows the mask and loading container that the CombUser path hides, and replaces the
        // volume icon with the three-dot icon.
        holder.setVisibility(R.id.item_masking, View.VISIBLE)
        holder.setVisibility(R.id.ll_loading_container, View.VISIBLE)
        holder.setVisibility(R.id.item_masking, View.VISIBLE)
        (holder.getView(R.id.item_iv_volume) as ImageView).setImageResource(R.drawable.ic_index_more_three_point)
        holder.setVisibility(R.id.item_pb_loading, View.GONE)
        // Hides every joined-only element: spinner, device icons, role badges and network status.
        holder.setVisibility(R.id.ll_link_device_icon, View.GONE)
        holder.setVisibility(R.id.item_tv_role_host, View.GONE)
        holder.setVisibility(R.id.item_tv_role_speaker, View.GONE)
        holder.setVisibility(R.id.ll_net_status, View.GONE)
        // Drops any video view left over from a previous joined user bound to this holder.
        val frameLayout = holder.getView(R.id.item_rl_layer_video) as RelativeLayout?
        frameLayout?.removeAllViews()
        holder.setText(R.id.item_tv_name, item.name)
        MeetingBusinessUtil.updateUnJoinedDescribe(
            holder.getView(R.id.item_tv_status) as TextView?,
            holder.getView(R.id.tv_unjoin_describe) as TextView?,
            item
        )
        // Disables landscape switching and puts back the normal, non-AI-bot look.
        holder.setVisibility(R.id.iv_landscape_view, View.GONE)
        holder.setOnClickListener(R.id.iv_landscape_view, null)
        AiBotViewHelper.resetToNormalStyle(holder.itemView)
    }

    private fun refreshAiBotStyle(holder: RecyclerViewHolder, item: CombUser) {
        // hasVideoView is read at call time, so this must follow the video refresh.
        AiBotViewHelper.applyAiBotStyle(holder.itemView, item, hasVideoView(holder))
        AiBotViewHelper.applyAiBotOnlyVisibility(holder.itemView, item)
    }

    /**
     * Set only in onCreateViewHolder for rotatable tiles.
     */
    private var micBtn: MenuItemView? = null
    /**
     * True only when the video container exists, holds at least one child and is VISIBLE. An
     * attached but hidden view counts as no video.
     */
    private fun hasVideoView(holder: RecyclerViewHolder): Boolean {
        val frameLayout = holder.getView(R.id.item_rl_layer_video) as RelativeLayout?
        return frameLayout != null && frameLayout.childCount > 0 && frameLayout.visibility == View.VISIBLE
    }

    private fun refreshLandscapeBtn(holder: RecyclerViewHolder, item: CombUser, isLandScape: Boolean) {
        // Shown only in portrait with rotation enabled and a live video session. Example:
        // portrait, isCanRotate true, but the camera user has no session, so the button is hidden.
        var isShow = !isLandScape && config != null && config.isCanRotate
        if (!isLandScape) {
            val cameraUser = item.cameraUser
            val videoSession = if (cameraUser != null) getVideoSession(cameraUser.agoraUserId) else null
            if (videoSession == null) {
                LogUtil.d(TAG, "refreshLandscapeBtn videoSession is null")
                isShow = false
            }
        }
        LogUtil.d(TAG, "refreshLandscapeBtn | isShow=$isShow  isLandScape=$isLandScape")
        if (isShow) {
            holder.setVisibility(R.id.iv_landscape_view, View.VISIBLE)
            holder.setOnClickListener(R.id.iv_landscape_view) { listener.clickLandscapeBtn(item) }
        } else {
            holder.setVisibility(R.id.iv_landscape_view, View.GONE)
            // The click listener is cleared together with hiding, so a hidden button cannot fire
            // clickLandscapeBtn.
            holder.setOnClickListener(R.id.iv_landscape_view, null)
        }
    }

    private fun refreshPortraitBtn(holder: RecyclerViewHolder, item: CombUser, isLandScape: Boolean) {
        LogUtil.d(TAG, "refreshPortraitBtn | isShow=$isLandScape isLandScape=$isLandScape")
        // Landscape shows the options row whose portrait button calls back to clickPortrait. In
        // portrait the row is hidden and the listener removed.
        if (isLandScape) {
            holder.setVisibility(R.id.ll_landscape_opt, View.VISIBLE)
            holder.setOnClickListener(R.id.iv_portrait_view) { listener.clickPortrait(item) }
        } else {
            holder.setVisibility(R.id.ll_landscape_opt, View.GONE)
            holder.setOnClickListener(R.id.iv_portrait_view, null)
        }
    }

    /**
     * Skipped on pads. It changes the mode only when the container already holds this session's
     * view and the frame size is known.
     */
    private fun refreshVideoViewShowMode(holder: RecyclerViewHolder?, item: CombUser?) {
        if (MeetingSDKApp.getInstance().isPad) {
            return
        }
        if (item != null && holder != null) {
            val cameraUser = item.cameraUser
            val videoSession: VideoSession? = if (cameraUser != null) {
                getVideoSession(cameraUser.agoraUserId)
            } else {
                null
            }
            if (cameraUser != null && videoSession != null && isTheSameVideoView(holder, videoSession)) {
                if (videoSession.frameWidth != 0 && videoSession.frameHeight != 0) {
                    var mode: KSRTCRenderMode? = null
                    if (config != null) {
                        mode = config.renderMode
                        Log.d(TAG, "has config renderMode is $mode")
                    }
                    // A configured render mode wins. Otherwise the mode is FIT when
                    // needRatioVideoViewMode says the frame is landscape-shaped, and HIDDEN when
                    // it is not.
                    if (mode != null) {
                        videoSession.updateRenderMode(mode)
                    } else if (needRatioVideoViewMode(cameraUser, videoSession)) {
                        videoSession.updateRenderMode(KSRTCRenderMode.RENDER_MODE_FIT)
                    } else {
                        videoSession.updateRenderMode(KSRTCRenderMode.RENDER_MODE_HIDDEN)
                    }
                } else {
                    Log.d(TAG, "st video session width or height is 0, don't handler")
                }
            }
        }
    }

    /**
     * Forces the device-icon list visible, while the list itself gets the video flag to pick its
     * style.
     */
    fun refreshDeviceIcons(holder: RecyclerViewHolder, item: CombUser) {
        val hasVideoView = hasVideoView(holder)
        val deviceIconLayout = holder.getView(R.id.ll_link_device_icon) as MultiDeviceIconList
        deviceIconLayout.visibility = View.VISIBLE
        deviceIconLayout.setDevicesIcons(item, hasVideoView)
    }

    /**
     * A null item or a holder without a context leaves the colours untouched.
     */
    fun refreshItemColor(holder: RecyclerViewHolder, item: CombUser?) {
        if (item == null) {
            return
        }
        val mContext: Context = holder.context ?: return

        val hasVideoView = hasVideoView(holder)
        val linkDeviceIcon = holder.getView(R.id.ll_link_device_icon) as MultiDeviceIconList?
        linkDeviceIcon?.setDevicesIcons(item, hasVideoView)
        // A tile with video gets a white name on the status-bar background, and a tile without
        // video gets a gray name and no bar background.
        if (hasVideoView) {
            holder.setTextColor(
                R.id.item_tv_name,
                mContext.resources.getColor(android.R.color.white)
            )
            holder.setBackgroundResource(
                R.id.item_bottom_bar,
                MeetingBusinessUtil.getStatusBarBgResource()
            )
        } else {
            holder.setTextColor(
                R.id.item_tv_name,
                mContext.resources.getColor(R.color.meetingsdk_text_gray)
            )
            holder.setBackgroundDrawable(R.id.item_bottom_bar, null)
        }
    }

    /**
     * config.roundCorner overrides rc whenever there is a config. A negative radius, or a root
     * that is not a MeetingRatioFrameLayout, leaves the corners as they are.
     */
    fun refreshItemRoundCorner(holder: RecyclerViewHolder, rc: Int = 0) {
        var radius = rc
        val config = this.config
        if (config != null) {
            radius = config.roundCorner
        }
        val itemView = holder.getView(R.id.item_rl_root)
        if (itemView == null) {
            return
        }
        // < 0 表示不需要设置圆角
        if (radius >= 0 && itemView is MeetingRatioFrameLayout) {
            itemView.setRectRadius(radius.toFloat())
        }
    }

    fun refreshUserInfo(holder: RecyclerViewHolder, item: CombUser?) {
        if (item == null) {
            return
        }
        val activity: FragmentActivity? =
            WebMeetingWrapManager.getInstance().meetingActivity
        ImageLoader.loadImage(
            activity,
            item.pictureUrl,
            holder.getView(R.id.item_iv_image) as ImageView,
            MeetingBusinessUtil.getDefaultUserIcon((item))
        )

        var upperName: String? = item.name
        holder.setText(R.id.item_tv_name, upperName)
        // Both role flags are looked up by the combined user's unique key.
        var isHost = meetingData.isHost(item.combUserUniqueKey)
        var isSpeaker = meetingData.isSpeaker(item.combUserUniqueKey)
        // On phones the speaker badge is shown only for a speaker who is not also host, so at most
        // one badge is visible. On pads both can show.
        if (!MeetingSDKApp.getInstance().isPad) {
            if (isSpeaker && !isHost) {
                isSpeaker = true
            } else {
                isSpeaker = false
            }
        }
        // hideRole is true when there is no config or config.roleShow is set, and in that case the
        // badges follow the roles. Otherwise both are hidden.
        val hideRole = config == null || config.roleShow
        if (hideRole) {
            holder.setVisibility(R.id.item_tv_role_host, if (isHost) View.VISIBLE else View.GONE)
            holder.setVisibility(R.id.item_tv_role_speaker, if (isSpeaker) View.VISIBLE else View.GONE)
        } else {
            holder.setVisibility(R.id.item_tv_role_host, View.GONE)
            holder.setVisibility(R.id.item_tv_role_speaker, View.GONE)
        }

        refreshDeviceIcons(holder, item)
    }

    /**
     * Does nothing if no zoom widget was ever created.
     */
    fun resetVideoSize() {
        LogUtil.d(TAG, "resetVideoSize")
        gesTure?.animateToDefault()
    }

    /**
     * Attaches the camera user's video view to the container, or clears it. It returns early when
     * the same view is already attached, so an unchanged stream is not torn down and re-added.
     */
    fun refreshVideoView(holder: RecyclerViewHolder, item: CombUser?) {
        LogUtil.d(TAG, "refreshVideoView")
        if (item == null) {
            LogUtil.d(TAG, "refreshVideoView | item == null")
            return
        }
        if (holder.context == null) {
            return
        }
        val itemViewContainer = holder.getView(R.id.item_rl_root)
        val videoContainerView = holder.getView(R.id.item_rl_layer_video) as RelativeLayout?

        if (videoContainerView == null) {
            // Without a video container no video state is touched.
            return
        }
        // When the tile root stops being visible, any zoom on the video is animated back to
        // default.
        if (itemViewContainer is MeetingRatioFrameLayout2) {
            itemViewContainer.setVisibleChangeListener(object : DynaSubscribeItemView.VisibleChangeListener {
                override fun onVisibilityChanged(changedView: View, visibility: Int) {
                    LogUtil.d(TAG, "refreshVideoView | VisibleChangeListener visible " + (visibility == View.VISIBLE))
                    if (visibility != View.VISIBLE) {
                        LogUtil.d(TAG, "refreshVideoView | textureView reset size")
                        gesTure?.animateToDefault()
                    }
                }
            })
        }
        val videoUser = item.cameraUser
        val videoSession: VideoSession?
        if (videoUser != null) {
            // The container is tagged with the camera user's agora id whether or not a session
            // exists yet.
            videoSession = getVideoSession(videoUser.agoraUserId)
            videoContainerView.tag = videoUser.agoraUserId
        } else {
            videoSession = null
        }
        // Early return keeps the attached view, zoom state and stream settings as they are.
        if (videoUser != null && isTheSameVideoView(holder, videoSession)) {
            Log.d(TAG, "refreshVideoView | isTheSameVideoView")
            return
        }

        // Cleared before the checks below, so a user with no camera ends with an empty container
        // whose visibility is left unchanged.
        videoContainerView.removeAllViews()
        if (videoUser == null) {
            Log.d(TAG, "refreshVideoView | videoUser == null")
            return
        }
        if (videoSession == null) {
            Log.d(TAG, "refreshVideoView | videoSession == null")
        }

        var textureView: RtcVideoView<*>? = null
        if (videoSession != null) {
            // Fetched only when a session exists, so a missing session ends in the GONE branch
            // below.
            textureView = getRtcVideoViewByPosition(holder, videoUser)
        }
        // Remote video for this user is unmuted only while the tile root is actually on screen.
        if (itemViewContainer != null && itemViewContainer.isShown) {
            val enginePlugin = meetingEngine as IMeetingEngineRtcBusPlugin
            enginePlugin.muteUserRemoteVideoStream(videoUser.agoraUserId, false)
        }
        if (textureView == null) {
            Log.d(TAG, "refreshVideoView | textureView == null")
            videoContainerView.visibility = View.GONE
        } else {
            Log.d(TAG, "refreshVideoView | addVideoView textureView")
            // Stream type is chosen before the view is added, so the existence check is off here
            // (false).
            chooseSubscribeStreamType(holder, item, false)
            MeetingBusinessUtil.addVideoView(videoContainerView, textureView)
            // A new zoom widget is created for each newly attached view when zoom is configured.
            if (config != null && config.isZoom) {
                gesTure = ZoomGestureWidget(videoContainerView, textureView)
            }
            videoContainerView.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新网络状态
     */
    fun refreshUserNetStatus(holder: RecyclerViewHolder, item: CombUser) {
        // hideNetStatus is true when there is no config or config.netStatusShow is set. In the
        // other case the whole status row is hidden for network states below 4. Example:
        // netStatusShow false, state 2 gives hidden, state 5 gives drawn.
        val hideNetStatus = config == null || config.netStatusShow
        var netStateUser: MeetingUserBean = item.getNetworkStateUser()
        if (!hideNetStatus && netStateUser.networkState < 4) {
            holder.setVisibility(R.id.ll_net_status, View.GONE)
            return
        }
        Log.i(TAG, "agoraUserId :" + item.name + " refreshUserNetStatus")
        var hasVideo = false
        // This checks only the video container's visibility, not whether it has a child, unlike
        // hasVideoView.
        val videoView = holder.getView(R.id.item_rl_layer_video)
        if (videoView != null && videoView.visibility == View.VISIBLE) {
            hasVideo = true
        }
        val netStatusIconResId: Int =
            MeetingBusinessUtil.getNetworkStatusLevelResId(netStateUser.networkState, hasVideo)
        // A negative resource id means there is no icon for this level. The icon view is then left
        // as it was, and the row is hidden below.
        if (netStatusIconResId >= 0) {
            holder.setBackgroundResource(R.id.item_iv_bottom_netstatus, netStatusIconResId)
            holder.setVisibility(R.id.item_iv_bottom_netstatus, View.VISIBLE)
        }

        val itemLocal = meetingData.isLocalUser(item.combUserUniqueKey)
        var netStatusTxt: String? = MeetingBusinessUtil.getNetworkStatusLevelTxt(netStateUser.networkState, itemLocal)
        if (!TextUtils.isEmpty(netStatusTxt)) {
            // For the local user the text is prefixed with the device type name.
            if (itemLocal) {
                netStatusTxt = MeetingBusinessUtil.getDeviceTypeName(netStateUser.deviceType) + netStatusTxt
            }
            holder.setText(R.id.item_tv_netstatus, netStatusTxt)
            holder.setVisibility(R.id.item_tv_netstatus, View.VISIBLE)
        } else {
            holder.setText(R.id.item_tv_netstatus, "")
            holder.setVisibility(R.id.item_tv_netstatus, View.GONE)
        }

        // The row's visibility follows the icon alone, even when status text exists.
        if (netStatusIconResId >= 0) {
            holder.setVisibility(R.id.ll_net_status, View.VISIBLE)
        } else {
            holder.setVisibility(R.id.ll_net_status, View.GONE)
        }

        // On phones the row background is round when there is no text and the wider shape when
        // there is.
        if (!MeetingSDKApp.getInstance().isPad) {
            if (TextUtils.isEmpty(netStatusTxt)) {
                holder.setBackgroundResource(R.id.ll_net_status, R.drawable.meetingsdk_item_network_status_round_bg)
            } else {
                holder.setBackgroundResource(R.id.ll_net_status, R.drawable.meetingsdk_item_network_status_bg)
            }
        }
    }

    private fun refreshInterruptView(holder: RecyclerViewHolder, item: CombUser) {
        // The layer shows only when the audio user's state equals "interrupt". If there is no
        // audio user or no state, let is skipped, interrupt stays null and the layer is hidden.
        var interrupt = item.audioUser?.meeting_specific_state?.let {
            if (it == "interrupt") {
                holder.setVisibility(R.id.item_interrupt_layer, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.item_interrupt_layer, View.GONE)
            }
        }
        if (interrupt == null) {
            holder.setVisibility(R.id.item_interrupt_layer, View.GONE)
        }
    }

    fun refreshAudioView(holder: RecyclerViewHolder, item: CombUser?) {
        if (item == null) {
            return
        }
        val hasVideo = hasVideoView(holder)
        val audioUser = item.audioUser
        // User status 1 shows the loading spinner in place of the volume icon and skips everything
        // else.
        if (item.getUserStatus() == 1) {
            holder.getView(R.id.item_iv_volume).visibility = View.GONE
            holder.getView(R.id.item_pb_loading).visibility = View.VISIBLE
            return
        }
        // Without an audio user the off icon is shown, light over video and dark without it.
        if (audioUser == null) {
            holder.getView(R.id.item_pb_loading).visibility = View.GONE
            val volume = holder.getView(R.id.item_iv_volume) as ImageView?
            volume!!.visibility = View.VISIBLE
            volume.setImageResource(if (hasVideo) R.drawable.ic_index_rtc_off_light else R.drawable.ic_index_rtc_off_dark_30x30)
            return
        }
        // Every other case is drawn by MeetingBusinessUtil from the session manager and the local
        // user id.
        MeetingBusinessUtil.updateAudioStatusWithVideo(
            holder, hasVideo, getSessionManager(),
            audioUser, getLocalUserId()
        )
    }

    /**
     * Returns null when the user, the holder or the session is missing. Otherwise it picks the
     * session's view for the configured render mode, or for FIT or HIDDEN by frame shape, and the
     * !! asserts the session returns one.
     */
    private fun getRtcVideoViewByPosition(holder: RecyclerViewHolder?, videoUser: MeetingUserBean?): RtcVideoView<*>? {
        if (videoUser != null && holder != null) {
            val videoSession = getVideoSession(videoUser.agoraUserId) ?: return null

            val viewMode = config?.renderMode
            val view: RtcVideoView<*>
            if (viewMode != null) {
                Log.d(TAG, "getRtcVideoViewByPosition | has config renderMode=$viewMode")
                view = videoSession.getRtcVideoViewFixedMode(viewMode)!!
            } else {
                if (needRatioVideoViewMode(videoUser, videoSession)) {
                    Log.d(TAG, "getRtcVideoViewByPosition | no config renderMode=KSRTCRenderMode.RENDER_MODE_FIT")
                    view = videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_FIT)!!
                } else {
                    Log.d(TAG, "getRtcVideoViewByPosition | no config renderMode=KSRTCRenderMode.RENDER_MODE_HIDDEN")
                    view = videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_HIDDEN)!!
                }
            }
            Log.d(TAG, "getRtcVideoViewByPosition renderMode: $viewMode")
            return view
        }
        return null
    }

    /**
     * Compares the container's first child by identity with the session's orientalVideoView. A
     * missing container, a null session or a first child that is not an RtcVideoView all give
     * false.
     */
    fun isTheSameVideoView(holder: RecyclerViewHolder, videoSession: VideoSession?): Boolean {
        val videoContainerView = holder.getView(R.id.item_rl_layer_video) as ViewGroup? ?: return false
        if (videoSession == null) {
            return false
        }

        if (videoContainerView.getChildAt(0) != null && videoContainerView.getChildAt(0) is RtcVideoView<*>) {
            Log.i(TAG, " videoContainerView has child")
            if (videoContainerView.getChildAt(0) === videoSession.orientalVideoView) {
                Log.i(TAG, " rtcVideoView is same")
                return true
            }
        }
        Log.i(TAG, " rtcVideoView is not same")
        return false
    }

    /**
     * Always false for the local user. For others it is true when the frame is wider than tall
     * after rotation. Example: rotation 0 at 1280x720 is true, rotation 90 at 720x1280 is true,
     * rotation 0 at 720x1280 is false.
     */
    private fun needRatioVideoViewMode(videoUser: MeetingUserBean?, videoSession: VideoSession?): Boolean {
        return if (videoUser != null && TextUtils.equals(videoUser.userId, meetingData.localUserId)) {
            false
        } else videoSession != null
                && ((videoSession.rotation == 0 || videoSession.rotation == 180)
                && videoSession.frameWidth > videoSession.frameHeight
                || (videoSession.rotation == 90 || videoSession.rotation == 270)
                && videoSession.frameWidth < videoSession.frameHeight)
    }

    /**
     * Null when meetingData has no session manager, as well as when the id has no session.
     */
    private fun getVideoSession(agoraId: Int): VideoSession? {
        val sessionManager = getSessionManager()
        return sessionManager?.getVideoSession(agoraId)
    }
    private fun getSessionManager(): SessionManager? {
        return meetingData.sessionManager
    }

    /***************************** 麦克风操作 ******************************/
    /**
     * 更新麦克风图标
     */
    private fun updateMicroStatus(status: Int) {
        // With no local audio user the button falls back to status 7's open icon with the disable
        // badge.
        LogUtil.d(TAG, "updateMicroStatus() called with: status = [$status]")
        if (meetingEngine.meetingVM?.audioUser == null) {
            setRtcDeviceUserStatus(7)
            return
        }
        var alpha = 1f
        // The button is dimmed to half alpha while the engine reports no connection.
        if (!isNetConnect()) {
            alpha = 0.5f
        }
        // Audio being off overrides the mic status: the disabled icon with the disconnect badge.
        if (!isAudioOn()) {
            setMicroBtn(
                R.drawable.meetingsdk_icon_micro_disable,
                R.drawable.meetingsdk_ic_bottom_rtc_status_disconnect,
                alpha
            )
            return
        }
        // Status 1 lets MeetingSpeakApplyTool choose the icon. Status 2 shows the open icon,
        // statuses 3 and 4 show disabled, and any other status leaves the button unchanged.
        if (status == 1) {
            MeetingSpeakApplyTool.setLocalMicroPhoneBtnRes(3, alpha) { _, resId, alpha ->
                setMicroBtn(
                    resId,
                    alpha
                )
            }
        } else if (status == 2) {
            setMicroBtn(R.drawable.meetingsdk_ic_index_audio_open_white, alpha)
        } else if (status == 3 || status == 4) {
            setMicroBtn(
                R.drawable.meetingsdk_icon_micro_disable,
                R.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                alpha
            )
        }
    }

    private fun setMicroBtn(
        @DrawableRes resId: Int, @DrawableRes statusResId: Int,
        alpha: Float
    ) {
        setBtnStatus(alpha, resId, statusResId)
    }

    private fun setMicroBtn(@DrawableRes resId: Int, alpha: Float) {
        // -1 is passed as the status resource when no badge is given.
        setBtnStatus(alpha, resId, -1)
    }

    /**
     * microphone can't use case
     * @param status
     */
    private fun setRtcDeviceUserStatus(status: Int) {
        // Only statuses 1, 3, 7 and 9 change the button, all to the open icon with the disable
        // badge. Other values do nothing.
        var alpha = 1f
        if (!isNetConnect()) {
            alpha = 0.5f
        }
        when (status) {
            1, 3, 7, 9 -> setMicroBtn(R.drawable.meetingsdk_ic_index_audio_open_white, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
        }
    }

    private fun isNetConnect(): Boolean {
        // An engine that is not an IMeetingEngineDispatcher counts as disconnected, which dims the
        // button.
        return if (meetingEngine is IMeetingEngineDispatcher) {
            meetingEngine.isNetConnected()
        } else false
    }

    private fun isAudioOn(): Boolean {
        // False when the engine has no view model.
        return meetingEngine?.meetingVM?.isAudioOpen() ?: false
    }

    private fun observeData() {
        // Observers need meetingChildBaseView as lifecycle owner. Without it nothing is observed
        // and the initial sync below is skipped too.
        val owner = meetingChildBaseView ?: return
        DataEngine.dataHelper.observeAudioUser(owner, Observer { audioUserRefresh ->
            if (audioUserRefresh == null) {
                LogUtil.d(TAG, "AudioUser refresh is null")
                return@Observer
            }
            // Audio user and mic-status updates pass their own state, while the audio status and
            // apply-speak observers re-read microStatus from the view model.
            updateMicroStatus(audioUserRefresh.micState)
        })

        DataEngine.dataHelper.observeAudioStatus(owner, Observer { audioStatus ->
            if (audioStatus == null) {
                LogUtil.d(TAG, "audio status refresh status is null")
                return@Observer
            }
            // Reads meetingEngine.meetingVM at event time, while the apply-speak observer below
            // uses the view model captured when registering.
            meetingEngine.meetingVM?.let {
                updateMicroStatus(it.microStatus)
            }
        })

        DataEngine.dataHelper.observeMicroStatus(owner, Observer { data ->
            if (data == null) {
                LogUtil.d(TAG, "mic status refresh status is null")
                return@Observer
            }
            updateMicroStatus(data.status)
        })

        val meetingVM = meetingEngine.meetingVM
        DataEngine.dataHelper.observerLocalApplySpeakStatus(owner, Observer<ApplySpeakStatusBus>({ data: ApplySpeakStatusBus? ->
            if (data == null || data.data == null) {
                return@Observer
            }
            meetingVM?.let {
                updateMicroStatus(it.microStatus)
            }
        }))
        // Syncs the button once right away, since observers only report later changes.
        meetingVM?.let {
            updateMicroStatus(it.microStatus)
        }
    }

    private fun getLocalUserId(): String {
        // Supplies a non-null id, using an empty string when meetingData has none.
        return meetingData.localUserId ?: ""
    }

    private fun isLocalAgoraUid(agoraUid: Int): Boolean {
        // Uid 0 is treated as the local user.
        return if (agoraUid == 0) true else meetingData.localAgoraUid == agoraUid
    }

    fun chooseSubscribeStreamType(holder: RecyclerViewHolder?, item: CombUser?, checkVideoExist: Boolean? = false) {
        // Returns without changes when there is no item, no holder, no camera user or no session.
        if ((item == null) || (holder == null)) return
        var userId: Int = item.cameraUser?.agoraUserId ?: return
        val videoSession = getVideoSession(userId) ?: return
        val pullStreamParams = KSRTCPullStreamParam()
        // The configured stream type is used, or BIG when none is set.
        var streamType = config?.streamType?.let {
            it
        } ?: kotlin.run {
            KSRTCPullStreamParam.StreamType.BIG
        }
        // The session's own uid replaces the camera user's agora id for the local check and the
        // RTC call.
        userId = videoSession.uid
        if (isLocalAgoraUid(userId)) return
        // When checkVideoExist is true, nothing is applied unless a video view is currently shown.
        if (checkVideoExist == true && !hasVideoView(holder)) return
        pullStreamParams.streamType = streamType
        Log.i(TAG, "chooseSubscribeStreamType，uid:$userId，streamType:$streamType")
        RtcProxy.getInstance().setRemoteVideoStreamType(userId, pullStreamParams)
    }

    private fun setBtnStatus(
        alpha: Float, iconId: Int,
        statusResId: Int
    ) {
        // Does nothing when micBtn is null. Otherwise the update is posted to the button's message
        // queue, so all four properties change together in one posted step.
        micBtn?.apply {
            post {
                setAlpha(alpha)
                setMenuBg(R.drawable.meetingsdk_multi_func_menu_bg_black)
                setMenuIcon(iconId)
                setStatusIcon(statusResId)
            }
        }
    }

    private fun setBtnStatus(
        view: MenuItemView, alpha: Float, iconId: Int,
        statusResId: Int
    ) {
        // Same update as above, aimed at any given MenuItemView instead of micBtn.
        view.post {
            view.setAlpha(alpha)
            view.setMenuBg(R.drawable.meetingsdk_multi_func_menu_bg_black)
            view.setMenuIcon(iconId)
            view.setStatusIcon(statusResId)
        }
    }
}
