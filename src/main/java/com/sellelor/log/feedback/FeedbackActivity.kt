/*
 * Runs a feedback or report form that collects a phone area code and number, a description,
 * optional file attachments and a switch for including logs. It validates these in doUpload and
 * passes them to FeedbackViewModel.submit. It then reacts to the view model's LiveData: picked
 * media is appended to the attachment list, and numbered submission states drive one status popup
 * anchored under the toolbar. While a submission is in flight, back presses ask the user to
 * confirm cancelling. The chosen area code is written to DataStore when the screen finishes, and
 * read back on the next open.
 */
package com.sellelor.log.feedback

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.interfaces.SimpleCallback
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.file.FileManager
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.sellelor.common.utils.helper.hasPermissions
import com.sellelor.common.utils.helper.runOnPermissions
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.common.utils.store.DataStore
import com.sellelor.common.widget.view.CustomSnackbar
import com.sellelor.log.LogManager
import com.sellelor.log.R_2
import com.sellelor.log.feedback.bean.AttachBean
import com.sellelor.log.feedback.bean.FeedbackResult
import com.sellelor.log.feedback.dialog.FeedbackLoading
import com.sellelor.log.feedback.vm.FeedbackViewModel
import com.sellelor.log.utils.QsToast
import java.io.File

/**
 * The submit view's isClickable doubles as the in-flight flag. doUpload sets it to false, and only
 * onSubmitFail sets it back to true. onBackPressed and onCancelUpload read it to decide whether
 * cancelling needs confirmation.
 */
@InMeeting
internal class FeedbackActivity : BaseSkinCompactActivity() {

    companion object {
        /**
         * DataStore key for the last area code. It is written in finish and read in initView,
         * falling back to "+86".
         */
        private const val PHONE_CODE = "phone_code"
        /**
         * Request code for the media picker. In onActivityResult, any other request code with
         * RESULT_OK and data is handed to the area choice listener.
         */
        private const val REQUEST_ATTACH = 1
        private const val TAG = "FeedbackActivity"

        /**
         * From API 33 the media read permissions are requested; earlier versions use the storage
         * pair. selectAttach checks and requests whichever set applies here.
         */
        internal val PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
        ) else arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    private lateinit var feedbackAttachRecycler: RecyclerView
    private lateinit var feedbackDescError: android.widget.TextView
    private lateinit var feedbackLogSwitch: android.widget.Switch
    private lateinit var feedbackPhoneCode: android.widget.TextView
    private lateinit var feedbackPhoneError: android.widget.TextView
    private lateinit var feedbackPhoneNumber: EditText
    private lateinit var feedbackToolbar: Toolbar
    private lateinit var feedbackBackIcon: ImageView
    private lateinit var feedbackTitle: android.widget.TextView
    private lateinit var feedbackRightIcon: ImageView
    private lateinit var feedbackRedDot: View
    private lateinit var gnetFeedbackContentEt: EditText
    private lateinit var logSwitch: View
    /**
     * The single popup for zip, upload and result states. showStatusDialog always replaces it, and
     * updateStatusDialog reuses it while shown. dispatchTouchEvent reads isShown to block touches
     * below the toolbar.
     */
    private var statusDialog: FeedbackLoading? = null
    private var attachAdapter: FeedbackAttachAdapter? = null
    private val feedbackViewModel = FeedbackViewModel()
    /**
     * Captured from the switch at submit time, so the failure message matches whether logs were
     * actually sent.
     */
    private var includeLog = true
    /**
     * Alias of submitText assigned in initView. All click handling and enabling go through this
     * reference.
     */
    private var submitTxt: TextView? = null
    private lateinit var submitText: TextView
    private var isReport = false
    private var hasRedDot = false

    // 举报入参
    private var type = ""
    private var content = ""
    private var msgStr = ""

    /**
     * Forwarded to openCSUI when the right toolbar icon is clicked.
     */
    private var customerParam = ""

    override fun getLayoutId(): Int {
        return R_2.layout.log_layout_activity_feedback
    }

    /**
     * Binds views, then reads the intent extras. Report mode swaps the title and hint and removes
     * the log option. The last area code and any configured mobile number are prefilled before the
     * attachment list and listeners are set up.
     */
    override fun initView() {
        super.initView()
        feedbackAttachRecycler = findViewById(R_2.id.feedback_attach_recycler)
        feedbackDescError = findViewById(R_2.id.feedback_desc_error)
        feedbackLogSwitch = findViewById(R_2.id.feedback_log_switch)
        feedbackPhoneCode = findViewById(R_2.id.feedback_phone_code)
        feedbackPhoneError = findViewById(R_2.id.feedback_phone_error)
        feedbackPhoneNumber = findViewById(R_2.id.feedback_phone_number)
        feedbackToolbar = findViewById(R_2.id.gnet_feedback_toolbar)
        feedbackBackIcon = findViewById(R_2.id.feedback_back_icon)
        feedbackTitle = findViewById(R_2.id.feedback_title)
        feedbackRightIcon = findViewById(R_2.id.feedback_right_icon)
        feedbackRedDot = findViewById(R_2.id.feedback_red_dot)
        gnetFeedbackContentEt = findViewById(R_2.id.gnet_feedback_content_et)
        logSwitch = findViewById(R_2.id.logSwitch)
        submitText = findViewById(R_2.id.submit_text)

        isReport = intent.getBooleanExtra("isReport", false)
        hasRedDot = intent.getBooleanExtra("hasRedDot", false)
        customerParam = intent.getStringExtra("customerParam") ?: ""

        val report = intent.getBooleanExtra("isReport", false)
        if (report) {
            type = intent.getStringExtra("type") ?: ""
            content = intent.getStringExtra("content") ?: ""
            msgStr = intent.getStringExtra("msgStr") ?: ""

            feedbackTitle.text = getString(R_2.string.log_feedback_title_report)
            gnetFeedbackContentEt.setHint(R_2.string.log_feedback_content_hint_report)

            // Hiding the row and unchecking the switch means doUpload reads isChecked as false, so
            // report submissions never include logs.
            logSwitch.visibility = View.GONE
            feedbackLogSwitch.isChecked = false
        }

        LogUtil.i(
            TAG,
            """
            isReport: $isReport
            type: $type, 
            content: $content 
            msgStr: $msgStr"""
        )
        LogUtil.i(TAG, "hasRedDot: $hasRedDot customerParam: $customerParam")

        submitTxt = submitText
        feedbackPhoneCode.text = DataStore.get(PHONE_CODE, "+86")
        // Computes the initial enabled state. Prefilling the number below fires the text watcher,
        // which recomputes it.
        updateSubmitState()

        LogManager.config?.mobile?.let {
            feedbackPhoneNumber.setText(it)
        }

        // Attachments scroll horizontally. The adapter is created here, and its callbacks are
        // attached in initViewsAndEvents.
        feedbackAttachRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        feedbackAttachRecycler.setHasFixedSize(true)
        attachAdapter = FeedbackAttachAdapter()
        feedbackAttachRecycler.adapter = attachAdapter

        initViewsAndEvents()
    }

    private fun initViewsAndEvents() {
        feedbackBackIcon.setOnThrottledClickListener { onBackPressed() }

        feedbackRightIcon.visibility = View.GONE
        // The red dot follows the hasRedDot extra, while the right icon itself is set to GONE just
        // above.
        if (hasRedDot) {
            feedbackRedDot.visibility = View.VISIBLE
        } else {
            feedbackRedDot.visibility = View.GONE
        }

        feedbackRightIcon.setOnThrottledClickListener {
            LogManager.onCustomerListener?.openCSUI(this, customerParam)
        }

        // The chosen code comes back through onActivityResult under a request code other than
        // REQUEST_ATTACH.
        feedbackPhoneCode.setOnThrottledClickListener { LogManager.onAreaChoiceListener?.chooseAreaCode(this) }

        feedbackPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Every keystroke in the number re-evaluates whether submit is enabled.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

        })
        gnetFeedbackContentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Same as for the number: description edits re-run updateSubmitState.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

        })
        submitTxt?.setOnThrottledClickListener {
            doUpload()
        }
        // A null item stands for the add slot and opens the picker; a real item opens a preview.
        // Delete removes the entry by adapter position.
        attachAdapter?.mOnItemClickCallBack = object : FeedbackAttachAdapter.OnItemClickCallBack {
            override fun onPreview(document: AttachBean?) {
                if (document == null) {
                    selectAttach()
                } else {
                    showPreview(document)
                }
            }

            override fun onDelete(document: AttachBean?, position: Int) {
                attachAdapter?.remove(position)
            }
        }
    }

    /**
     * Checks run in a fixed order: empty phone, then "+86" with a length other than 11, then empty
     * description, then a description over 500 characters. The first failure writes its error
     * text, logs it and returns. For example, "+86" with the 10-digit "1380013800" stops at the
     * second check. Each error line is cleared only once its own checks pass.
     */
    private fun doUpload() {
        LogUtil.i(TAG, "doUpload -> click")
        val feedbackContent = gnetFeedbackContentEt.text.toString().trim()

        val phoneInput = feedbackPhoneNumber.text.toString().trim()
        if (phoneInput.isEmpty()) {
            feedbackPhoneError.text = getString(R_2.string.log_feedback_phone_hint)
            val msg = "doUpload -> ${getString(R_2.string.log_feedback_phone_hint)}"
            LogUtil.i(TAG, msg)
            return
        }
        if (feedbackPhoneCode.text.toString() == "+86" && phoneInput.length != 11) {
            feedbackPhoneError.text = getString(R_2.string.log_feedback_phone_hint_err)
            val msg = "doUpload -> ${getString(R_2.string.log_feedback_phone_hint_err)}"
            LogUtil.i(TAG, msg)
            return
        }
        feedbackPhoneError.text = ""

        if (feedbackContent.isEmpty()) {
            feedbackDescError.text = getString(R_2.string.log_feedback_content_hint)
            val msg = "doUpload -> ${getString(R_2.string.log_feedback_content_hint)}"
            LogUtil.i(TAG, msg)
            return
        }
        if (feedbackContent.length > 500) {
            feedbackDescError.text = getString(R_2.string.log_feedback_content_hint_beyond)
            val msg = "doUpload -> ${getString(R_2.string.log_feedback_content_hint_beyond)}"
            LogUtil.i(TAG, msg)
            return
        }
        feedbackDescError.text = ""

        // Totals the sizes of attachments that have a non-empty path. Null entries and null or
        // empty paths are skipped, both in the total and in the list that is sent.
        val paths = arrayListOf<String>()
        var size: Long = 0
        attachAdapter?.mData?.forEach { data ->
            data?.let { attach ->
                val path = attach.path
                path?.let {
                    if (path.isNotEmpty()) {
                        size += attach.size
                        paths.add(path)
                    }
                }
            }

        }
        // 209715200 bytes is 200 × 1024 × 1024, which matches the 200 passed into the limit
        // message.
        if (size > 209715200) {
            QsToast.showLastShort(this, getString(R_2.string.log_feedback_size_limit, 200))
            return
        }

        // Marks the submission as in flight before calling the view model, so back presses from
        // now on trigger the cancel prompt.
        submitTxt?.isClickable = false
        includeLog = feedbackLogSwitch.isChecked
        // The code and number are joined with no separator, so "+86" and "13800138000" become
        // "+8613800138000".
        feedbackViewModel.submit(this, feedbackPhoneCode.text.toString() + phoneInput, feedbackContent, includeLog, paths)
    }

    /**
     * Ignored once the activity is destroyed. Otherwise it shows the error popup for 1.5 s and
     * makes submit clickable again so the user can retry.
     */
    private fun onSubmitFail() {
        if (isDestroyed) {
            LogUtil.i(TAG, "uploadLogs -> onCallback: isDestroyed, return")
            return
        }
        runOnUiThread {
            showStatusDialog(
                R_2.drawable.log_ic_toast_error,
                getString(if (includeLog) R_2.string.log_feedback_with_log_fail else R_2.string.log_feedback_without_log_fail)
            )
            statusDialog?.delayDismiss(1500)
            submitTxt?.isClickable = true
        }
    }

    /**
     * Shows the success popup, then after 1500 ms dismisses it and finishes, which also saves the
     * area code. Submit stays unclickable until then.
     */
    private fun onSubmitSuccess() {
        if (isDestroyed) {
            LogUtil.i(TAG, "uploadLogs -> onCallback: isDestroyed, return")
            return
        }
        runOnUiThread {
            showStatusDialog(R_2.drawable.log_ic_toast_success, getString(R_2.string.log_feedback_submit_success))
            Handler().postDelayed({
                statusDialog?.dismiss()
                finish()
            }, 1500)
        }
    }

    /**
     * With the permissions already held, the picker opens directly. Otherwise an indefinite
     * snackbar explains the request: it is shown and hidden through the tips callbacks, and the
     * rationale callback requests again with fromGo set to false.
     */
    private fun selectAttach() {
        val permissions = PERMISSIONS
        if (hasPermissions(this, permissions)) {
            feedbackViewModel.selectAttach(this, REQUEST_ATTACH)
            return
        }
        val view = findViewById<ViewGroup>(R_2.id.gnet_feedback)
        val customSnackbar = CustomSnackbar.make(view, CustomSnackbar.LENGTH_INDEFINITE)
        customSnackbar.setTitleText(getString(R_2.string.gnet_permission_media_title))
        customSnackbar.setContentText(getString(R_2.string.gnet_permission_media_content))
        runOnPermissions(
            this, permissions,
            object : OnPermissionCallback {

                override fun onAllGranted() {
                    feedbackViewModel.selectAttach(this@FeedbackActivity, REQUEST_ATTACH)
                }

                override fun onHideTips() {
                    customSnackbar.dismiss()
                }

                override fun onShowRationale() {
                    runOnPermissions(this@FeedbackActivity, PERMISSIONS, this, fromGo = false)
                }

                override fun onShowTips() {
                    customSnackbar.show()
                }
            }
        )
    }

    /**
     * Opens the file in an external viewer through a URI from FileManager, granting read access to
     * that URI.
     */
    private fun showPreview(item: AttachBean) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = FileManager.getFileUri(File(item.path))
        intent.setDataAndType(uri, item.mimeType)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Dismisses any current popup and shows a new one below the toolbar. It does not close on
     * outside touches, and a back press inside it goes to onCancelUpload and is consumed.
     */
    private fun showStatusDialog(resId: Int, text: String) {
        if (statusDialog != null) {
            statusDialog?.dismiss()
        }
        statusDialog = FeedbackLoading(this, resId, text)
        GNetPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
                override fun onBackPressed(popupView: BasePopupView?): Boolean {
                    onCancelUpload()
                    return true
                }
            })
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnTouchOutside(false)
            .isCenterHorizontal(true)
            .hasShadowBg(false)
            .isClickThrough(true)
            .atView(feedbackToolbar)
            .popupPosition(PopupPosition.Bottom)
            .asCustom(statusDialog)
            .show()

    }

    /**
     * Confirming dismisses the status popup and cancels the view model. It then calls
     * super.onBackPressed directly, bypassing this class's override so the prompt does not reopen.
     */
    private fun showSubmitCancel() {
        val tipDialog =
            GNetPopup.Builder(this).asConfirm(getString(R_2.string.log_prompt), getString(R_2.string.log_feedback_cancel_tip)) {
                statusDialog?.dismiss()
                feedbackViewModel.cancel()
                super.onBackPressed()
            }
        tipDialog?.show()
    }

    /**
     * Updates the content in place while the popup is visible. If no popup is showing, a progress
     * event builds one with the same settings as showStatusDialog.
     */
    private fun updateStatusDialog(resId: Int, text: String) {
        if (statusDialog?.isShown == true) {
            statusDialog?.updateContent(resId, text)
        } else {
            statusDialog = FeedbackLoading(this, resId, text)
            GNetPopup.Builder(this)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onBackPressed(popupView: BasePopupView?): Boolean {
                        onCancelUpload()
                        return true
                    }
                })
                .popupAnimation(PopupAnimation.NoAnimation)
                .isClickThrough(true)
                .dismissOnTouchOutside(false)
                .isCenterHorizontal(true)
                .hasShadowBg(false)
                .atView(feedbackToolbar)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(statusDialog)
                .show()
        }
    }

    /**
     * The description error is cleared only at 500 characters or fewer. Submit is enabled whenever
     * both fields are non-blank, even when the text is too long; doUpload catches that case.
     */
    private fun updateSubmitState() {
        val code = feedbackPhoneNumber.text.toString()
        val desc = gnetFeedbackContentEt.text.toString()
        if (desc.length <= 500) {
            feedbackDescError.text = ""
        }
        submitTxt?.isEnabled = code.trim().isNotEmpty() && desc.trim().isNotEmpty()
    }

    override fun dataObserver() {
        // Appends the picked media, then scrolls to the last item. The !! throws if the view model
        // posts null.
        feedbackViewModel.mediaResult.observe(this) {
            attachAdapter?.addData(it!!)
            val lastIndex = (attachAdapter?.itemCount ?: 0) - 1
            feedbackAttachRecycler.smoothScrollToPosition(lastIndex)
        }
        // State codes: 1 success, 2 failure, 3 upload progress shown as a percentage, 4 zip start
        // (a fresh popup), 5 zip progress shown as done/total. Null values and other codes are
        // ignored.
        feedbackViewModel.feedbackData.observe(this) {
            if (it == null) return@observe
            when (it.state) {
                1 -> onSubmitSuccess()
                2 -> onSubmitFail()
                3 -> {
                    LogUtil.d(TAG, "upload progress change:${it.progress}/${it.total}")
                    runOnUiThread {
                        updateStatusDialog(
                            R_2.drawable.log_ic_toast_normal,
                            getString(R_2.string.log_feedback_submiting_with_log, "${it.progress}%")
                        )
                    }
                }
                4 -> {
                    LogUtil.d(TAG, "zip start:${it.total}")
                    runOnUiThread {
                        showStatusDialog(
                            R_2.drawable.log_ic_toast_normal,
                            getString(R_2.string.log_feedback_zip_with_log, "${it.progress}/${it.total}")
                        )
                    }
                }
                5 -> {
                    LogUtil.d(TAG, "zip progress change:${it.progress}/${it.total}")
                    runOnUiThread {
                        updateStatusDialog(
                            R_2.drawable.log_ic_toast_normal,
                            getString(R_2.string.log_feedback_zip_with_log, "${it.progress}/${it.total}")
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.translucent(this, ResUtils.getColor(this, R_2.color.gnet_white))

        StatusBarHelper.setStatusBarLightMode(this)
    }

    /**
     * Touches below the toolbar plus status bar height are swallowed while the status popup is
     * shown, but the toolbar stays usable. For example, with a 56 px toolbar and 24 px status bar,
     * touches with y above 80 are blocked.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        LogUtil.v(TAG, "ev.y: ${ev.y}, top: ${feedbackToolbar.height + StatusBarHelper.getStatusbarHeight(this)}")
        if (ev.y > feedbackToolbar.height + StatusBarHelper.getStatusbarHeight(this)) {
            return if (statusDialog?.isShown == true) true else super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only RESULT_OK with non-null data is handled. The attach request goes to the view model for
     * parsing; anything else may update the area code text through the listener's callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_ATTACH) {
                    feedbackViewModel.parseMedia(this, data)
                } else {
                    LogManager.onAreaChoiceListener?.onActivityResult(requestCode, resultCode, data) {
                        feedbackPhoneCode.text = it
                    }
                }
            }
        }
    }

    /**
     * Saving here covers every exit path that goes through finish, including the delayed finish
     * after success.
     */
    override fun finish() {
        DataStore.put(PHONE_CODE, feedbackPhoneCode.text.toString())
        super.finish()
    }

    /**
     * While a submission is in flight, back shows the cancel confirmation instead of leaving.
     */
    override fun onBackPressed() {
        if (submitTxt?.isClickable == false) {
            showSubmitCancel()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Reached from the status popup's back handling. It does nothing when no submission is in
     * flight.
     */
    fun onCancelUpload() {
        if (submitTxt?.isClickable == false) {
            LogUtil.i(TAG, "onBackPressed show submit cancel")
            showSubmitCancel()
        }
    }

}
