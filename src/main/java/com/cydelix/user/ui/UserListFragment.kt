package com.cydelix.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetFragmentUserListSheetBinding
import com.cydelix.user.adapter.UserListAdapter
import com.cydelix.user.view.team.MainTeamActionLayout
import com.cydelix.user.view.team.SplitTeamActionLayout
import com.cydelix.user.vm.UserViewModel
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.view.SheetBehavior
import kotlin.math.abs

/**
 * The meeting's participant list, shown as a sheet in the container the activity gives: the title
 * (set by the user view delegates), the team actions, the not-joined count and the list itself.
 */
class UserListFragment : BaseMvmFragment() {

    interface StateChangeListener {
        fun onStateChanged(isShowing: Boolean)
        fun onSlideChanged(slideOffset: Float)
    }

    interface OnViewCreatedListener {
        fun onChatPrivate(userId: Long, chatAllowed: Boolean)
        fun onViewCreated()
    }

    @BindViewModel
    lateinit var userViewModel: UserViewModel

    private lateinit var binding: GnetFragmentUserListSheetBinding
    private val userAdapter = UserListAdapter()
    private var behaviorView: View? = null
    private var slideFromBottom = true
    private var interceptor: UserOperationInterceptor? = null
    private var stateChangeListener: StateChangeListener? = null
    private var onViewCreatedListener: OnViewCreatedListener? = null
    private var currentState = STATE_HIDDEN

    val mainTeamActionLayout: MainTeamActionLayout get() = binding.gnetMainTeamAction
    val splitTeamActionLayout: SplitTeamActionLayout get() = binding.gnetSplitTeamAction
    val titleText: TextView get() = binding.gnetUserListTitleText
    val titleArrow: View? get() = binding.gnetUserListTitleArrow

    companion object {
        const val TAG = "UserListFragment"
        private const val STATE_EXPANDED = 3
        private const val STATE_COLLAPSED = 4
        private const val STATE_HIDDEN = 5

        fun newInstance(behaviorView: View, slideFromBottom: Boolean, interceptor: UserOperationInterceptor?): UserListFragment =
            UserListFragment().also {
                it.behaviorView = behaviorView
                it.slideFromBottom = slideFromBottom
                it.interceptor = interceptor
            }
    }

    fun setStateChangeListener(listener: StateChangeListener) {
        stateChangeListener = listener
    }

    fun setOnViewCreatedListener(listener: OnViewCreatedListener) {
        onViewCreatedListener = listener
        if (::binding.isInitialized) listener.onViewCreated()
    }

    override fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GnetFragmentUserListSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.gnetUserListRv.layoutManager = LinearLayoutManager(context)
        binding.gnetUserListRv.itemAnimator = null
        userAdapter.bindToRecyclerView(binding.gnetUserListRv)
        binding.gnetUserListClose.setOnClickListener { close() }
        binding.gnetUserSearch.setOnClickListener { UserSearchActivity.start(context) }
        onViewCreatedListener?.onViewCreated()
    }

    override fun dataObserver() {
        userViewModel.userListResult.observe(viewLifecycleOwner) {
            userAdapter.setData(it.users, it.topSet)
        }
        userViewModel.userListHintResult.observe(viewLifecycleOwner) {
            binding.gnetUserListHint.visibility = if (it.show) View.VISIBLE else View.GONE
        }
    }

    /** Opens the invite menu: from the address book or by phone. */
    fun goInvitee() {
        val context = context ?: return
        val list = listOf(
            getString(AppResources.string.gnet_meeting_call_from_address_book),
            getString(AppResources.string.gnet_meeting_call_from_phone)
        )
        val dialog = BottomListDialog(context, list)
        dialog.menuChoseCallBack = InviteMenuChoseCallback(list, this)
        GNetPopup.Builder(context).hasStatusBar(false).hasShadowBg(true).asCustom(dialog).show()
    }

    fun updateUnJoinCount(count: Long) {
        binding.gnetUnjoinGroup.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.gnetUnjoinCount.text = count.toString()
    }

    fun showWebChatUnread(count: Int) {
        LogUtil.d(TAG, "showWebChatUnread::count==$count")
    }

    fun isUserListShowing(): Boolean = currentState == STATE_EXPANDED

    fun slideBottom() {
        userViewModel.initUsers()
        binding.root.post {
            getBehavior()?.let {
                it.slideModel = if (slideFromBottom) 2 else 1
                it.isHideable = false
                if (it.state == STATE_HIDDEN || it.state == STATE_COLLAPSED) it.expand()
            }
        }
    }

    /** Hides the sheet; true when it was not open, so the caller handles the back press itself. */
    fun close(): Boolean {
        val behavior = getBehavior() ?: return true
        if (behavior.state != STATE_EXPANDED) return true
        behavior.hidden()
        return false
    }

    fun onBackPressed(): Boolean = close()

    fun release() {
        if (::userViewModel.isInitialized) {
            userViewModel.userListResult.removeObservers(this)
            userViewModel.userListHintResult.removeObservers(this)
        }
    }

    private fun getBehavior(): SheetBehavior<View>? {
        val behavior = SheetBehavior.from(behaviorView ?: return null) ?: return null
        behavior.setSheetCallback(object : SheetBehavior.SheetCallback() {
            override fun onStateChanged(sheet: View, newState: Int) {
                currentState = newState
                when (newState) {
                    STATE_EXPANDED -> stateChangeListener?.onStateChanged(true)
                    STATE_COLLAPSED, STATE_HIDDEN -> stateChangeListener?.onStateChanged(false)
                }
            }

            override fun onSlide(sheet: View, slideOffset: Float) {
                sheet.alpha = abs(slideOffset)
                stateChangeListener?.onSlideChanged(slideOffset)
            }
        })
        behavior.isHideable = true
        return behavior
    }
}
