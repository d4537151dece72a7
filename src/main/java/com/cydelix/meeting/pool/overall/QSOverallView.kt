/*
 * Shows one participant as an overall tile: a blurred avatar backdrop, a central avatar and a
 * role/share strip, built on the QSDataUserView lifecycle. A size change posts a scale calculation
 * from the measured tile, and resizeView then applies that scale to the avatar and the strip.
 * Orientation changes and config updates reapply the floating-window styling before handing off to
 * the parent.
 */
package com.cydelix.meeting.pool.overall

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarBorderLayout
import com.cydelix.components.UserRoleShareLayout
import com.cydelix.meeting.pool.data.QSDataUserView
import com.cydelix.meeting.util.PopupRtlUtil
import com.cydelix.tangmeeting.R
import kotlin.math.absoluteValue
import kotlin.math.min

/**
 * @Description -- 全局视图
 *
 */
@SuppressLint("ViewConstructor")
class QSOverallView(context: Context) : QSDataUserView(context) {

    private val gnetAvatarBlurBg by lazy { findViewById<ImageView>(R.id.gnetAvatarBlurBg) }
    private val gnetVideoHolderAvatar by lazy { findViewById<UserAvatarBorderLayout>(R.id.gnetVideoHolderAvatar) }
    private val gnetPoolRoleShare by lazy { findViewById<UserRoleShareLayout?>(R.id.gnetPoolRoleShare) }
    private val gnetVoiceTip by lazy { findViewById<View?>(R.id.gnetVoiceTip) }

    /**
     * Last orientation acted on; onConfigurationChanged compares against it, so repeated callbacks
     * with the same orientation do nothing.
     */
    private var currentOrientation = context.resources.configuration.orientation

    // view mode 5 is the floating window mode
    private val isFloatMode: Boolean get() = viewInstance?.let { it.viewMode == 5 } ?: false


    override fun provideContentLayout() = R.layout.gnet_layout_overall_user



    override fun startLoad() {
        val avatarUrl = viewInstance?.avatarUrl
        UserAvatarHelper.blur(avatarUrl, gnetAvatarBlurBg)
        // Stays hidden until resizeView applies the first scale, so the avatar is never shown at
        // its unscaled size.
        gnetVideoHolderAvatar.visibility = View.GONE
        super.startLoad()
    }

    override fun updateName() {
        super.updateName()
        // In floating mode the strip's tips are hidden; the camera error flag comes from the user.
        viewInstance?.user?.let { user ->
            gnetPoolRoleShare?.updateRoleShare(user, hideTips = isFloatMode, showCameraError = user.hasCameraError)
        }
    }

    override fun voiceInspire(inspire: Boolean) {
        gnetVoiceTip?.visibility = if (inspire) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 更新视图配置数据
     */
    override fun updateConfig() {
        // The avatar is circular everywhere except the floating window.
        gnetVideoHolderAvatar.setCircle(!isFloatMode)
        gnetVideoHolderAvatar.onConfigChanged()
        viewInstance?.user?.let { user ->
            gnetPoolRoleShare?.updateRoleShare(user, hideTips = isFloatMode, showCameraError = user.hasCameraError)
        }
        super.updateConfig()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Despite its name, this is true whenever the orientation changed, in either direction.
        val isPortraitOrientation = currentOrientation != newConfig.orientation
        if (isPortraitOrientation) {
            currentOrientation = newConfig.orientation
            // Posted so updateConfig runs after the new layout pass; if the view is detached, it
            // only logs.
            post {
                if (isAttachedToWindow) updateConfig() else LogUtil.w("DataUserView", "view is not attached to window")
            }
        }
    }

    override fun updateStars(prizeType: Int, prizeCount: Int) {
        gnetPoolRoleShare?.updatePrize(prizeType, prizeCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateScaleRatio {
            resizeView()
        }
    }

    /**
     * 调整视图大小
     */
    override fun resizeView() {
        gnetVideoHolderAvatar.scaleX = scaleRatio
        gnetVideoHolderAvatar.scaleY = scaleRatio
        gnetVideoHolderAvatar.isVisible = true

        // RTL 不对称修改
        gnetPoolRoleShare?.pivotX = if(PopupRtlUtil.isRtl(context)) (gnetPoolRoleShare?.width ?: 0).toFloat() else 0f
        // The pivot sits at the bottom edge and at the start edge for the layout direction, so the
        // strip shrinks toward its bottom-start corner.
        gnetPoolRoleShare?.pivotY = gnetPoolRoleShare?.height?.toFloat() ?:0f
        gnetPoolRoleShare?.scaleX = scaleRatio
        gnetPoolRoleShare?.scaleY = scaleRatio
    }

    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        // Prize views are returned only for the user this tile shows.
        return if (userId == viewInstance?.userId ?: false) gnetPoolRoleShare?.getPrizeLayout() else null
    }

    override fun updateScaleRatio(block: () -> Unit) {
        // Posted so width and height are already measured. At a density of 1, a shortest side of
        // 86 px gives (86 − 40) / 92 = 0.5; a side of 132 px or more is capped at 1.
        post {
            scaleRatio = min((min(width, height) - DisplayHelper.dp2px(context, 40)) * 1f / DisplayHelper.dp2px(context, 92), 1f).absoluteValue
            block()
        }
    }
}
