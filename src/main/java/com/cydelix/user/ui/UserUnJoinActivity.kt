/*
 * Shows the meeting invitees who have not joined yet and lets the user call them one at a time or
 * in a batch, through the app client or by phone. The two companion start methods put either one
 * mobile number or a serializable invitee list into the intent, and initBefore turns whichever
 * extra is present into a call request on the view model. The invitee list arrives through
 * unJoinListResult. updateInvitee hands it to the adapter and recomputes both batch buttons. An
 * empty list, any quitResult emission or a false selfHostResult closes the screen.
 */
package com.cydelix.user.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.hide
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.CountFormatUtil
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.cydelix.user.adapter.UserUnJoinListAdapter
import com.cydelix.user.vm.InviteViewModel
import java.io.Serializable

@InMeeting
class UserUnJoinActivity : BaseSkinCompactActivity() {

    /**
     * Declared lateinit with no assignment here, so any access before it is set throws
     * UninitializedPropertyAccessException.
     */
    @BindViewModel
    lateinit var inviteViewModel: InviteViewModel
    /**
     * Each view is looked up lazily on first access, so the first access must come after the
     * layout has been inflated.
     */
    private val gnetUserUnjoinBar: TextView by lazy { findViewById(R.id.gnetUserUnjoinBar) }
    private val gnetUserUnjoinClose: AppCompatImageView by lazy { findViewById(R.id.gnetUserUnjoinClose) }
    private val gnetUserUnjoinListRv: RecyclerView by lazy { findViewById(R.id.gnetUserUnjoinListRv) }
    /**
     * Overlay drawn over the client batch button; VISIBLE means that action is blocked, GONE means
     * it is usable.
     */
    private val gnetUserUnjoinCallClientActionOverlay: View by lazy { findViewById(R.id.gnetUserUnjoinCallClientActionOverlay) }

    private val gnetUserUnjoinCallClientAction: TextView by lazy { findViewById(R.id.gnetUserUnjoinCallClientAction) }
    private val gnetUserUnjoinCallPhoneActionOverlay: View by lazy { findViewById(R.id.gnetUserUnjoinCallPhoneActionOverlay) }

    private val gnetUserUnjoinCallPhoneAction: TextView by lazy { findViewById(R.id.gnetUserUnjoinCallPhoneAction) }
    /**
     * Assigned in initView; doBatchCall and every update method read its data, so they must not
     * run before initView.
     */
    private lateinit var unJoinAdapter: UserUnJoinListAdapter

    companion object {
        private const val CALL_NUMBER = "mobile"
        private const val CALL_LIST = "invitees"
        /**
         * A null context is ignored silently and no activity is started.
         */
        fun start(context: Context?, mobile: String) {
            if (context == null) return
            val starter = Intent(context, UserUnJoinActivity::class.java)
            starter.putExtra(CALL_NUMBER, mobile)
            context.startActivity(starter)
        }

        fun start(context: Context?, inviteeList: List<MeetingInviteeInfoResp.MeetingInvitee>) {
            if (context == null) return
            val starter = Intent(context, UserUnJoinActivity::class.java)
            // The explicit cast throws ClassCastException when the concrete list type does not
            // implement Serializable.
            starter.putExtra(CALL_LIST, inviteeList as Serializable)
            context.startActivity(starter)
        }
    }

    override fun enableImmersionBar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.gnet_activity_user_unjoin

    /**
     * The two extras come from separate start overloads, so normally only one of them is present.
     */
    override fun initBefore() {
        //单个呼出
        intent.getStringExtra(CALL_NUMBER)?.let {
            inviteViewModel.callInvitee(it)
        }
        //多个呼出
        intent.getSerializableExtra(CALL_LIST)?.let {
            // The deserialized value is cast without a check to a mutable invitee list.
            inviteViewModel.callInviteeList(it as MutableList<MeetingInviteeInfoResp.MeetingInvitee>)
        }
    }

    override fun initData() {
        super.initData()
        // Only issues the request; the list is delivered later through the unJoinListResult
        // observer set up in dataObserver.
        inviteViewModel.getUnJoinList()
    }

    override fun initListener() {
        super.initListener()
        // The value 2000 is handed to the throttled listener for each batch button; the phone
        // button uses the default isCallClient of false.
        gnetUserUnjoinCallPhoneAction.setOnThrottledClickListener(2000) {
            doBatchCall(it as TextView)
        }
        gnetUserUnjoinCallClientAction.setOnThrottledClickListener(2000) {
            doBatchCall(it as TextView, true)
        }
        gnetUserUnjoinClose.setOnClickListener {
            finish()
        }
    }

    /**
     * Each tap toggles the button. Selecting it calls every invitee in the adapter, and
     * deselecting it cancels those calls. When the adapter data is null, the button is not toggled
     * and nothing is sent.
     */
    private fun doBatchCall(view: TextView, isCallClient: Boolean = false) {
        unJoinAdapter.data?.let {
            // isSelected doubles as the "batch in progress" flag that updateBatchCallBtn checks to
            // lock the other button.
            view.isSelected = !view.isSelected
            if (view.isSelected) {
                inviteViewModel.callInviteeList(it, isCallClient)
            } else {
                inviteViewModel.cancelCallInviteeList(it, isCallClient)
            }
        }
    }

    override fun initView() {
        gnetUserUnjoinListRv.layoutManager = LinearLayoutManager(this)
        unJoinAdapter = UserUnJoinListAdapter()
        unJoinAdapter.userCallClickCallBack = object : UserUnJoinListAdapter.OnUserCallClickCallBack {
            // Both callbacks forward the same user to doUserCall, so the client/phone distinction
            // is not passed on from here.
            override fun onUserCallClientClick(user: MeetingInviteeInfoResp.MeetingInvitee) {
                inviteViewModel.doUserCall(user)
            }

            override fun onUserCallPhoneClick(user: MeetingInviteeInfoResp.MeetingInvitee) {
                inviteViewModel.doUserCall(user)
            }
        }
        gnetUserUnjoinListRv.adapter = unJoinAdapter
        initCallBtn()
        hideStatusWhenLandscape()
    }

    private fun initCallBtn() {
    }

    /**
     * Locks each batch button while the other one is selected, so only one batch mode can be
     * active at a time. The client button is blocked with its overlay, while the phone button is
     * hidden when it is unusable.
     */
    private fun updateBatchCallBtn() {
        if (gnetUserUnjoinCallPhoneAction.isSelected) {
            // 邀请中，
            gnetUserUnjoinCallClientActionOverlay.visibility = View.VISIBLE
            gnetUserUnjoinCallClientAction.isClickable = false
        } else {
            val cmdline = ConfigService.cmdline
            // && binds tighter than ||, so this reads (cmdline non-null and not logged in) or self
            // is joint host or client calling is unsupported; a null cmdline alone does not block.
            if (cmdline != null && !cmdline.isLogin || ConfigService.isSelfJointHost() || !TangSdkApp.qsConfig.supportCallClient) {
                // 登录失败无法邀请
                // 自己是联合主持人无法邀请
                gnetUserUnjoinCallClientActionOverlay.visibility = View.VISIBLE
                gnetUserUnjoinCallClientAction.isClickable = false
            } else {
                // 判断一下是不是只能呼叫电话
                val phoneList = inviteViewModel.getEnableCallClientList(unJoinAdapter.data ?: listOf())
                // Client batch calling stays disabled unless at least one listed invitee is
                // eligible for a client call.
                if (phoneList.isNullOrEmpty()) {
                    gnetUserUnjoinCallClientActionOverlay.visibility = View.VISIBLE
                    gnetUserUnjoinCallClientAction.isClickable = false
                } else {
                    gnetUserUnjoinCallClientActionOverlay.visibility = View.GONE
                    gnetUserUnjoinCallClientAction.isClickable = true
                }
            }
        }

        if (gnetUserUnjoinCallClientAction.isSelected) {
            gnetUserUnjoinCallPhoneActionOverlay.visibility = View.VISIBLE
            gnetUserUnjoinCallPhoneAction.isClickable = false
        } else {
            // Unlike the client button, the phone button is hidden outright instead of being
            // covered.
            if (!ConfigService.canCallOthersPhone()) {
                gnetUserUnjoinCallPhoneAction.hide()
            } else {
                val callList = inviteViewModel.getEnableCallPhoneList(unJoinAdapter.data ?: listOf())
                if (callList.isNullOrEmpty()) {
                    gnetUserUnjoinCallPhoneAction.hide()
                } else {
                    gnetUserUnjoinCallPhoneActionOverlay.visibility = View.GONE
                    gnetUserUnjoinCallPhoneAction.visibility = View.VISIBLE
                    gnetUserUnjoinCallPhoneAction.isClickable = true
                }
            }
        }
    }

    /**
     * Chooses between three labels. Example: with no callable invitees, a maximum count of 0 and 2
     * ongoing calls, it shows "hang up all" with isSelected true, so the next tap in doBatchCall
     * flips it to false and cancels the calls.
     */
    private fun updateBatchCallClientBtn() {
        val maxList = inviteViewModel.getMaxCallClientList(unJoinAdapter.data)
        val maxCount = maxList.size
        // For client calls, the max filter is applied to the callable subset. The phone version
        // applies the callable filter to the max list.
        val canCallList = inviteViewModel.getMaxCallClientList(inviteViewModel.getCanCallClientList(unJoinAdapter.data ?: listOf()))
        val currentOngoingCount = inviteViewModel.getCurrentCallClientList(unJoinAdapter.data ?: listOf()).size
        if (canCallList.isNullOrEmpty()) {
            if (maxCount == 0 && currentOngoingCount != 0) {
                gnetUserUnjoinCallClientAction.text = getString(R.string.gnet_calls_all_hangup)
                gnetUserUnjoinCallClientAction.isSelected = true
                gnetUserUnjoinCallClientAction.setBackgroundResource(R.drawable.gnet_call_app_hangup_btn)
            } else {
                gnetUserUnjoinCallClientAction.text = getString(R.string.gnet_batch_call)
                gnetUserUnjoinCallClientAction.isSelected = false
                gnetUserUnjoinCallClientAction.setBackgroundResource(R.drawable.gnet_batch_call_action_bg)
            }
        } else {
            // The label shows how many can be called now and the remaining limit from the view
            // model.
            gnetUserUnjoinCallClientAction.text =
                    getString(R.string.gnet_batch_call_formatter, canCallList.size, inviteViewModel.getRemainCallClientLimit())
            gnetUserUnjoinCallClientAction.isSelected = false
            gnetUserUnjoinCallClientAction.setBackgroundResource(R.drawable.gnet_batch_call_action_bg)
        }
    }

    private fun updateBatchCallPhoneBtn() {
        val maxList = inviteViewModel.getMaxCallPhoneList(unJoinAdapter.data)
        val maxCount = maxList.size
        val canCallList = inviteViewModel.getCanCallPhoneList(maxList)
        val currentOngoingCount = inviteViewModel.getCurrentCallPhoneList(unJoinAdapter.data ?: listOf()).size
        if (canCallList.isNullOrEmpty()) {
            // The hang-up state applies only when nothing more can be dialed and some calls are
            // still active; otherwise the default call label is restored.
            if (maxCount == 0 && currentOngoingCount != 0) {
                gnetUserUnjoinCallPhoneAction.text = getString(R.string.gnet_calls_all_hangup)
                gnetUserUnjoinCallPhoneAction.isSelected = true
                gnetUserUnjoinCallPhoneAction.setTextColor(ContextCompat.getColor(this, R.color.gnet_theme_color_red_e12e2e))
                gnetUserUnjoinCallPhoneAction.setBackgroundResource(R.drawable.gnet_user_unjoin_call_hangup)
            } else {
                gnetUserUnjoinCallPhoneAction.text = getString(R.string.gnet_calling_phone)
                gnetUserUnjoinCallPhoneAction.isSelected = false
                gnetUserUnjoinCallPhoneAction.setTextColor(ContextCompat.getColor(this, R.color.gnet_common_green_color))
                gnetUserUnjoinCallPhoneAction.setBackgroundResource(R.drawable.gnet_call_phone_start_btn)
            }
        } else {
            gnetUserUnjoinCallPhoneAction.text =
                    getString(R.string.gnet_batch_call_phone_formatter, canCallList.size, inviteViewModel.getRemainCallPhoneLimit())
            gnetUserUnjoinCallPhoneAction.isSelected = false
            gnetUserUnjoinCallPhoneAction.setTextColor(ContextCompat.getColor(this, R.color.gnet_common_green_color))
            gnetUserUnjoinCallPhoneAction.setBackgroundResource(R.drawable.gnet_call_phone_start_btn)
        }
    }

    /**
     * An empty list closes the screen. The phone and client updates run before updateBatchCallBtn
     * because it reads the isSelected values they set.
     */
    private fun updateInvitee(invitee: List<MeetingInviteeInfoResp.MeetingInvitee>){
        if (invitee.isEmpty()) {
            finish()
            return
        }
        gnetUserUnjoinBar.text = CountFormatUtil.formatCountString(this, R.string.gnet_user_unjoin_title, invitee.size)
        unJoinAdapter.data = invitee
        updateBatchCallPhoneBtn()
        updateBatchCallClientBtn()
        updateBatchCallBtn()

    }

    override fun dataObserver() {
        inviteViewModel.unJoinListResult.observe(this, Observer { invitee ->
            updateInvitee(invitee.orEmpty())
        })
        inviteViewModel.quitResult.observe(this, Observer {
            // Any emission closes the screen; the value itself is ignored.
            finish()
        })

        inviteViewModel.selfHostResult.observe(this, Observer {
            //取消自己设为主持人，没有再显示转成与会查看邀请
            if (!it){
                // Closes only on false; a true value keeps the screen open.
                finish()
            }
        })
    }
}
