/*
 * Fills one participant row from a CombUser and its audioUser, and reports row taps to the
 * clickCallback held by the IntHashCombiner base. Binding first resets the status views to a
 * dimmed default, then the userStatus branch turns on what that status needs: a wave, an audio
 * indicator with an animated level, or a state label with an icon. The level animator is stored on
 * the AudioIndicatorView, so each rebind ends the old one and starts the next from where it
 * stopped. The nested ViewHolder looks up the row's child views once, when it is created.
 */
package cn.norvavio.yun.meetingsdk.chatcall.itembind

import binder.IntHashCombiner
import viewutil.VisibilityUtils
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioIndicatorListener
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.chatcall.widget.AudioIndicatorView
import cn.norvavio.yun.meetingsdk.chatcall.widget.WaveAnimView
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil

class CallParticipantsRectangleItemViewBinder(val mMeetingEngine: IMeetingEngine?) :
    IntHashCombiner<CallParticipantsRectangleItemViewBinder.CallParticipantsRectangleViewHolder, CombUser>() {

    /**
     * Passes the whole CombUser, not its audioUser, to clickCallback. Nothing happens while no
     * callback is set, and the tapped view is not used.
     */
    fun onItemClicked(combUser: CombUser, v: View) {
        clickCallback?.run(combUser)
    }

    override fun onBindViewHolder(holder: CallParticipantsRectangleViewHolder, userBean: CombUser) {
        // Users without an audioUser get a cleared row with no click listener before returning.
        val userBean2 = userBean.audioUser ?: run {
            holder.nameView.text = null
            holder.avatar.setImageResource(R.drawable.meetingsdk_default_voip_avatar)
            holder.stateView.setVisibility(View.GONE)
            holder.invitingWave.setVisibility(View.GONE)
            holder.joiningIcon.setVisibility(View.GONE)
            holder.audioIndicator.setVisibility(View.GONE)
            holder.itemView.setOnClickListener(null)
            return
        }
        holder.nameView.text = userBean2.name
        val pictureUrl = userBean2.pictureUrl
        val iAvatar = holder.avatar
        val errResId: Int = R.drawable.meetingsdk_default_voip_avatar
        // The image is loaded through the engine only when there is an engine and a non-empty URL,
        // with errResId passed as the error resource. Otherwise this call leaves the avatar's
        // drawable as it is.
        if (mMeetingEngine != null && !TextUtils.isEmpty(pictureUrl)) {
            mMeetingEngine.loadImage(pictureUrl, iAvatar, errResId)
        }
        // Holders are reused across users, so the status views are reset here: hidden views, an
        // avatar at 0.1 alpha and a name in meetingsdk_white_60. Any userStatus the when below
        // does not list keeps this state.
        holder.invitingWave.setVisibility(View.GONE)
        holder.joiningIcon.setVisibility(View.GONE)
        holder.stateView.setVisibility(View.GONE)
        holder.avatar.setAlpha(0.1f)
        holder.nameView.setTextColor(holder.nameView.getContext().getResources()
            .getColor(R.color.meetingsdk_white_60))
        holder.audioIndicator.setVisibility(View.GONE)
        when (userBean2.userStatus) {
            // Statuses 0 and 1 show the wave over a dimmed avatar.
            0, 1 -> {
                holder.invitingWave.setVisibility(View.VISIBLE)
                holder.joiningIcon.setVisibility(View.GONE)
                holder.stateView.setVisibility(View.GONE)
                holder.avatar.setVisibility(View.VISIBLE)
                holder.avatar.setAlpha(0.1f)
            }
            // Status 2 shows the avatar at full alpha, the name in meetingbase_white and the audio
            // indicator.
            2 -> {
                holder.invitingWave.setVisibility(View.GONE)
                holder.joiningIcon.setVisibility(View.GONE)
                holder.stateView.setVisibility(View.GONE)
                holder.avatar.setVisibility(View.VISIBLE)
                holder.nameView.setTextColor(holder.nameView.getContext().getResources()
                    .getColor(R.color.meetingbase_white))
                // Only micState 2 counts as mic on. Any other value shows the mic-off icon and
                // skips the level animation.
                val isMicOn = userBean2.micState == 2
                // The audio level is the last volume the engine reported for this user's stream, or
                // 0 while it has none.
                val audioLevel = mMeetingEngine?.meetingData?.sessionManager
                    ?.getAudioSession(userBean2.agoraUserId)?.volume ?: 0
                val indicator = holder.audioIndicator
                VisibilityUtils.setVisible(indicator.micOffIcon, !isMicOn)
                VisibilityUtils.setVisible(indicator.micOnIcon, isMicOn)
                indicator.isMicOn = isMicOn
                VisibilityUtils.setVisible(indicator.levelIcon, false)
                if (isMicOn) {
                    // Share of the indicator height the level animation grows to
                    var levelRatio = 0.1f
                    // Levels from 10, 30, 50, 70 and 90 up raise the ratio. For example, with an
                    // indicator 60 px tall, a level of 55 gives 0.6, so the target is 36 px. A
                    // level below 10 stays at 0.1, which gives 6 px.
                    when (audioLevel) {
                        in 10..29 -> levelRatio = 0.2f
                        in 30..49 -> levelRatio = 0.4f
                        in 50..69 -> levelRatio = 0.6f
                        in 70..89 -> levelRatio = 0.8f
                        in 90..Int.MAX_VALUE -> levelRatio = 1.0f
                    }
                    indicator.levelIcon.setImageResource(R.drawable.ic_mic_phone_speaking)
                    // Ending the previous animator jumps it to its final value, so the
                    // animatedValue read next is the height it last reached, and the new animation
                    // starts there instead of at zero. For example, on a 60 px indicator, a row
                    // last animated to 36 px that now reports level 15 animates from 36 to 12 px.
                    // With no previous animator, it starts at 0.
                    indicator.levelAnimator?.end()
                    // indicator.height is the laid-out height in pixels, so before layout it is 0
                    // and so is the target.
                    val targetHeight = indicator.height * levelRatio
                    val currentHeight = indicator.levelAnimator?.animatedValue as? Float
                    val animator = ValueAnimator.ofFloat(currentHeight ?: 0f, targetHeight).apply {
                        duration = indicator.animDuration
                        interpolator = DecelerateInterpolator()
                    }
                    // Kept on the indicator so the next bind of this view can end it and read its
                    // last value.
                    indicator.levelAnimator = animator
                    animator.addListener(AudioIndicatorListener(indicator))
                    indicator.levelAnimator?.start()
                }
                holder.audioIndicator.setVisibility(View.VISIBLE)
                holder.avatar.setAlpha(1.0f)
            }
            // Statuses 5, 4 and 9 share one layout: a left drawable with 4 dp padding, a label and
            // a dimmed avatar. Statuses 4 and 9 use the same drawable and differ only in the
            // label.
            5 -> {
                val drawableLeft: Drawable = holder.stateView.getContext().getResources()
                    .getDrawable(R.drawable.ic_group_user_refuse)
                holder.stateView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
                holder.stateView.setCompoundDrawablePadding(Dp2Px.convert(holder.stateView.getContext(), 4.0f))
                holder.stateView.setText(cn.norvavio.yun.meetingsdk.R.string.meetingsdk_other_refuse_call)
                holder.stateView.setVisibility(View.VISIBLE)
                holder.joiningIcon.setVisibility(View.GONE)
                holder.avatar.setAlpha(0.1f)
            }
            4 -> {
                val drawableLeft3: Drawable = holder.stateView.getContext().getResources()
                    .getDrawable(R.drawable.ic_group_user_interupter)
                holder.stateView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft3, null, null, null)
                holder.stateView.setCompoundDrawablePadding(Dp2Px.convert(holder.stateView.getContext(), 4.0f))
                holder.stateView.setText(R.string.meetingsdk_other_busy)
                holder.stateView.setVisibility(View.VISIBLE)
                holder.joiningIcon.setVisibility(View.GONE)
                holder.avatar.setAlpha(0.1f)
            }
            9 -> {
                val drawableLeft2: Drawable = holder.stateView.getContext().getResources()
                    .getDrawable(R.drawable.ic_group_user_interupter)
                holder.stateView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft2, null, null, null)
                holder.stateView.setCompoundDrawablePadding(Dp2Px.convert(holder.stateView.getContext(), 4.0f))
                holder.stateView.setText(R.string.meetingsdk_connect_timeout)
                holder.stateView.setVisibility(View.VISIBLE)
                holder.joiningIcon.setVisibility(View.GONE)
                holder.avatar.setAlpha(0.1f)
            }
        }
        // The network icon and the click listener are set for every user that has an audioUser,
        // whatever the status.
        val resId: Int = MeetingBusinessUtil.getNetworkStatusLevelResId(userBean2.networkState, false)
        holder.netQuality.setBackgroundResource(resId)
        holder.itemView.setOnClickListener(View.OnClickListener { v -> onItemClicked(userBean, v) })
        Log.d(
            "CallParticipantsAdapter",
            "userName = " + userBean2.name + " isMicroPhoneEnable = " + userBean2.micState + " audioLevel = " + userBean2.audioState
        )
    }

    /**
     * Each child view is looked up by id once, when the holder is made, so the inflated layout
     * must contain all seven ids. Binding then reads these fields instead of searching the view
     * tree.
     */
    open class CallParticipantsRectangleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView
        val invitingWave: WaveAnimView
        val audioIndicator: AudioIndicatorView
        val netQuality: ImageView
        val nameView: TextView
        val stateView: TextView
        val joiningIcon: ImageView

        init {
            avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
            invitingWave = itemView.findViewById<WaveAnimView>(R.id.iv_inviting)
            audioIndicator = itemView.findViewById<AudioIndicatorView>(R.id.iv_audio_indicator)
            netQuality = itemView.findViewById<ImageView>(R.id.iv_net_quality)
            nameView = itemView.findViewById<TextView>(R.id.tv_name)
            stateView = itemView.findViewById<TextView>(R.id.tv_user_state)
            joiningIcon = itemView.findViewById<ImageView>(R.id.iv_joining)
        }
    }
}
