/*
 * Shows a form for joining a meeting by meeting code or by link, collects the nickname, user id
 * and many switch states into a MeetingReq, and passes it to TangInterface.joinConference.
 * initData wires every widget once per inflated view. initJoinType runs again on each tap of the
 * type label so that only the matching input panel is visible. Each join attempt registers the
 * fragment as a meeting-status listener, and onCallback or onDestroyView removes it again. Join
 * results arrive in a lambda that maps result codes to toast messages.
 */
package com.dalralia.sdk.cydelix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import cn.norvavio.yun.meetingbase.util.AppUtil

import com.sellelor.common.utils.LogUtil
import com.dalralia.sdk.cydelix.R
import com.dalralia.sdk.cydelix.ui.extra.ExtraActivity
import com.sellelor.common.widget.view.SwitchButton
import com.cydelix.ready.data.ErrorCode
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.IInviteSDKImpl
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.constants.Environment
import com.cydelix.tangmeeting.util.StatUtil

import cn.norvavio.yun.meetingbase.R as MeetingBaseResources

import unnamed.showToast
import unnamed.toContext

/**
 * Serves as its own meeting-status callback, so onCallback can drop the registration once a
 * session leaves or ends.
 */
class JoinFragment : Fragment(), TangCallback<TangInterface.MeetingStatus> {

    companion object {
        const val TAG: String = "JoinFragment"
    }


    /**
     * Root view inflated in onCreateView; the same instance is wired by initData and then returned
     * to the framework.
     */
    private var mView: View? = null

    /**
     * Chooses both the visible input panel and the join branch that runs; starts on code entry and
     * flips between the two values on each tap of the type label.
     */
    private var joinType = JoinType.JOIN_PCODE

    /**
     * Mirrors the offline switch, whose listener also re-initialises the TangInterface environment
     * to match the new state.
     */
    private var isOffLine = false

    private var mEditName: EditText? = null
    private var mEditUserId: EditText? = null
    private var mEditPcode: EditText? = null
    private var mEditLink: EditText? = null
    /**
     * When true at join time, the request carries a fixed list of ten sample extra-info entries.
     */
    private var isExtraInfo = false

    /**
     * Inflates with a null parent, so the layout root is not attached to or sized by container;
     * initData runs only if inflation produced a view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = View.inflate(activity, R.layout.cydelix_fragment_join, null)
        mView?.let {
            initData(it)
        }
        return mView
    }

    private fun initData(view: View) {
        // Applies the starting join type before any listener exists, so the panels match joinType
        // before the first tap.
        initJoinType(view)
        // Each tap swaps the join type and redraws the panels; the values typed into both fields
        // are kept because only visibility changes.
        view.findViewById<TextView>(R.id.tv_type).setOnClickListener {
            joinType = when (joinType) {
                JoinType.JOIN_PCODE -> {
                    JoinType.JOIN_LINK
                }
                JoinType.JOIN_LINK -> {
                    JoinType.JOIN_PCODE
                }
            }
            initJoinType(view)
        }
        // Each edit field puts its cursor after any preset text, e.g. a field that already holds
        // "abc" gets selection index 3.
        mEditName = view.findViewById<EditText>(R.id.edt_name).apply {
            setSelection(text.length)
        }
        mEditUserId = view.findViewById<EditText>(R.id.edt_userId).apply {
            setSelection(text.length)
        }
        mEditPcode = view.findViewById<EditText>(R.id.edt_pcode).apply {
            setSelection(text.length)
        }
        mEditLink = view.findViewById<EditText>(R.id.edt_link).apply {
            setSelection(text.length)
        }
        // Reset to off on each view creation, with isOffLine reset to match; the listener is
        // attached afterwards, so this reset does not call initEnvironment.
        view.findViewById<SwitchButton>(R.id.btn_isoffline).apply {
            isChecked = false
            isOffLine = false
            setOnCheckedChangeListener { buttonView, isChecked ->
                isOffLine = isChecked
                if (isChecked) {
                    TangInterface.initEnvironment(Environment.OFFLINE)
                } else {
                    TangInterface.initEnvironment(Environment.ONLINE)
                }
            }
        }
        // Opens the extra-settings screen with the fragment's context.
        view.findViewById<RelativeLayout>(R.id.rl_extra).setOnClickListener {
            ExtraActivity.start(toContext())
        }
        view.findViewById<SwitchButton>(R.id.bt_invite_ui).apply {
            isChecked = false
            isEnabled = false
            setOnCheckedChangeListener { buttonView, isChecked ->
                TangInterface.invitationCall = IInviteSDKImpl()
            }
        }
        // The joiner-invite choice is written straight onto TangInterface when toggled, not into
        // the MeetingReq built at join time.
        view.findViewById<SwitchButton>(R.id.bt_invite_ui_joiner).apply {
            isChecked = false
            setOnCheckedChangeListener { buttonView, isChecked ->
                TangInterface.openJoinerInvite = isChecked
            }
        }
        view.findViewById<SwitchButton>(R.id.bt_dark_theme).apply {
            isChecked = false
            setOnCheckedChangeListener { buttonView, isChecked ->

            }
        }
        // Validation order is nickname first, then the code or link for the current join type;
        // each failure shows a toast and returns before joinConference is called.
        view.findViewById<TextView>(R.id.tv_join).setOnClickListener {
            if (mEditName?.text.toString().isEmpty()) {
                showToast(getString(R.string.cydelix_nickname_required))
                return@setOnClickListener
            }
            // Every switch is read at tap time, so the request reflects their current state;
            // showInputName is true only when the user id is empty, e.g. a blank user id field
            // gives showInputName = true.
            val req = MeetingReq().apply {
                name = mEditName?.text.toString()
                userId = mEditUserId?.text.toString()
                showInputName = userId.isNullOrEmpty()
                preferredVoiceType = PreferredVoiceType.NONE
                //预留的一些权限
                invitationType = TangInterface.InvitationType.GNET_ADDRESS_BOOK
                joinFrom = StatUtil.JOIN_TYPE_VISITOR
                isShowVideo = view.findViewById<SwitchButton>(R.id.bt_show_video).isChecked
                isShowAudio = view.findViewById<SwitchButton>(R.id.bt_show_audio).isChecked
                isJumpJoin = view.findViewById<SwitchButton>(R.id.bt_jump_join).isChecked
                isShowInvite = view.findViewById<SwitchButton>(R.id.bt_isshow_invite).isChecked
                isShowLock = view.findViewById<SwitchButton>(R.id.bt_lock).isChecked
                isShowChat = view.findViewById<SwitchButton>(R.id.bt_isshow_chat).isChecked
                isShowFeedBack = view.findViewById<SwitchButton>(R.id.bt_ishsow_feedback).isChecked
                isShowFootBar = view.findViewById<SwitchButton>(R.id.bt_ishsow_bottombar).isChecked
                isShowAttendeeBtn = view.findViewById<SwitchButton>(R.id.bt_ishow_attend).isChecked
                isShowMeetingInfo = view.findViewById<SwitchButton>(R.id.bt_isshohw_meetinginfo).isChecked
                isShowBulletOption = view.findViewById<SwitchButton>(R.id.bt_isshowbulletoption).isChecked
                // The list is rebuilt on every tap while the flag is set, mixing one link, one
                // code and eight description entries, all created with true as their last
                // argument.
                if (isExtraInfo) {
                    extraInfoList = mutableListOf<ExtraInfo>().also {
                        it.add(ExtraInfo(ExtraInfo.TYPE.LINK, "link", "https://www.conference.example/data/index.html", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.PCODE, "pcode", "123456", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name1", "value1", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name2", "value2", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name3", "value3", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name4", "value4", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name5", "value5", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name6", "value6", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name7", "value7", true))
                        it.add(ExtraInfo(ExtraInfo.TYPE.DESC, "name8", "value8", true))
                    }
                }
            }
            // Registration happens before the code or link check, so a tap that fails that check
            // still leaves the fragment registered until onCallback or onDestroyView removes it.
            TangInterface.addMeetingStatusListener(this)
            when (joinType) {
                JoinType.JOIN_PCODE -> {
                    if (mEditPcode?.text.toString().isEmpty()) {
                        showToast(getString(MeetingBaseResources.string.meetingbase_meeting_code_empty))
                        return@setOnClickListener
                    }
                    req.pcode = mEditPcode?.text.toString()
                    // A null response only reaches the log line and shows no toast; in this branch
                    // 0 maps to the success text, 15007 to the canceled text and any other code to
                    // ErrorCode's message.
                    TangInterface.joinConference(toContext(), req) { resp ->
                        LogUtil.i("JoinFragment", "resp: ${resp?.errorCode}, ${resp?.errorMessage}")
                        if (resp != null) {
                            when (resp.errorCode) {
                                0 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_meeting_successful))
                                }
                                15007 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_meeting_canceled))
                                }
                                else -> {
                                    showToast(ErrorCode.getCodeMessage(resp.errorCode))
                                }
                            }
                        }
                    }
                }
                JoinType.JOIN_LINK -> {
                    if (mEditLink?.text.toString().isEmpty()) {
                        showToast(getString(MeetingBaseResources.string.meetingbase_meeting_links_empty))
                        return@setOnClickListener
                    }
                    // The link text is sent in the same pcode field that the code branch uses.
                    req.pcode = mEditLink?.text.toString()
                    TangInterface.joinConference(toContext(), req) { resp ->
                        LogUtil.i("JoinFragment", "resp: ${resp?.errorCode}, ${resp?.errorMessage}")
                        if (resp != null) {
                            // This branch tells more results apart than the code branch: -1 and
                            // -300 both show the password-failed text, -200 shows the
                            // member-inconsistent text, -400 shows the response's own errorMessage
                            // and 52017 shows the token-expired text.
                            when (resp.errorCode) {
                                0 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_meeting_successful))
                                }
                                -1 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_password_failed))
                                }
                                -200 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_member_inconsistent))
                                }
                                -300 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_password_failed))
                                }
                                -400 -> {
                                    showToast(resp.errorMessage)
                                }
                                15007 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_meeting_canceled))
                                }
                                52017 -> {
                                    showToast(getString(MeetingBaseResources.string.meetingbase_token_expired))
                                }
                                else -> {
                                    showToast(ErrorCode.getCodeMessage(resp.errorCode))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the four views on every call and sets them from joinType; ll_third stays hidden in
     * both modes, and the label shows the string for the mode currently active.
     */
    private fun initJoinType(view: View) {
        val cl_pcode = view.findViewById<ConstraintLayout>(R.id.cl_pcode)
        val cl_link = view.findViewById<ConstraintLayout>(R.id.cl_link)
        val ll_third = view.findViewById<LinearLayout>(R.id.ll_third)
        val tv_type = view.findViewById<TextView>(R.id.tv_type)
        when (joinType) {
            JoinType.JOIN_PCODE -> {
                cl_pcode.visibility = View.VISIBLE
                cl_link.visibility = View.GONE
                ll_third.visibility = View.GONE
                tv_type.text = AppUtil.getString(R.string.cydelix_join_password)
            }
            JoinType.JOIN_LINK -> {
                cl_pcode.visibility = View.GONE
                cl_link.visibility = View.VISIBLE
                ll_third.visibility = View.GONE
                tv_type.text = AppUtil.getString(R.string.cydelix_join_via_link)
            }
        }
    }

    /**
     * Only LEAVE, END and HOST_END_MEETING unregister the fragment, and each logs its status name
     * at error level; every other status is ignored. Removal goes straight through
     * mMeetingStatusCallbacks rather than through removeMeetingStatusListener.
     */
    override fun onCallback(resp: BaseResp<TangInterface.MeetingStatus>) {
        when (resp.getData()) {
            TangInterface.MeetingStatus.LEAVE -> {
                com.sellelor.common.utils.LogUtil.e(TAG, "LEAVE")
                TangInterface.mMeetingStatusCallbacks.remove(this)
            }
            TangInterface.MeetingStatus.END -> {
                com.sellelor.common.utils.LogUtil.e(TAG, "END")
                TangInterface.mMeetingStatusCallbacks.remove(this)
            }
            TangInterface.MeetingStatus.HOST_END_MEETING -> {
                com.sellelor.common.utils.LogUtil.e(TAG, "HOST_END_MEETING")
                TangInterface.mMeetingStatusCallbacks.remove(this)
            }
            else -> {}
        }
    }

    /**
     * Unregisters when the view is torn down, which also covers sessions that never reported a
     * terminal status, so no status callback stays registered for a fragment whose widgets are
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TangInterface.removeMeetingStatusListener(this)
    }

    /**
     * The two join modes that the type label toggles between; initJoinType and the join click
     * handler each branch on them.
     */
    enum class JoinType {
        JOIN_PCODE,  //邀请码
        JOIN_LINK  //链接
    }

}
