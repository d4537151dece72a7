/*
 * Shows one participant's overlay on a FrameLayout: the name with an optional host role suffix, a
 * share or speaker icon, an audio icon, a meeting-room badge, a prize counter and a camera-error
 * icon. The child views are inflated and looked up once in init and held in fields.
 * updateRoleShare builds the display name, sets it, then waits for a global layout pass to measure
 * the name and shorten it so the role suffix stays visible. updateAudio and updateRoleShare both
 * end by calling invalidate(), which is overridden to recompute the name container's start margin.
 */
package com.cydelix.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.sellelor.skin.SkinManager
import com.cydelix.common.utils.dp
import com.cydelix.meeting.bizeditor.replaceHostRoleName
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources

class UserRoleShareLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val shareIv: ImageView
    private val clName: ConstraintLayout
    private val tvName: TextView
    //奖项
    private val tvPrize:TextView
    private val prizeLayout:ConstraintLayout
    private val cameraErrorIv: ImageView
    private val ivGNETMeetingHub: ImageView
    private val flow: Flow
    /**
     * Holds the layout listener still waiting from the last updateRoleShare call, so the next call
     * can remove it before adding a new one and an older name is not shortened over a newer one.
     */
    private var nameLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * breakText counts how many leading characters of name plus role fit in the width left after
     * reserving room for "…" and the role. For example, with maxWidth 200 and "…role" measuring
     * 50, the text is cut to what fits in 150 pixels, then "…role" is appended. With a blank role,
     * the cut uses the full width and only "…" is added.
     */
    private fun getEllipsizedUserName(name: String, roleText: String, maxWidth: Int): String {
        val fullText = "$name$roleText"
        val paint = tvName.paint
        return if (roleText.isNotBlank()) {
            val availableWidth = maxWidth - paint.measureText(("…$roleText"))
            fullText.substring(0, paint.breakText(fullText, true, availableWidth, null)) + "…$roleText"
        } else {
            fullText.substring(0, paint.breakText(fullText, true, maxWidth.toFloat(), null)) + "…"
        }
    }

    init {
        View.inflate(context, AppResources.layout.gnet_layout_user_role_share, this)
        // The shareSrc attribute gives the share icon's resource id, which is 0 when the attribute
        // is not set. The typed array is recycled straight after this read.
        val a = context.obtainStyledAttributes(attrs, AppResources.styleable.UserRoleShareLayout)
        val shareDrawable = a.getResourceId(AppResources.styleable.UserRoleShareLayout_shareSrc, 0)
        a.recycle()
        shareIv = findViewById(AppResources.id.gnet_pool_user_share)
        shareIv.setImageDrawable(SkinManager.getDrawable(context, shareDrawable))
        clName = findViewById(AppResources.id.clName)
        tvName = findViewById(AppResources.id.tvName)
        tvPrize = findViewById(AppResources.id.prize_text)
         prizeLayout = findViewById(AppResources.id.prize_layout)
        cameraErrorIv = findViewById(AppResources.id.gnet_pool_user_camera_error)
        ivGNETMeetingHub = findViewById(AppResources.id.ivGNETMeetingHub)
        flow = findViewById(AppResources.id.gnetFlow)
    }

    /**
     * Only the host (isRoleMaster) gets a suffix. It is the host string after replaceHostRoleName;
     * every other role gets an empty string.
     */
    private fun getRoleText(user: GNetUser) = when {
        user.isRoleMaster -> context.getString(AppResources.string.gnet_user_list_host).replaceHostRoleName()
        else -> ""
    }

    private fun updateGNETMeetingHub(user: GNetUser) {
        // When isMtgRoom and isTeamsHubRoom are both true, the isMtgRoom badge wins because it is
        // checked first.
        when {
            user.isMtgRoom -> {
                ivGNETMeetingHub.show()
                ivGNETMeetingHub.setImageResource(AppResources.drawable.gnet_svg_mgt_tencent)
            }
            user.isTeamsHubRoom -> {
                ivGNETMeetingHub.show()
                ivGNETMeetingHub.setImageResource(AppResources.drawable.gnet_svg_teams_hub)
            }
            else -> ivGNETMeetingHub.hide()
        }
    }

    /**
     * The name container gets a 2dp start margin if any view referenced by the Flow is visible,
     * and 0 otherwise. return@run leaves only the run block, so the loop keeps going, but the
     * result is the same.
     */
    private fun updateRoleTvMarginStart() {
        var margin = false
        for (id in flow.referencedIds) {
            findViewById<View>(id)
                .run {
                    if (visibility == View.VISIBLE) {
                        margin = true
                        return@run
                    }
                }
        }
        val lp = clName.layoutParams as ConstraintLayout.LayoutParams
        lp.marginStart = if (margin) 2.dp else 0.dp
        clName.layoutParams = lp
    }

    /**
     * Looks up both prize views again on each call and returns null unless both are found.
     */
    fun getPrizeLayout():Pair<View,View>?{
        val find = findViewById<ConstraintLayout>(AppResources.id.prize_layout)
        val findSub = findViewById<ImageView>(AppResources.id.prize_img)
        if (find != null && findSub != null) {
            return Pair(find,findSub)
        }
        return null
    }

    /**
     * Every invalidate() call on this view also recomputes the name margin, so visibility changes
     * made before it are reflected.
     */
    override fun invalidate() {
        super.invalidate()
        updateRoleTvMarginStart()
    }

    /**
     * Logs both arguments and makes the name container visible.
     */
    fun setNameVisible(visible: Boolean, pos: Int) {
        LogUtil.i(TAG, "setNameVisible::pos==$pos;visible==$visible")
        clName.visibility = View.VISIBLE
    }

    /**
     * When viewInstance or its user is null the audio icon is left alone, but invalidate still
     * runs. The icon shows only for open audio outside old MCU, mtg and teams hub rooms. If the
     * user is neither VoIP nor PSTN, the icon is visible but its image is not changed.
     */
    fun updateAudio(viewInstance: ViewInstance? = null, inspire: Boolean = false) {
        viewInstance?.user?.also {
            findViewById<ImageView>(AppResources.id.gnet_video_user_audio_view).apply {
                if (it.isAudioOpen && !it.isOldMcuRoom && !it.isMtgRoom && !it.isTeamsHubRoom) {
                    val isSpeaking = !it.isAudioMute && it.isSpeakingNow()
                    visibility = View.VISIBLE
                    when {
                        it.isAudioVoip -> when {
                            it.isAudioMute -> setImageResource(AppResources.drawable.gnet_svg_voip_selector)
                            isSpeaking || inspire -> setImageResource(AppResources.drawable.gnet_svg_voip_on_speak)
                            else -> setImageResource(AppResources.drawable.gnet_svg_voip_selector)
                        }
                        it.isAudioPstn -> when {
                            it.isAudioMute -> setImageResource(AppResources.drawable.gnet_svg_pstn_selector)
                            isSpeaking || inspire -> setImageResource(AppResources.drawable.gnet_svg_pstn_on_speak)
                            else -> setImageResource(AppResources.drawable.gnet_svg_pstn_selector)
                        }
                    }
                    // The selected state carries the mute flag to the icon's drawable.
                    isSelected = it.isAudioMute
                } else visibility = View.GONE
            }
        }
        invalidate()
    }

    //奖项
    fun updatePrize(prizeType: Int = 1,prizeCount:Int = 0){
        // A count of zero or less hides the prize layout. A count of 150 shows "99+" and a count
        // of 7 shows "7".
        if (prizeCount >0) {
            prizeLayout.visibility = VISIBLE
        } else {
            prizeLayout.visibility = GONE
        }
            if (prizeCount > 99){
            tvPrize.text = "99+"
        } else {
            tvPrize.text = prizeCount.toString()
        }
    }

    /**
     * hideTips removes both the role suffix and the share icon. The icon shows while sharing, or
     * for a main speaker who is not the host, and its selected state marks actual sharing.
     */
    fun updateRoleShare(user: GNetUser, viewInstance: ViewInstance? = null, hideTips: Boolean = false, showCameraError: Boolean = false) {
        updateGNETMeetingHub(user)
        val roleText = if (hideTips) "" else getRoleText(user)
        shareIv.visibility = if (!hideTips && (user.isShare || user.isRoleMainSpeaker && !user.isRoleMaster)) View.VISIBLE else View.GONE
        shareIv.isSelected = user.isShare
        var name = user.userName
        viewInstance?.apply {
            val id = deviceId
            val vd = user.customStr?.vd
            // Append the device number, or else the stream index when the user has several video streams
            if (!vd.isNullOrEmpty()) {
                // The device entry whose D matches this instance's deviceId adds its N to the
                // name.
                vd.firstOrNull { it.D == id }?.also {
                    name += " ${it.N}"
                }
            } else {
                // The stream index is used only for a video instance of a user with more than one
                // stream, and it counts from one. For example, with streams [a, b, c] and groupId
                // b, " 2" is appended.
                user.streamIds?.takeIf { it.size > 1 && isVideo }?.withIndex()?.firstOrNull {
                    groupId == it.value
                }?.also {
                    name += " ${it.index + 1}"
                }
            }
        }
        tvName.text = "$name$roleText"
        nameLayoutListener?.let { tvName.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val maxWidth = tvName.measuredWidth
                // The listener stays registered until the view has a width. It removes itself
                // after the first measured pass, whether or not the name had to be shortened.
                if (maxWidth > 0) {
                    if (tvName.paint.measureText("${tvName.text}") > maxWidth) {
                        // A null userName is treated as empty when the name is shortened.
                        tvName.text = getEllipsizedUserName(name ?: "", roleText, maxWidth)
                    }
                    tvName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
        nameLayoutListener = layoutListener
        tvName.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        cameraErrorIv.visibility = if (showCameraError) View.VISIBLE else View.GONE
        invalidate()
    }

    companion object {
        private const val TAG = "UserRoleShareLayout"
    }
}
