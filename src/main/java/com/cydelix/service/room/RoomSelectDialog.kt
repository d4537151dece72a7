/*
 * Bottom-sheet fragment that lists rooms, lets the user pick one enabled room, and passes that
 * room's id to the config's callback. setDialogConfig must be called before the view is created,
 * because onViewCreated reads the config's room list, current room id and preset room id to set
 * each row's enable and select flags. The list holds the config's own RoomSelectBean objects, so
 * these flags are written into the caller's instances. Tapping a row changes the selection in
 * place, and the join button dismisses the sheet before reporting the choice. show(manager) does
 * nothing if a fragment with TAG is already present.
 */
package com.cydelix.service.room

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.meeting.team.ui.BaseBottomSheetDialog
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.tangmeeting.AppResources
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class RoomSelectDialog : BaseBottomSheetDialog() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mJoinView: TextView
    private lateinit var mContext: Context
    val list = mutableListOf<RoomSelectBean>()
    /**
     * This is lateinit, so reading it before setDialogConfig throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogConfig: RoomSelectDialogConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, AppResources.style.GNetBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the fragment has no activity, this non-null cast throws.
        mContext = activity as Context
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        return inflater.inflate(AppResources.layout.gnet_layout_team_select,container,false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(AppResources.id.recycler)
        mJoinView = view.findViewById(AppResources.id.cvJoin)
        // Clearing first stops rows from being duplicated when the view is recreated.
        list.clear()
        // Example: current room 5, preset room 7, rooms [5, 7]. Room 5 is disabled, while room 7
        // is enabled and selected.
        dialogConfig.roomList.forEach {
            it.isEnable = isTeamEnable(it.roomInfo.id)
            it.isSelect = dialogConfig.selfPresetRoomId == it.roomInfo.id
        }
        list.addAll(dialogConfig.roomList)
        // Fallback when there is no preset: only the first two rows are considered. With rooms [5,
        // 9], current 5 and preset 300, row 5 matches the current room, so row 9 is selected.
        if (!isSelfPreset() && list.size > 1){
            val bean0 = list[0]
            val bean1 = list[1]
            if (bean0.roomInfo.id == dialogConfig.selfCurrentRoomId){
                bean1.isSelect = true
            }else{
                bean0.isSelect = true
            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = object : CommonAdapter<RoomSelectBean>(mContext, AppResources.layout.gnet_layout_team_select_item,list){
            override fun convert(holder: ViewHolder, bean: RoomSelectBean, position: Int) {
                // The title color comes from getTextColor. tv_select receives true only for a
                // selected, enabled row, and tv_line receives false only for the last row.
                holder.setText(AppResources.id.tv_title,bean.roomInfo.name).j(AppResources.id.tv_title, getTextColor(bean.isEnable))
                    .l(AppResources.id.tv_select,bean.isSelect && bean.isEnable)
                    .l(AppResources.id.tv_line,position != list.size - 1)
                // A disabled row is given a null listener so that a recycled holder cannot keep an
                // earlier row's click handler.
                if (bean.isEnable){
                    holder.setOnClickListener(AppResources.id.clContainer) {
                        // Selection is single-choice: every other row is cleared.
                        list.forEach {
                            it.isSelect = it.roomInfo.id == bean.roomInfo.id
                        }
                        // The whole list is rebound because any row's selection may have changed.
                        notifyDataSetChanged()
                    }
                }else {
                    holder.setOnClickListener(AppResources.id.clContainer,null)
                }
            }

        }
        // The sheet is dismissed first. Then only the first row that is both selected and enabled
        // is reported; if there is none, no callback runs.
        mJoinView.setOnClickListener {
            dismiss()
            list.forEach {
                if (it.isSelect && it.isEnable){
                    dialogConfig.clickListener?.invoke(it.roomInfo.id)
                    return@setOnClickListener
                }
            }
        }
        applyRtlLayout()
    }

    private fun getTextColor(isEnable: Boolean) = if (isEnable) SkinManager.getColor(requireContext(),
        AppResources.color.gnet_theme_color_white_fff) else SkinManager.getColor(requireContext(), AppResources.color.gnet_skin_team_select_line)
    /**
     * True only when the preset id is neither 300 nor the current room id.
     */
    private fun isSelfPreset() =
        (dialogConfig.selfPresetRoomId != 300L) && (dialogConfig.selfCurrentRoomId != dialogConfig.selfPresetRoomId)
    /**
     * Every room is enabled when the current id is 300. Otherwise only the current room is
     * disabled.
     */
    private fun isTeamEnable(teamId: Long) =
        (dialogConfig.selfCurrentRoomId == 300L) || (dialogConfig.selfCurrentRoomId != teamId)


    fun setDialogConfig(dialogConfig: RoomSelectDialogConfig) {
        this.dialogConfig = dialogConfig
    }

    /**
     * The tag check prevents a second sheet from being stacked on a visible one.
     */
    fun show(manager: FragmentManager) {
        val fragment = manager.findFragmentByTag(TAG)
        if (fragment == null) {
            show(manager, TAG)
        }
    }

    companion object {
        const val TAG = "RoomSelectDialog"
    }

}
