/*
 * Shows a user as an avatar placeholder in the meeting pool. It has a blurred background built
 * from the avatar URL, a speaking highlight, a role-share layout that carries the name, audio
 * state and prizes, and an avatar scaled to the view's size. The parts of each update that depend
 * on the user are skipped when viewInstance is null. updateRoleShare stores a new instance before
 * it refreshes the speaking state, and voiceInspire pulls the user record from the UserService
 * into that instance. resizeAvatar runs after each config update and on every size change.
 */
package com.cydelix.meeting.pool.overall

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarBorderLayout
import com.cydelix.components.UserRoleShareLayout
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig
import com.cydelix.meeting.pool.PlaceHolderView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import kotlin.math.min

/**
 * @param context
 * 图片、昵称
 * 扬声器说话高亮状态
 * 视图大小改变、重置头像大小
 */
class PoolAvatarView : PlaceHolderView {

    /**
     * Each child view is found on first access, after the content layout is in place.
     */
    private val gnetAvatarBlurBg by lazy { findViewById<AppCompatImageView>(R.id.gnetAvatarBlurBg) }
    private val gnetVoiceTip by lazy { findViewById<View>(R.id.gnetVoiceTip) }
    private val gnetRootAvatar by lazy { findViewById<ConstraintLayout>(R.id.gnetRootAvatar) }
    private val roleShareView by lazy { findViewById<UserRoleShareLayout>(R.id.gnetPoolRoleShare) }
    private val gnetVideoHolderAvatar by lazy { findViewById<UserAvatarBorderLayout>(R.id.gnetVideoHolderAvatar) }
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    constructor(context: Context) : super(context)

    override fun init(context: Context) {
        super.init(context)
    }

    /**
     * The crown is shown only while isFloatInMeeting reports false for this call.
     */
    override fun showCrown(duration: Long) {
        if (!isFloatInMeeting(TAG, 1)) {
            super.showCrown(duration)
        }
    }

    override fun onMeetingComponentVisibleChanged(config: MeetingComponentVisibleConfig) {
        val isToolBarVisible = config.isMeetingBarShow
        LogUtil.i(TAG, "onMeetingComponentVisibleChanged::isToolBarVisible==$isToolBarVisible")
        // The role-share strip is hidden while the meeting bar shows and is visible otherwise.
        if (isToolBarVisible) {
            roleShareView.visibility = GONE
        } else {
            roleShareView.visibility = VISIBLE
        }
    }

    override fun provideContentLayout() = R.layout.gnet_layout_overall_user

    override fun startLoad() {
        // Loads the blurred background from the instance's avatar URL before the base load runs;
        // null is passed when no instance is set.
        UserAvatarHelper.blur(viewInstance?.getAvatarUrl(), gnetAvatarBlurBg)
        super.startLoad()
    }

    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        // Returns the prize views only for the user this view shows; with no viewInstance the
        // comparison is against null, so null is returned.
        return if (userId == viewInstance?.getUserId()) {
            roleShareView.getPrizeLayout()
        } else null
    }

    override fun updateConfig() {
        gnetVideoHolderAvatar.setCircle(true)
        gnetVideoHolderAvatar.onConfigChanged()
        //判null优化
        val isHideName = viewInstance?.customData?.customData?.isShowAttendeeName == false
        // isHideName is true only when isShowAttendeeName is explicitly false; a null anywhere in
        // the chain leaves names shown.
        viewInstance?.getUser()?.let {
            roleShareView.updateRoleShare(it,
                hideTips = isFloatInMeeting(TAG, 3) || isHideName,
                showCameraError = it.hasCameraError
            )
        }
        viewInstance?.let {
            roleShareView.updateAudio(it)
        }
        // The base config runs after the role-share update, and then the avatar is rescaled for
        // the current size.
        super.updateConfig()
        resizeAvatar()
        // The background colour switches between two theme colours depending on isFloatInMeeting.
        if (isFloatInMeeting(TAG, 4)) {
            gnetAvatarBlurBg.setBackgroundColor(resources.getColor(R.color.gnet_theme_color_black_29292e))
        } else {
            gnetAvatarBlurBg.setBackgroundColor(resources.getColor(R.color.gnet_meeting_theme_color_1d1d20))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rescales the avatar whenever the view's width or height changes.
        resizeAvatar()
    }

    override fun updateName() {
        super.updateName()
        //判null优化
        val isHideName = viewInstance?.customData?.customData?.isShowAttendeeName == false
        val isShowName = !isHideName
        viewInstance?.getUser()?.let {
            roleShareView.updateRoleShare(it,
                hideTips = isFloatInMeeting(TAG, 2) || isHideName,
                showCameraError = it.hasCameraError
            )
        }
        viewInstance?.let {
            roleShareView.updateAudio(it)
        }
        // Name visibility follows the same explicit-false rule that updateConfig uses.
        roleShareView.setNameVisible(isShowName, 1)
    }

    fun updateRoleShare(user: GNetUser, viewInstance: ViewInstance) {
        roleShareView.updateRoleShare(user, viewInstance)
        // Stored before voiceInspire runs, because voiceInspire reads viewInstance to refresh the
        // user and audio state.
        this.viewInstance = viewInstance
        voiceInspire(user.isSpeakingNow())
    }

    override fun updateStars(prizeType: Int, prizeCount: Int) {
        roleShareView.updatePrize(prizeType, prizeCount)
    }

    /**
     * 声音的高亮状态
     */
    override fun voiceInspire(isSpeaking: Boolean) {
        // INVISIBLE rather than GONE keeps the tip's space in the layout while the user is silent.
        gnetVoiceTip.visibility = if (isSpeaking) View.VISIBLE else View.INVISIBLE
        viewInstance?.apply {
            // Looks the user service up in ServiceManager, creating and registering it on first use
            val manager = ServiceManager
            val serviceClass: Class<*> = UserService::class.java
            if (manager.serviceMap[UserService::class.java] == null) {
                // serviceClass is UserService, so when the map has no entry this branch runs: one
                // service built by UserServiceFactory is registered under both UserService and
                // RoomUserService.
                if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                    if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                        ServiceFactory.createAndPut(
                            UserService::class.java, "newInstance(...)", manager.serviceMap,
                            UserService::class.java
                        )
                    } else {
                        val streamClz = manager.streamServiceClz.toString()
                        val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                        StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                } else {
                    val userClz = manager.userServiceClz.toString()
                    val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
            }
            val userService = manager.serviceMap[UserService::class.java] as UserService
            val user = userService.findUser(getUserId())
            // Only a user record with a positive id replaces the instance's user.
            if (user.userId > 0L) {
                setUser(user)
            }
            // The audio state is refreshed with isSpeaking whether or not the user was replaced.
            roleShareView.updateAudio(this, isSpeaking)
        }
    }

    /**
     * 重置头像尺寸
     */
    private fun resizeAvatar() {
        // The shorter side bounds the avatar; before layout both sides are 0, which falls through
        // to the else branch.
        val limitWidth = min(width, height)
        val avatarWidth = DisplayHelper.dp2px(context, 90)
        when {
            // A short side smaller than the 90 dp avatar scales it by 0.6 times their ratio; for
            // example, if 90 dp is 180 px and the short side is 120 px, the scale is 120 * 0.6 /
            // 180 = 0.4.
            limitWidth in 1..(avatarWidth - 1) -> {
                Math.abs(limitWidth * 0.6f / avatarWidth).let {
                    gnetVideoHolderAvatar.scaleX = it
                    gnetVideoHolderAvatar.scaleY = it
                }
            }
            else -> {
                // A short side of 0, or one at least as wide as the avatar, gives half size in
                // view mode 6 and full size otherwise.
                if (viewInstance?.getViewMode() == 6) {
                    gnetVideoHolderAvatar.scaleX = 0.5f
                    gnetVideoHolderAvatar.scaleY = 0.5f
                } else {
                    gnetVideoHolderAvatar.scaleX = 1f
                    gnetVideoHolderAvatar.scaleY = 1f
                }
            }
        }
        // The avatar is made visible after every resize, whichever branch set its scale.
        gnetVideoHolderAvatar.visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TAG = "PoolAvatarView"
    }

}
