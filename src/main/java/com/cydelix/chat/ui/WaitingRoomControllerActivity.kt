/*
 * Lets the user choose a default controller from a list of waiting-room users, and returns
 * RESULT_OK to the caller when a choice is confirmed. The view model supplies the stored choice
 * and the user list. Each new list is matched against the current selection before it reaches the
 * adapter, and taps in the adapter replace that selection. Confirm writes the selection back
 * through the view model. The screen closes when the view model reports a quit result or that the
 * user is no longer in the waiting room, and margins and list anchoring are recomputed at start
 * and on every configuration change.
 */
package com.cydelix.chat.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.widget.view.StatusBarView
import com.cydelix.chat.adapter.WaitingRoomControllerAdapter
import com.cydelix.chat.vm.WaitingRoomControllerViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2

@InMeeting
class WaitingRoomControllerActivity : BaseSkinCompactActivity(), OnMessageListener {
    companion object {
        /**
         * Request code passed to startActivityForResult, so the caller can recognise this screen's
         * result in onActivityResult.
         */
        const val REQUEST_CODE = 1001

        fun launchForResult(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, WaitingRoomControllerActivity::class.java),
                REQUEST_CODE
            )
        }
    }

    @BindViewModel
    lateinit var viewModel: WaitingRoomControllerViewModel
    /**
     * Stays null when the list is empty; confirm then finishes without setting a result.
     */
    var selUser: GNetUser? = null
    private val adapter: WaitingRoomControllerAdapter by lazy {
        // A tap only replaces selUser here; adapter.selIndex is set by the list observer.
        WaitingRoomControllerAdapter(this) {
            selUser = it
        }
    }
    private val contentView: LinearLayout by lazy { findViewById(R_2.id.contentView) }
    private val gnetChatBarBack: AppCompatImageView by lazy { findViewById(R_2.id.gnetChatBarBack) }
    private val gnetStatusBar: StatusBarView by lazy { findViewById(R_2.id.gnetStatusBar) }
    private val recyclerView: RecyclerView by lazy { findViewById(R_2.id.recyclerView) }
    private val tvConfirm: TextView by lazy { findViewById(R_2.id.tvConfirm) }
    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_waiting_room_controller
    }

    // Adjusts status bar visibility, margins and list anchoring for portrait vs. landscape
    private fun hideStatusWhenLandscape2() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gnetStatusBar.visibility = View.VISIBLE
            gnetChatBarBack.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = dp2px(16)
            }
            tvConfirm.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginEnd = dp2px(16)
            }
            recyclerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // In portrait the list ends above btnGroup, and bottomToBottom is unset so the two
                // bottom constraints do not both apply.
                bottomToTop = R_2.id.btnGroup
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                marginStart = 0
                marginEnd = 0
            }
        } else {
            gnetStatusBar.visibility = View.GONE
            gnetChatBarBack.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = dp2px(40)
            }
            tvConfirm.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginEnd = dp2px(40)
            }
            recyclerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // In landscape the list runs to the parent's bottom with side margins, and
                // bottomToTop is cleared for the same reason.
                bottomToBottom = R_2.id.parent
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                marginStart = dp2px(23)
                marginEnd = dp2px(25)
            }
        }
        // The orientation is read again when the delayed task runs, so the status bar follows the
        // orientation at that moment, not when the task was posted.
        contentView.postDelayed({
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showStatusBar()
            } else {
                hideStatusBar()
            }
        }, 50)
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    override fun initListener() {
        gnetChatBarBack.setOnClickListener {
            onBackPressed()
        }
        tvConfirm.setOnClickListener {
            // With no selection the caller receives the default result, RESULT_CANCELED, and
            // nothing is saved.
            selUser?.let {
                viewModel.setDefaultController(it)
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun initData() {
        // Seeds the selection from the stored default, so the list observer can keep it when that
        // user appears in the list.
        selUser = viewModel.getDefaultController()
        viewModel.initControllerList()
    }

    override fun dataObserver() {
        viewModel.quitResult.observe(this) {
            finish()
        }

        viewModel.inWaitingRoom.observe(this) { inWaitingRoom ->
            if (!inWaitingRoom) finish()
        }

        // Keep the current selection if it is still in the list, otherwise reset to the first entry
        viewModel.userListData.observe(this) { dataList ->
            val allUserId = dataList.map {
                it.userId
            }.toTypedArray()
            // Example: if the selected user has id 7 and the list ids are [3, 7, 9], selIndex
            // becomes 1. If the id is absent, or nothing is selected, index 0 and the first user
            // are used, or null when the list is empty.
            if (allUserId.any { it == selUser?.userId }) {
                dataList.forEachIndexed { index, user ->
                    if (selUser?.userId == user.userId) {
                        adapter.selIndex = index
                        // Replaces the old object with the list's own instance, so confirm saves
                        // the data from the current list.
                        selUser = user
                    }
                }
            } else {
                adapter.selIndex = 0
                selUser = dataList.firstOrNull()
            }
            // Runs after selIndex is set, so the adapter draws the new list with the right row
            // marked.
            adapter.setData(dataList)
        }
    }

    override fun initView() {
        hideStatusWhenLandscape2()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the portrait or landscape layout after each rotation.
        hideStatusWhenLandscape2()
    }

    private fun dp2px(dp: Int): Int {
        return DisplayHelper.dp2px(this, dp)
    }

}
