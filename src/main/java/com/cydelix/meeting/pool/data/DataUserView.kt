/*
 * Shows a participant placeholder with a name and an audio-state icon, and lays out the name and
 * avatar by screen orientation. updateView runs on attach and on every updateConfig. It applies
 * RTL handling, rewrites the ConstraintSet width and margins, may recolor the name, and picks the
 * audio icon from the bound user. voiceInspire switches the two voice-tip views. It then makes
 * sure ServiceManager holds a UserService, refreshes the bound user from that service and redraws
 * the icon for the speaking state.
 */
package com.cydelix.meeting.pool.data

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.sellelor.common.utils.DensityUtils
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.PlaceHolderView
import com.cydelix.meeting.util.PopupRtlUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

open class DataUserView : PlaceHolderView {

    companion object {
        private const val TAG = "DataUserView"
    }

    /**
     * Pixel sizes are converted once at construction. 150dp and 94dp are the maximum widths of the
     * name area in landscape and portrait, and 8dp is the landscape margin.
     */
    private val dp150 = DensityUtils.dp2px(context, 150f)
    private val dp94 = DensityUtils.dp2px(context, 94f)

    private val dp8 = DensityUtils.dp2px(context, 8f)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun provideContentLayout(): Int = AppResources.layout.gnet_layout_data_user

    private fun updateView() {
        val isLandscape =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Example: in landscape the name area is capped at dp150, with an 8dp top margin on the
        // avatar container and an 8dp bottom margin on the name area. In portrait the cap is dp94
        // and both margins are 0.
        val margin = if (isLandscape) dp8 else 0
        val maxWidth = if (isLandscape) dp150 else dp94
        val set = ConstraintSet()
        val layoutId = AppResources.id.gnet_data_user_container
        val containerLayout = findViewById<ConstraintLayout>(layoutId)
        PopupRtlUtil.applyToView(containerLayout)
        findViewById<View>(AppResources.id.name_layout)?.let {
            PopupRtlUtil.applyToView(it)
        }
        // The set must clone the container's current constraints before it is edited; otherwise
        // applyTo would apply a set that holds only the width and margins changed here.
        set.clone(containerLayout)
        set.constrainWidth(findViewById<View>(AppResources.id.name_layout).id, maxWidth)
        set.setMargin(findViewById<View>(AppResources.id.gnet_data_user_avatar_container).id, ConstraintSet.TOP, margin)
        set.setMargin(findViewById<View>(AppResources.id.name_layout).id, ConstraintSet.BOTTOM, margin)
        set.applyTo(containerLayout)
        // The configured color is applied only when the name does not support skinning. It is used
        // as a color resource id for ContextCompat.getColor, and a null value leaves the name
        // color as it is.
        if (!ConfigService.viewConfiguration.isDataViewNameSupportSkin) {
            ConfigService.viewConfiguration.dataViewNameColor?.toInt()?.let {
                mNameView?.setTextColor(ContextCompat.getColor(context, it))
            }
        }

        viewInstance?.user?.let {
            val audioStateIcon = findViewById<ImageView>(AppResources.id.gnet_data_user_audio_view)
            // The icon is hidden when audio is not open, or for the old-MCU, Mtg and TeamsHub room
            // kinds. return@let skips only the rest of this block.
            if (!it.isAudioOpen || it.isOldMcuRoom || it.isMtgRoom || it.isTeamsHubRoom) {
                audioStateIcon.visibility = View.GONE
                return@let
            }
            // A muted user never counts as speaking, even if isSpeakingNow returns true.
            val isSpeaking = !it.isAudioMute && it.isSpeakingNow()
            audioStateIcon.visibility = View.VISIBLE
            // A user who is neither VoIP nor PSTN keeps whatever image the icon already had, but
            // the icon is still shown and its selected state still follows mute.
            if (it.isAudioVoip) {
                if (isSpeaking) {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_voip_on_speak)
                } else {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_voip_selector)
                }
            } else if (it.isAudioPstn) {
                if (isSpeaking) {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_pstn_on_speak)
                } else {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_pstn_selector)
                }
            }
            // The selected state mirrors mute, so selector drawables can switch their look on it.
            audioStateIcon.isSelected = it.isAudioMute
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateView()
    }

    override fun updateConfig() {
        super.updateConfig()
        updateView()
    }

    override fun voiceInspire(inspire: Boolean) {
        super.voiceInspire(inspire)
        // A gone view skips both the tip update and the user refresh.
        if (visibility == View.GONE) {
            return
        }
        findViewById<View>(AppResources.id.gnet_voice_tip_1)?.visibility =
            if (inspire) View.VISIBLE else View.INVISIBLE
        findViewById<View>(AppResources.id.gnet_voice_tip_2)?.visibility =
            if (inspire) View.VISIBLE else View.INVISIBLE
        viewInstance?.let {
            // 服务未注册时先创建并注册
            val manager = ServiceManager
            if (manager.serviceMap[UserService::class.java] == null) {
                if (UserService::class.java != UserService::class.java &&
                    UserService::class.java != RoomUserService::class.java
                ) {
                    if (UserService::class.java != StreamService::class.java &&
                        UserService::class.java != RoomStreamService::class.java
                    ) {
                        ServiceFactory.create(
                            UserService::class.java,
                            "newInstance(...)",
                            manager.serviceMap,
                            UserService::class.java
                        )
                    } else {
                        val service = StreamServiceFactory.create(
                            "ServiceManager",
                            "stream clz: ${manager.streamServiceClz}",
                            manager
                        ) as StreamService
                        StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                } else {
                    // Creates the service through UserServiceFactory and registers it. The object
                    // returned by register then stores the same instance under RoomUserService, so
                    // both keys resolve to it.
                    val service = UserServiceFactory.create(
                        "ServiceManager",
                        "user clz: ${manager.userServiceClz}",
                        manager
                    ) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
            }
            val userService = manager.serviceMap[UserService::class.java] as UserService
            val user = userService.findUser(it.userId)
            // The fetched user replaces the bound one only if its id is positive; otherwise the
            // earlier user object stays.
            if (user.userId > 0L) {
                it.user = user
            }
            val audioStateIcon = findViewById<ImageView>(AppResources.id.gnet_data_user_audio_view)
            // If there is no user at all, the method returns without changing the icon.
            val user1 = it.user ?: return

            if (user1.isAudioVoip) {
                // Unlike updateView, the speaking look here follows the inspire flag rather than
                // isSpeakingNow, and muting still suppresses it.
                if (user1.isAudioMute || !inspire) {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_voip_selector)
                } else {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_voip_on_speak)
                }
            } else if (user1.isAudioPstn) {
                if (user1.isAudioMute || !inspire) {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_pstn_selector)
                } else {
                    audioStateIcon.setImageResource(AppResources.drawable.gnet_svg_pstn_on_speak)
                }
            }
            audioStateIcon.isSelected = user1.isAudioMute
        }
    }
}
