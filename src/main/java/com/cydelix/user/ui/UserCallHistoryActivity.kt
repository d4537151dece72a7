/*
 * Lets a meeting user choose people to call out to: it shows call history or recommendations, lets
 * them add more through the contacts module, search or a dial pad, and passes the chosen invitees
 * to UserUnJoinActivity. The selection is held by the contacts proxy when contactsEnable() is true
 * and by the adapter otherwise, and almost every method branches on that flag. The view model
 * loads lists in initData and reports back through LiveData handled in dataObserver. The invite
 * button shows a "selected/limit" count and is refreshed after each add or remove. A number typed
 * in CallActivity comes back through onActivityResult under callReqCode.
 */
package com.cydelix.user.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.ToolsUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.TangSdkApp
import com.cydelix.call.CallActivity
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.components.QsToast
import com.cydelix.meeting.bizeditor.changeViewTransparency
import com.cydelix.modules.contacts.IContactsProxy
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.adapter.UserCallHistoryAdapter
import com.cydelix.user.vm.CallHistoryViewModel

@InMeeting
class UserCallHistoryActivity : BaseSkinCompactActivity() {

    /**
     * Injected through the BindViewModel annotation; its LiveData drives the list, the empty state
     * and closing the screen, and it supplies the current outbound call limit.
     */
    @BindViewModel
    lateinit var callHistoryViewModel: CallHistoryViewModel

    /**
     * Request code for CallActivity; onActivityResult reads a dialed number only when the result
     * carries this code.
     */
    private val callReqCode = 1

    /**
     * Assigned in initView; any code that reads it before then, such as updateInviteBtn with
     * contacts disabled, throws because it is lateinit.
     */
    private lateinit var callHistoryAdapter: UserCallHistoryAdapter

    /**
     * When this is null, every proxy call made through ?. is skipped and selection sizes in the
     * contacts branch count as 0.
     */
    private val contactsProxy: IContactsProxy<*>? = TangSdkApp.modules.contacts()


    /**
     * Makes the characters from index up to index + length clickable and draws them sky blue and
     * underlined; for example, index 4 and length 3 cover characters 4, 5 and 6.
     */
    private fun addClick(
        spannableString: SpannableString,
        index: Int,
        length: Int,
        click: () -> Unit
    ) {
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Drops rapid repeat taps so that one double tap cannot run the action twice.
                if (ToolsUtil.isFastDoubleClick()) {
                    return
                }
                click()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R_2.color.gnet_sky_blue)
                ds.isUnderlineText = true

            }

        }, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Takes the selection from the proxy or the adapter; if it is empty, a toast is shown and
     * nothing else happens.
     */
    private fun callInvitee() {
        val inviteelist = if (TangSdkApp.modules.contactsEnable()) {
            contactsProxy?.getSelectedData()
        } else {
            callHistoryAdapter.getCallItems()
        }
        if (inviteelist.isNullOrEmpty()) {
            showToast(R_2.string.gnet_user_invitee_empty)
            return
        }
        // Invitees with a null or empty mobile cannot be called, so they are collected and named
        // in a warning.
        val mobileNulList = inviteelist.filter { it.mobile.isNullOrEmpty() }.toMutableList()
        if (mobileNulList.size > 0) {
            val buffer = StringBuffer()
            // With more than three, only the first three names are joined with "、" and the total
            // count is passed as well; five missing gives 5 and "A"、"B"、"C". With three or fewer,
            // every name is listed and no count is passed.
            val string = if (mobileNulList.size > 3) {
                mobileNulList.subList(0, 3)
                    .map { invitee ->
                        if (buffer.isNotEmpty()) {
                            buffer.append("、")
                        }
                        buffer.append("\"${invitee.name}\"")
                    }
                resources.getString(
                    R_2.string.gnet_invitee_no_mobile_tip,
                    mobileNulList.size,
                    buffer.toString()
                )
            } else {
                mobileNulList.map { invitee ->
                    if (buffer.isNotEmpty()) {
                        buffer.append("、")
                    }
                    buffer.append("\"${invitee.name}\"")
                }
                resources.getString(R_2.string.gnet_invitee_no_mobile_tip2, buffer)
            }

            // Back and outside taps are disabled, so the dialog closes only through its buttons.
            GNetPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                    "",
                    string,
                    "",
                    getString(R_2.string.gnet_alert_dialog_sure),
                    {
                        // Proceeds only if at least one invitee has a mobile, and then passes the
                        // whole list, including those without one. If every invitee lacks a
                        // number, confirming just closes the dialog and the screen stays open.
                        if (mobileNulList.size != inviteelist.size) {
                            UserUnJoinActivity.start(
                                this, inviteelist
                            )
                            finish()
                        }
                    },
                    null,
                    true
                )
                ?.show()
        } else {
            UserUnJoinActivity.start(
                this, inviteelist
            )
            finish()
        }
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    /**
     * Any quitResult emission closes the screen, and so does a false selfHostResult. An empty
     * history shows the empty layout in place of the list header.
     */
    override fun dataObserver() {
        callHistoryViewModel.quitResult.observe(this) {
            finish()
        }

        callHistoryViewModel.selfHostResult.observe(this) {
            if (!it) {
                finish()
            }
        }

        callHistoryViewModel.callHistoryResult.observe(this) {
            if (it.isEmpty()) {
                emptyLayout.visibility = View.VISIBLE
                guessLayout.visibility = View.GONE
            } else {
                emptyLayout.visibility = View.GONE
                guessLayout.visibility = View.VISIBLE
            }
            callHistoryAdapter.setUsers(it)
        }

        callHistoryViewModel.outCallInvitee.observe(this) {
            // The limit can change as the list of out-call invitees changes, so the new limit is
            // pushed to the proxy and the button count is redrawn.
            contactsProxy?.updateMaxLimit(callHistoryViewModel.getCurrOutCallLimit())
            updateInviteBtn()
        }
    }

    /**
     * Every exit, including those in dataObserver, passes through here, so the keyboard is hidden
     * and the search view bound in initView is released before closing.
     */
    override fun finish() {
        KeyboardUtils.hideSoftInput(searchContainer)
        contactsProxy?.unBindSearchView()
        super.finish()
    }

    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_user_call_history
    }

    /**
     * The out-call list is always requested; recommendations replace call history when the
     * contacts module is enabled.
     */
    override fun initData() {
        callHistoryViewModel.getOutCallList()
        if (TangSdkApp.modules.contactsEnable()) {
            callHistoryViewModel.getRecommendList()
        } else {
            callHistoryViewModel.getCallHistoryList()
        }

    }

    override fun initListener() {
        gnetCallHistoryClose.setOnClickListener {
            finish()
        }
        gnetUserCallContacts.setOnClickListener {
            openContacts()
        }
        gnetUserCallHistoryDail.setNoDoubleClickListener {
            startActivityForResult(Intent(this@UserCallHistoryActivity, CallActivity::class.java),callReqCode)
        }
        gnetUserCallHistoryCallAction.setOnClickListener {
            callInvitee()
        }
        // Sets the initial "n/limit" text before any selection change.
        updateInviteBtn()
    }

    override fun initView() {
        hideStatusWhenLandscape()
        gnetUserCallHistoryListRv.layoutManager = LinearLayoutManager(this)

        // isOverLimit returns true, with a toast, once the selection count is at or above the
        // current limit; for example, with limit 10 and 10 selected it returns true. The add and
        // remove callbacks forward to the proxy when contacts are enabled and refresh the button
        // in its callback. Otherwise the adapter already holds the selection, so they only
        // refresh.
        callHistoryAdapter = UserCallHistoryAdapter(isOverLimit = {
            val numlimit = if (TangSdkApp.modules.contactsEnable()) {
                (contactsProxy?.getSelectedData()?.size ?: 0) >= callHistoryViewModel.getCurrOutCallLimit()
            } else {
                // Reading callHistoryAdapter inside its own constructor argument works because
                // this lambda runs only after the assignment has finished.
                callHistoryAdapter.getCallItems().size >= callHistoryViewModel.getCurrOutCallLimit()
            }
            if (numlimit) {
                val string = resources.getString(
                    R_2.string.gnet_invitation_select_limit,
                    callHistoryViewModel.getCurrOutCallLimit()
                )
                showToast(string)
            }
            numlimit
        }, add = {
            if (TangSdkApp.modules.contactsEnable()) {
                contactsProxy?.addInvitee(it) {
                    updateInviteBtn()
                }
            } else {
                updateInviteBtn()
            }

        }, remove = {
            if (TangSdkApp.modules.contactsEnable()) {
                contactsProxy?.removeInvite(it) {
                    updateInviteBtn()
                }
            } else {
                updateInviteBtn()
            }

        }, getSelectList = {
            callHistoryViewModel.getSelectList()
        })


        gnetUserCallHistoryListRv.adapter = callHistoryAdapter
        // A host with contacts enabled sees the contacts icon and two tappable phrases in the
        // prompt; everyone else sees only the dial phrase.
        if (ConfigService.isSelfMaster() && TangSdkApp.modules.contactsEnable()) {
            gnetUserCallContacts.visibility = View.VISIBLE
            val dail = getString(R_2.string.gnet_meeting_invitation_all_1)
            val conta = getString(R_2.string.gnet_meeting_invitation_all_2)
            val all = getString(R_2.string.gnet_meeting_invitation_all, dail, conta)
            val spannableString = SpannableString(all)
            // Spans are placed where each phrase first occurs in the formatted string, so each
            // phrase has to appear in it.
            val dailIndex = spannableString.indexOf(dail)
            val contaIndex = spannableString.indexOf(conta)

            addClick(spannableString, dailIndex, dail.length) {
                openContacts()
            }
            addClick(spannableString, contaIndex, conta.length) {
                startActivityForResult(Intent(this@UserCallHistoryActivity, CallActivity::class.java),callReqCode)
            }

            // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent
            // highlight hides the tap flash.
            text.movementMethod = LinkMovementMethod.getInstance()
            text.highlightColor = Color.TRANSPARENT
            text.text = spannableString

        } else {
            gnetUserCallContacts.visibility = View.GONE
            text.movementMethod = LinkMovementMethod.getInstance()
            val dail = getString(R_2.string.gnet_meeting_invitation_dial_1)
            val dailstr = getString(R_2.string.gnet_meeting_invitation_dial, dail)
            val spannableString = SpannableString(dailstr)
            val dailIndex = spannableString.indexOf(dail)
            addClick(spannableString, dailIndex, dail.length) {
                startActivityForResult(Intent(this@UserCallHistoryActivity, CallActivity::class.java),callReqCode)
            }
            text.highlightColor = Color.TRANSPARENT
            text.text = spannableString
        }
        // Selecting or deselecting a search result updates the adapter and the button. The
        // getInvitee predicate reports whether a mobile is already among the out-call invitees.
        // The trailing lambda runs a history search with the typed keyword.
        contactsProxy?.bindSearchView(
            this,
            searchContainer,
            resultView,
            ConfigService.getUserListSetting().getUserInfoSetting(),
            { _, user ->
                callHistoryAdapter.updateUsers(user, true)
                updateInviteBtn()
            },
            { _, user ->
                callHistoryAdapter.updateUsers(user, false)
                updateInviteBtn()
            },
            getInvitee@{ mobile ->
                val list = callHistoryViewModel.outCallInvitee.value

                // With no out-call invitees loaded yet, no number counts as already invited.
                if (list.isNullOrEmpty()) {
                    return@getInvitee false
                } else {
                    list.any {
                        // Only the stored number has its country code removed; the mobile passed
                        // in is compared as it is.
                        PhoneNumberUtils.removeCountryCode(it.mobile) == mobile
                    }
                }
            }) {
            callHistoryViewModel.getCallHistoryWithOutIdbyKeyWord(it)
        }

        initSkinLayout()
    }

    private fun initSkinLayout() {
        // Sets the contacts and dial icons to fully opaque.
        changeViewTransparency(1f, gnetUserCallContacts, gnetUserCallHistoryDail)
    }

    private fun openContacts() {
        // Existing out-call mobiles are passed to contacts, and entries with a null mobile are
        // skipped.
        val invitees = arrayListOf<String>()
        callHistoryViewModel.outCallInvitee.value?.forEach {
            it.mobile?.let { mobile -> invitees.add(mobile) }
        }
        val selectedUserIds = arrayListOf<Long>()
        var maxLimit = 0
        // Selected entries with a positive userIdPar are passed as ids. Each entry without one
        // takes up a slot, so the limit offered to contacts is reduced by that number; with limit
        // 10, three id entries and two without an id, updateMaxLimit receives 8.
        contactsProxy?.getSelectedData()?.forEach {
            if (it.userIdPar > 0){
                selectedUserIds.add(it.userIdPar)
            }else{
                maxLimit += 1
            }
        }
        contactsProxy?.updateMaxLimit(callHistoryViewModel.getCurrOutCallLimit() - maxLimit)

        // The callback's list is the new contacts selection, compared by userIdPar with the
        // selection captured just before. Id-backed users missing from it are removed from the
        // proxy and unmarked in the adapter. Entries without a positive id are left as they were.
        contactsProxy?.openContacts(this, selectedUserIds.toLongArray(), invitees.toTypedArray()) {
            val selectList = contactsProxy!!.getSelectedData()
            selectList.filter { it.userIdPar > 0 }.filter { user ->
                it.none { it.userIdPar == user.userIdPar }
            }.forEach { user ->
                contactsProxy?.removeInvite(user) {
                    updateInviteBtn()
                }
                callHistoryAdapter.updateUsers(user, false)
            }

            // Users in the new selection that were not selected before are added to the proxy and
            // marked in the adapter.
            it.filter { user ->
                selectList.none { it.userIdPar == user.userIdPar }
            }.forEach { user ->
                contactsProxy?.addInvitee(user) {
                    updateInviteBtn()
                }
                callHistoryAdapter.updateUsers(user, true)
            }

        }

    }

    /**
     * The label is the selected count over the current limit; 3 selected with limit 10 gives
     * "3/10", placed into gnet_call_instant.
     */
    internal fun updateInviteBtn() {
        val seleSize = if (TangSdkApp.modules.contactsEnable()) {
            contactsProxy?.getSelectedData()?.size ?: 0
        } else {
            callHistoryAdapter.getCallItems().size
        }
        val string =
            seleSize.toString() + "/" + callHistoryViewModel.getCurrOutCallLimit()
        gnetUserCallHistoryCallAction.text =
            resources.getString(R_2.string.gnet_call_instant, string)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful CallActivity result is used. A missing or empty "PhoneNum" keeps the
        // screen open; otherwise the single number is passed on and the screen closes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == callReqCode) {
                val phoneNumber = data?.getStringExtra("PhoneNum")
                if (!phoneNumber.isNullOrEmpty()){
                    UserUnJoinActivity.start(this, phoneNumber)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the count on return, since the selection may have changed on another screen.
        updateInviteBtn()
    }

    /**
     * Resolves the resource id and shows it through the string overload.
     */
    override fun showToast(strRes: Int) {
        showToast(getString(strRes))
    }

    override fun showToast(msg: String) {
        // Shown through QsToast.showLastShort for this screen.
        QsToast.showLastShort(this, msg)
    }

    /**
     * Views are looked up on first use. The first access must come after the content view is set,
     * or findViewById returns null and the non-null property type throws.
     */
    private val emptyLayout: ConstraintLayout by lazy {
        findViewById(R_2.id.emptyLayout)
    }
    private val gnetCallHistoryClose: AppCompatImageView by lazy {
        findViewById(R_2.id.gnetCallHistoryClose)
    }
    private val gnetUserCallContacts: AppCompatImageView by lazy {
        findViewById(R_2.id.gnetUserCallContacts)
    }
    private val gnetUserCallHistoryCallAction: TextView by lazy {
        findViewById(R_2.id.gnetUserCallHistoryCallAction)
    }
    private val gnetUserCallHistoryDail: AppCompatImageView by lazy {
        findViewById(R_2.id.gnetUserCallHistoryDail)
    }
    private val gnetUserCallHistoryListRv: RecyclerView by lazy {
        findViewById(R_2.id.gnetUserCallHistoryListRv)
    }
    private val guessLayout: LinearLayout by lazy {
        findViewById(R_2.id.guessLayout)
    }
    private val resultView: RecyclerView by lazy {
        findViewById(R_2.id.resultView)
    }
    private val searchContainer: FrameLayout by lazy {
        findViewById(R_2.id.searchContainer)
    }
    private val text: TextView by lazy {
        findViewById(R_2.id.text)
    }
}
