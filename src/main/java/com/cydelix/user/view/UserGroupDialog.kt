/*
 * Shows a bottom sheet that lists the user group sections supplied by UserViewModel and lets the
 * user pick one. onViewCreated sizes the container and fills dataList once from
 * getUserGroupSection. It refills the list each time userListResult emits, and the adapter holds
 * that same list, so clearing, adding and notifying redraws the rows. Tapping an enabled row
 * changes the section through the view model, calls breakSync and closes the dialog.
 */
package com.cydelix.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.meeting.team.ui.BaseBottomSheetDialog
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.databinding.GnetDialogUserGroupBinding
import com.cydelix.user.vm.UserViewModel
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class UserGroupDialog : BaseBottomSheetDialog() {
    private val userViewModel by viewModels<UserViewModel>()
    private lateinit var binding: GnetDialogUserGroupBinding
    /**
     * Backs the adapter by reference and is only changed in place, so the adapter sees each
     * refill.
     */
    private val dataList = mutableListOf<UserMenu>()
    private var mContext: Context? = null

    /**
     * Closes the dialog instead of laying it out again, because the widths and heights set in
     * onViewCreated and notifyWithLimitItemNumb would otherwise stay sized for the old
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext = activity

        // Status bar icons are dark when the skin is light, and light when it is dark.
        ImmersionBar.with(this)
            .statusBarDarkFont(!SkinManager.isDark())
            .init()
        binding = GnetDialogUserGroupBinding.inflate(inflater, container, false)

        return binding.root
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R_2.drawable.gnet_bg_top_corner_242424_8)

        context?.also {
            val orientation = it.resources.configuration.orientation
            // The container is 20 dp narrower than the screen height in landscape, or than the
            // screen width in portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.gnetUserGroupContainer.layoutParams.width =
                    DisplayHelper.getScreenHeight(context) - DisplayHelper.dpToPx(20)
            } else {
                binding.gnetUserGroupContainer.layoutParams.width =
                    DisplayHelper.getScreenWidth(context) - DisplayHelper.dpToPx(20)
            }
        }

        // Each emission rebuilds dataList from the current sections. The adapter is still null
        // until the lines below run, so an early emission only refills the list.
        userViewModel.userListResult.observe(this) {
            dataList.clear()
            dataList.addAll(userViewModel.getUserGroupSection())
            notifyWithLimitItemNumb(userViewModel.getUserGroupSection().size)
            binding.gnetUserGroupRecycler.adapter?.notifyDataSetChanged()
        }
        // Fills the list now so rows appear without waiting for an emission.
        dataList.clear()
        dataList.addAll(userViewModel.getUserGroupSection())
        notifyWithLimitItemNumb(userViewModel.getUserGroupSection().size)

        binding.gnetUserGroupRecycler.layoutManager = LinearLayoutManager(context)
        binding.gnetUserGroupRecycler.adapter = object : CommonAdapter<UserMenu>(
            context,
            R_2.layout.gnet_dialog_user_menu_select_item,
            dataList
        ) {
            override fun convert(holder: ViewHolder, menu: UserMenu, position: Int) {

                // Click handling is set on this same container, so a row whose menu is not enabled
                // cannot be tapped.
                holder.getView<ConstraintLayout>(R_2.id.select_container).isEnabled = menu.enabled

                holder.i(R_2.id.select_item_title, menu.title.toString())
                    .l(R_2.id.select_item_icon, menu.selected)
                    .g(R_2.id.select_container) {
                        // changeSection runs before breakSync. dismissAllowingStateLoss lets the
                        // tap close the dialog even after its state has been saved.
                        context?.let {
                            userViewModel.changeSection(it, menu)
                            userViewModel.breakSync()
                            dismissAllowingStateLoss()
                        }
                    }
                    .l(R_2.id.select_item_line, position != 0)
            }
        }
        binding.userCancelBtn.setOnClickListener { dismiss() }
        // The cancel button and this view both close the dialog without changing the section.
        binding.gnetUserGroupBlank.setOnClickListener { dismiss() }
        applyRtlLayout()
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    /**
     * 根据少于或者多于四个item做item大小的判断
     */
    private fun notifyWithLimitItemNumb(numb: Int) {
        context?.let {
            val orientation = it.resources.configuration.orientation
            binding.gnetUserGroupRecycler.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Only landscape caps the height. More than four rows gives four rows of 48 dp: at
                // density 2 that is 4 × 96 = 384 px, and the other rows scroll. Four rows or
                // fewer, or any count in portrait, wraps content.
                height = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏
                    if (numb > 4) {
                        //大于4个条目,高度是4个 item的高度
                        DensityUtils.dp2px(context, 48f) * 4
                    } else {
                        //小于4个条目高度自适应
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                } else {
                    //竖屏
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

        }
    }

    companion object {
        const val TAG = "UserGroupDialog"
    }
}
