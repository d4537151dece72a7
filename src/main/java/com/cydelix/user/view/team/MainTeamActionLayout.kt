/*
 * Host bottom bar whose four bound buttons forward their clicks to actionCallBack. The show
 * methods go through changeViewVisibility, so the bar hides when all four are gone, and the
 * visible buttons are brought to one height. setMeetingMuted swaps the mute button's state and
 * label, then resyncs heights because the new text can wrap differently.
 */
package com.cydelix.user.view.team

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.databinding.GnetLayoutMainTeamActionBinding

/**
 *  主持人  底部子组
 */
class MainTeamActionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbsTeamActionLayout(context, attrs, defStyleAttr) {

  /**
   * Inflating with attachToRoot set to true adds the layout's root as a child of this FrameLayout.
   * It is declared before init, so it exists when initView runs.
   */
  private val binding =
      GnetLayoutMainTeamActionBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    initView()
  }

  override fun getLayoutId(): Int {
    return 0
  }

  override fun initView() {
    binding.run {
      // Each listener calls through ?., so clicks made before actionCallBack is set do nothing.
      gnetMainTeamInvite.setOnClickListener { v -> actionCallBack?.inviteUser(v) }
      gnetMainTeamSilent.setOnClickListener { v -> actionCallBack?.muteMeeting(v) }
      gnetMainTeamJoinTeam.setOnClickListener { v -> actionCallBack?.joinTeam(v) }
      gnetMainTeamBecomeHost.setOnClickListener { v -> actionCallBack?.becomeHost(v) }
    }
  }

  fun onOrientationChanged(isPortrait: Boolean) {
    val mainInviteMarginStart = DensityUtils.dp2px(context, 20f)
    val mainSilentMarginEnd = DensityUtils.dp2px(context, 60f)

    // In portrait the invite button gets a 20dp start margin, and in landscape 60dp. The mute
    // button's goneEndMargin, which ConstraintLayout uses only when its end target is GONE, gets
    // the same pair of values.
    binding.gnetMainTeamInvite.run {
      (layoutParams as ConstraintLayout.LayoutParams).run {
        marginStart = if (isPortrait) mainInviteMarginStart else mainSilentMarginEnd
        // Reassigning layoutParams requests a new layout so that the margin change takes effect.
        layoutParams = this
      }
    }
    binding.gnetMainTeamSilent.run {
      (layoutParams as ConstraintLayout.LayoutParams).run {
        goneEndMargin = if (!isPortrait) mainSilentMarginEnd else mainInviteMarginStart
        layoutParams = this
      }
    }
  }

  override fun referenceViews(): List<View> {
    return arrayListOf(
        binding.gnetMainTeamInvite, binding.gnetMainTeamSilent, binding.gnetMainTeamJoinTeam,
        binding.gnetMainTeamBecomeHost
    )
  }

  /**
   * 全员静音
   */
  fun setMeetingMuted(muted: Boolean) {
    binding.gnetMainTeamSilent.isSelected = muted
    if (muted) {
      binding.gnetMainTeamSilent.text = context?.getString(R_2.string.gnet_user_unmute_all)
    } else {
      binding.gnetMainTeamSilent.text = context?.getString(R_2.string.gnet_user_mute_all)
    }
    syncButtonHeights()
  }

  // 是否显示 [成为组长/成为联席主持人] 按钮
  fun showBecomeHost(visible: Boolean) {
    changeViewVisibility(binding.gnetMainTeamBecomeHost, visible)
  }

  // 是否显示[邀请]按钮
  fun showInvite(visible: Boolean, disable: Boolean = false) {
    changeViewVisibility(binding.gnetMainTeamInvite, visible)
    // disable only dims the button to 55% opacity. The button stays clickable, and its clicks
    // still reach inviteUser.
    if (disable) {
      binding.gnetMainTeamInvite.alpha = 0.55f
    } else {
      binding.gnetMainTeamInvite.alpha = 1f
    }
  }

  // 是否显示[加入分组]  按钮
  fun showJoinTeam(visible: Boolean) {
    changeViewVisibility(binding.gnetMainTeamJoinTeam, visible)
  }

  // 是否显示全员静音按钮
  fun showMuteAll(visible: Boolean) {
    changeViewVisibility(binding.gnetMainTeamSilent, visible)
  }

  /**
   * Set by the owner. While it is null, all four buttons are inert.
   */
  var actionCallBack: MainTeamCallActionCallBack? = null

  interface MainTeamCallActionCallBack {
    /**
     * 打开未入会成员页（成员列表的“未入会”）
     */
    fun goUnJoin(view: View)

    /**
     * 成为主持人
     */
    fun becomeHost(view: View)

    /**
     * 锁定会议
     */
    fun lockMeeting(view: View)

    /**
     * 加入分组
     */
    fun joinTeam(view: View)

    /**
     * 邀请成员
     */
    fun inviteUser(view: View)

    /**
     * 静音所有
     */
    fun muteMeeting(view: View)

  }
}
