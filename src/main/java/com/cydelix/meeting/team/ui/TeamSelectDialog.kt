/*
 * Shows a bottom sheet that lists the teams from MeetingTeamViewModel, lets the user pick one
 * enabled team and, on join, closes and opens TeamLoadingActivity with that team's id. The public
 * list of TeamSelectBean is built in onViewCreated, changed by the row click listener and read by
 * the join button, so all three share its selection flags. When the team settings require joining
 * and the user is in the main team, the sheet is made non-dismissable once the activity is
 * created.
 */
package com.cydelix.meeting.team.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.google.android.material.R_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.tangmeeting.databinding.GnetLayoutTeamSelectBinding
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TeamSelectDialog : BaseBottomSheetDialog() {
    companion object {
        const val TAG = "TeamSelectDialog"
    }

    private val teamViewModel: MeetingTeamViewModel by viewModels()
    private lateinit var mContext: Context
    private lateinit var binding: GnetLayoutTeamSelectBinding
    /**
     * Rebuilt on each view creation; the adapter and the join handler both work on this same
     * instance.
     */
    val list = mutableListOf<TeamSelectBean>()

    /**
     * Only applies when mustJoin is set and the user is in the main team; a zero peek height, no
     * dragging and no outside-touch listener together stop the sheet from being swiped or tapped
     * away.
     */
    private fun disallowCanceledIfMustJoin() {
        val disallow = teamViewModel.teamSettings.mustJoin && teamViewModel.isMainTeam
        LogUtil.i(TAG, "disallow cancelled by touch outside: $disallow")
        if (disallow) {
            this.isCancelable = false
            (dialog as? BottomSheetDialog)?.findViewById<View>(R_2.id.design_bottom_sheet)?.let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).apply {
                    this.peekHeight = 0
                    this.isDraggable = false
                }
            }
            dialog?.window?.decorView?.findViewById<View>(R_2.id.touch_outside)?.setOnClickListener(null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the superclass setup, so the dialog lookups in disallowCanceledIfMustJoin
        // work on an already created dialog.
        disallowCanceledIfMustJoin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.cydelix.tangmeeting.R_2.style.GNetBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = activity as Context
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        binding = GnetLayoutTeamSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing first keeps a re-created view from adding every team a second time.
        list.clear()
        for (item in teamViewModel.getTeamInfo()) {
            // A row starts selected only when a preset applies and its id equals the preset team
            // id.
            list.add(TeamSelectBean(isTeamEnable(item.id), isSelfPreset() && teamViewModel.selfPresetTeamId == item.id, item))
        }
        // Without a preset team, select the first team, or the second one when the first is the current team
        if (!isSelfPreset()) {
            if (list.size > 0) {
                val first = list[0]
                val second = list.getOrNull(1)
                // For teams [A, B] with current team A, B is selected. With only [A] and current
                // A, second is null, so nothing is selected and join just closes the sheet.
                if (first.teamInfo.id == teamViewModel.getSelfCurrentTeamId()) {
                    second?.isSelect = true
                } else {
                    first.isSelect = true
                }
            }
        }
        binding.recycler.layoutManager = LinearLayoutManager(mContext)
        binding.recycler.adapter = object : CommonAdapter<TeamSelectBean>(
            mContext,
            com.cydelix.tangmeeting.R_2.layout.gnet_layout_team_select_item,
            list
        ) {
            override fun convert(holder: ViewHolder, item: TeamSelectBean, position: Int) {
                holder.i(com.cydelix.tangmeeting.R_2.id.tv_title, item.teamInfo.name)
                    .j(com.cydelix.tangmeeting.R_2.id.tv_title, getTextColor(item.isEnable))
                    .l(com.cydelix.tangmeeting.R_2.id.tv_select, item.isSelect && item.isEnable)
                    .l(com.cydelix.tangmeeting.R_2.id.tv_line, position != list.size - 1)
                if (item.isEnable) {
                    // Tapping an enabled row makes it the only selected bean, then redraws every
                    // row to move the mark.
                    holder.setOnClickListener(com.cydelix.tangmeeting.R_2.id.clContainer) {
                        for (bean in list) {
                            bean.isSelect = bean.teamInfo.id == item.teamInfo.id
                        }
                        notifyDataSetChanged()
                    }
                } else {
                    // Recycled holders may still carry a listener from an enabled row, so disabled
                    // rows clear it explicitly.
                    holder.setOnClickListener(com.cydelix.tangmeeting.R_2.id.clContainer, null)
                }
            }
        }
        binding.cvJoin.setOnClickListener {
            // The sheet closes first. Only the first bean that is both selected and enabled is
            // joined; if none qualifies, nothing else happens.
            dismiss()
            for (item in list) {
                if (item.isSelect && item.isEnable) {
                    TeamLoadingActivity.join(requireContext(), item.teamInfo.id)
                    return@setOnClickListener
                }
            }
        }
        applyRtlLayout()
    }

    private fun getTextColor(isEnable: Boolean): Int {
        return if (isEnable) {
            SkinManager.getColor(requireContext(), com.cydelix.tangmeeting.R_2.color.gnet_theme_color_white_fff)
        } else {
            SkinManager.getColor(requireContext(), com.cydelix.tangmeeting.R_2.color.gnet_skin_team_select_line)
        }
    }

    private fun isSelfPreset(): Boolean {
        // True only when the view model reports a preset and that preset differs from the team the
        // user is currently in.
        return teamViewModel.isSelfPresented && teamViewModel.getSelfCurrentTeamId() != teamViewModel.selfPresetTeamId
    }

    private fun isTeamEnable(teamId: String): Boolean {
        // In the main team every row is enabled. Otherwise, only the user's current team is
        // disabled: with current team B, rows A and C are enabled and B is not.
        return teamViewModel.isMainTeam || teamViewModel.getSelfCurrentTeamId() != teamId
    }

    fun show(manager: FragmentManager) {
        // The tag check stops a second copy from being shown while one is already added.
        if (manager.findFragmentByTag(TAG) == null) {
            this.show(manager, TAG)
        }
    }
}
