/*
 * A dial-pad screen that builds a phone number from a country code, an optional area field, a
 * number and an extension, using its own digit buttons instead of the soft keyboard. As the area
 * or number changes, it looks up a contact by mobile number and shows the matching name. When the
 * user dials, the number either goes to the feature plugin, which then opens its call page on the
 * in-meeting activity, or is returned with the call type as this activity's result. The activity
 * registers with the waiting-room and meeting services in initView and unregisters in finish. It
 * closes itself on entering the waiting room or when the meeting service calls onBeforeQuit.
 */
package com.cydelix.call

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ActivityUtils
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.CountryCodeUtils
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.QSInviteUserBean
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.tangmeeting.R
import com.sellelor.component.area.AreaChoiceActivity
import com.cydelix.user.vm.InviteViewModel

@InMeeting
class CallActivity : BaseSkinCompactActivity(), WaitingRoomServiceListener, MeetingServiceCallBack {
    @BindViewModel
    lateinit var inviteViewModel: InviteViewModel

    private val gnetCallCancel by lazy { findViewById<AppCompatImageView>(R.id.gnetCallCancel) }
    private val imageDailing by lazy { findViewById<AppCompatImageView>(R.id.imageDailing) }
    private val imageDel by lazy { findViewById<AppCompatImageView>(R.id.imageDel) }
    private val tvCountryText by lazy { findViewById<TextView>(R.id.tvCountryText) }
    private val ivCountryText by lazy { findViewById<AppCompatImageView>(R.id.ivCountryText) }

    private val tvDailingArea by lazy { findViewById<EditText>(R.id.tvDailingArea) }
    private val tvDailingExt by lazy { findViewById<EditText>(R.id.tvDailingExt) }
    private val tvDailingNumber by lazy { findViewById<EditText>(R.id.tvDailingNumber) }
    private val tvDailingNumberUser by lazy { findViewById<TextView>(R.id.tvDailingNumberUser) }

    /**
     * The order matters: nextClick moves focus from index to index + 1, so Tab-like navigation
     * runs area, then number, then extension, then back to area.
     */
    private val inputViews by lazy { listOf(tvDailingArea, tvDailingNumber, tvDailingExt) }

    /**
     * This is null when none of the three fields has focus, and then the digit, delete and next
     * actions do nothing.
     */
    private val focusEdit: EditText?
        get() = inputViews.firstOrNull { it.hasFocus() }

    /**
     * If the intent has no call-type extra, the default is CALL_TYPE_OTHERS. Only that type, with
     * the feature enabled, takes the plugin path when dialing.
     */
    private var callType = CALL_TYPE_OTHERS

    /**
     * Each read with all three fields empty shows a toast and returns null. With an area, the
     * result is "(area)number", plus "#ext" if an extension is set; area 010, number 12345678 and
     * ext 9 give "(010)12345678#9". With no area, the normalized country code is prefixed and the
     * extension is joined with a dash.
     */
    private val phoneNumber: String?
        get() {
            val zoneCode = CountryCodeUtils.normalize(tvCountryText.text.toString())
            val templateStr = tvDailingArea.text.toString()
            val phoneStr = tvDailingNumber.text.toString()
            val extStr = tvDailingExt.text.toString()
            return when {
                templateStr.isEmpty() && phoneStr.isEmpty() && extStr.isEmpty() -> {
                    showToast(resources.getString(R.string.gnet_input_phone_number_empty_tip))
                    null
                }
                templateStr.isNotEmpty() -> if (extStr.isNotEmpty()) "(${templateStr})$phoneStr#$extStr" else "(${templateStr})$phoneStr"
                else -> if (extStr.isNotEmpty()) "$zoneCode${phoneStr}-$extStr" else "$zoneCode$phoneStr"
            }
        }

    private inline fun <reified T : Activity> findActivity(): T? =
        ActivityUtils.getActivityList().firstOrNull { it is T } as? T

    override fun enableImmersionBar() = true

    /**
     * The label is cleared first, so a stale name never stays while a new lookup is pending or
     * skipped. The extension plays no part in matching.
     */
    private fun matchUser() {
        tvDailingNumberUser.text = ""
        val zoneCode = CountryCodeUtils.normalize(tvCountryText.text.toString())
        val templateStr = tvDailingArea.text.toString()
        val phoneStr = tvDailingNumber.text.toString()
        val extStr = tvDailingExt.text.toString()
        val numberStr = if (templateStr.isEmpty()) {
            phoneStr
        } else {
            templateStr + phoneStr
        }

        if (templateStr.isEmpty()) {
            // Without an area, a mainland code looks up only when exactly 11 digits are present;
            // other codes need at least 7. With an area, the area and number are joined and looked
            // up with an empty zone.
            if (CountryCodeUtils.isChinaMainlandCode(zoneCode)) {
                if (phoneStr.length == 11) {
                    TangSdkApp.modules.contacts()?.matchUserByMobile(zoneCode, numberStr) {
                        tvDailingNumberUser.text = resources.getString(R.string.gnet_input_phone_number_user, it.name)
                    }
                }
            } else {
                if (phoneStr.length >= 7) {
                    TangSdkApp.modules.contacts()?.matchUserByMobile(zoneCode, numberStr) {
                        tvDailingNumberUser.text = resources.getString(R.string.gnet_input_phone_number_user, it.name)
                    }
                }
            }
        } else if (templateStr.isNotEmpty()) {
            TangSdkApp.modules.contacts()?.matchUserByMobile("", numberStr) {
                tvDailingNumberUser.text = resources.getString(R.string.gnet_input_phone_number_user, it.name)
            }
        }
    }

    override fun initView() {
        super.initView()

        callType = intent.getIntExtra(INTENT_CALL_TYPE, CALL_TYPE_OTHERS)

        // Soft input is disabled so characters arrive only through numClick and the delete button,
        // while the fields can still take focus and show a cursor.
        KeyboardUtils.disableSoftInputMethod(tvDailingArea)
        KeyboardUtils.disableSoftInputMethod(tvDailingNumber)
        KeyboardUtils.disableSoftInputMethod(tvDailingExt)

        hideStatusWhenLandscape()
        // Forced left-to-right so the country code's sign and digits keep their order under
        // right-to-left layouts.
        tvCountryText.textDirection = View.TEXT_DIRECTION_LTR

        // Services are created on first access and kept in the manager's map
        if (ServiceManager.serviceMap[WaitingRoomService::class.java] == null) {
            ServiceManager.serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        (ServiceManager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService).addWaitingRoomServiceListener(this)

        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        (ServiceManager.serviceMap[MeetingService::class.java] as MeetingService).addMeetingCallback(this)
    }

    /**
     * A service is created here if it is missing, only so that removal runs against a real
     * instance. Listeners are removed before super.finish.
     */
    override fun finish() {
        if (ServiceManager.serviceMap[WaitingRoomService::class.java] == null) {
            ServiceManager.serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        (ServiceManager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService).removeWaitingRoomServiceListener(this)
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        (ServiceManager.serviceMap[MeetingService::class.java] as MeetingService).removeMeetingCallback(this)
        super.finish()
    }

    override fun onBeforeQuit() {
        finish()
    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        if (inWaitingRoom) {
            finish()
        }
    }

    /**
     * Only the single character before the cursor is removed, whatever the selection. At position
     * 0 nothing changes.
     */
    private fun numDelete() {
        val editView = focusEdit
        editView?.let {
            val start = it.selectionStart
            if (start > 0) {
                it.text.delete(start - 1, start)
            }
        }
    }

    /**
     * Index 2, the extension, wraps back to the area field. The early return stops the loop after
     * the first focused field is found.
     */
    fun nextClick(view: View) {
        if (focusEdit == null) return
        inputViews.forEachIndexed { index, it ->
            if (it.hasFocus()) {
                if (index < 2) {
                    inputViews[index + 1].requestFocus()
                } else {
                    inputViews[0].requestFocus()
                }
                return
            }
        }
    }

    /**
     * The clicked button's tag supplies the text inserted at the cursor. For example, with the
     * cursor at 3 in "0101", tag "5" gives "01051".
     */
    fun numClick(view: View) {
        val editView = focusEdit
        editView?.let {
            val index = it.selectionStart
            it.text.insert(index, view.tag.toString())
        }
    }

    override fun initListener() {
        gnetCallCancel.setOnClickListener {
            finish()
        }
        // Only the area and number are watched, because matchUser ignores the extension.
        tvDailingArea.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                matchUser()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvDailingNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                matchUser()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        imageDel.setOnClickListener {
            numDelete()
        }
        // AreaChoiceActivity's result is handled in onActivityResult.
        tvCountryText.setOnClickListener {
            AreaChoiceActivity.chooseAreaCode(this)
        }
        ivCountryText.setOnClickListener {
            tvCountryText.performClick()
        }
        // Long press clears the focused field. Returning false leaves the event unconsumed, so a
        // click may follow, and numDelete on the now-empty field does nothing.
        imageDel.setOnLongClickListener {
            focusEdit?.let {
                it.setText("")
            }
            return@setOnLongClickListener false
        }
        // A null number keeps the screen open with the toast already shown. Any other number ends
        // with finish on both paths.
        imageDailing.setOnClickListener {
            val pnumber = phoneNumber
            LogUtil.i(TAG, "call pNumber: $pnumber, callType: $callType")
            if (pnumber != null) {
                // In the plugin path the number is sent to the view model and then to the plugin
                // as a single invitee with callType 1. If the call page is opened, it is opened on
                // the in-meeting activity.
                if (ConfigService.isFeatureEnable() && callType == CALL_TYPE_OTHERS) {
                    inviteViewModel.callInvitee(pnumber)
                    LogUtil.i(TAG, "[invitePlugin] openCallPage")
                    listOf(
                            QSInviteUserBean().apply {
                                phoneNum = pnumber
                                this.callType = 1
                            }).also { TangInterface.featurePlugin?.phoneCall(it) }
                    val meetingActivity = findActivity<InMeetingActivity>()
                    if (meetingActivity != null) {
                        TangInterface.featurePlugin?.openCallPage(meetingActivity)
                    } else {
                        LogUtil.i(TAG, "[invitePlugin] InMeetingActivity not found")
                    }

                } else {
                    // In the other path the caller gets the number and this screen's call type
                    // back through the result intent.
                    val resultIntent = Intent()
                    resultIntent.putExtra(INTENT_PHONE_NUM, pnumber)
                    resultIntent.putExtra(INTENT_CALL_TYPE, callType)
                    setResult(Activity.RESULT_OK, resultIntent)
                }
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 32 with a non-empty "area_code" updates the country label.
        // The lookup is then rerun, since the zone code decides the length threshold.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK && data != null) {
            val areaCode = data.getStringExtra("area_code")
            if (areaCode != null && areaCode.isNotEmpty()) {
                tvCountryText.text = CountryCodeUtils.formatForDisplay(areaCode)

                matchUser()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_call
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape hides the status bar. Other orientations show it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideStatusBar()
        } else {
            showStatusBar()
        }
    }

    /**
     * TAG prefixes log lines. The two intent keys name the extras read in initView and written to
     * the result, and CALL_TYPE_SELF and CALL_TYPE_OTHERS are the values the call-type extra can
     * hold.
     */
    companion object {
        const val TAG = "CallActivity"
        const val INTENT_CALL_TYPE = "CallType"
        const val INTENT_PHONE_NUM = "PhoneNum"
        const val CALL_TYPE_SELF = 1
        const val CALL_TYPE_OTHERS = 2
    }
}
