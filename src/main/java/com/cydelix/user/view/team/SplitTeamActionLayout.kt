/*
 * Bottom bar shown to a split-team participant, built on the same base class. Four buttons forward
 * their clicks to actionCallBack, and the show methods hide or show each button and the bar
 * itself. setTeamMuted swaps the mute label and resyncs heights, and initView rewrites the
 * invite-host label once, at construction.
 */
package com.cydelix.user.view.team

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.databinding.GnetLayoutSplitTeamActionBinding

/**
 * 学员组作为参会人底部布局
 */
class SplitTeamActionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbsTeamActionLayout(context, attrs, defStyleAttr) {

  /**
   * Created before init runs initView, which needs the bound views.
   */
  private val binding =
      GnetLayoutSplitTeamActionBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    initView()
  }

  override fun getLayoutId(): Int {
    return 0
  }

  override fun initView() {
    binding.gnetTeamInviteHost.run {
      // The label goes through replaceHostRoleNameIfNeeded only at runtime. In the layout editor
      // the XML text is kept so the preview shows it. Text set later is not rewritten.
      if (!isInEditMode) { //解决AS预览不出文字的问题
        text = text.toString().replaceHostRoleNameIfNeeded()
      }
    }

    binding.gnetTeamInviteHost.setOnClickListener {
      actionCallBack?.inviteHost(it)
    }

    binding.gnetSplitTeamMute.setOnClickListener {
      actionCallBack?.muteTeam((it))
    }

    binding.gnetSplitTeamJoinGroup.setOnClickListener {
      actionCallBack?.joinNewTeam((it))
    }

    binding.gnetSplitTeamBack.setOnClickListener {
      actionCallBack?.goMainTeam(it)
    }
  }

  fun onOrientationChanged(isPortrait: Boolean) {
    val margin20 = DensityUtils.dp2px(context, 20f)
    val margin40 = DensityUtils.dp2px(context, 40f)

    // Only the join-group button's goneEndMargin depends on orientation: 40dp in landscape and
    // 20dp in portrait. It applies when the button's end target is GONE.
    binding.gnetSplitTeamJoinGroup.run {
      (layoutParams as ConstraintLayout.LayoutParams).run {
        goneEndMargin = if (!isPortrait) margin40 else margin20
        layoutParams = this
      }
    }
  }

  override fun referenceViews(): List<View> {
    return arrayListOf(
        binding.gnetTeamInviteHost, binding.gnetSplitTeamMute, binding.gnetSplitTeamJoinGroup,
        binding.gnetSplitTeamBack
    )
  }

  /**
   * Selected state and label follow muted, and true shows the unmute-all text. Heights are
   * resynced because the new label can change the button's natural height.
   */
  fun setTeamMuted(muted: Boolean) {
    binding.gnetSplitTeamMute.isSelected = muted
    if (muted) {
      binding.gnetSplitTeamMute.text =
          context?.getString(R_2.string.gnet_user_unmute_all)
    } else {
      binding.gnetSplitTeamMute.text = context?.getString(R_2.string.gnet_user_mute_all)
    }
    syncButtonHeights()
  }

  // 显示返回主持人房间按钮
  fun showGoBack(visible: Boolean) {
    changeViewVisibility(binding.gnetSplitTeamBack, visible)
  }

  // 是否显示[邀请总主持]按钮
  fun showInviteHost(visible: Boolean) {
    changeViewVisibility(binding.gnetTeamInviteHost, visible)
  }

  // 是否显示[加入新的分组]  按钮
  fun showJoinNewTeam(visible: Boolean) {
    changeViewVisibility(binding.gnetSplitTeamJoinGroup, visible)
  }

  // 是否显示[分组静音]按钮
  fun showTeamMute(visible: Boolean) {
    changeViewVisibility(binding.gnetSplitTeamMute, visible)
  }

  /**
   * Clicks call through ?., so they are ignored while this is null.
   */
  var actionCallBack: SplitTeamActionCallBack? = null

  interface SplitTeamActionCallBack {

    fun inviteHost(view: View)

    fun muteTeam(view: View)

    fun joinNewTeam(view: View)

    fun goMainTeam(view: View)
  }
}
