/*
 * Collects a phone number and a problem description, then submits them through FeedbackSDK and
 * shows progress in a status line. initData is called from onCreate after setContentView; it binds
 * the views and attaches the submit handler. Every upload callback reports through updateStatus,
 * which writes to tvStatus and the log.
 */
package com.dalralia.sdk.cydelix.ui

import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil

import com.sellelor.log.FeedbackSDK
import com.sellelor.log.UserConfig
import com.sellelor.log.upload.UploadCallback
import com.dalralia.sdk.cydelix.R_2

class FeedbackActivity : AppCompatActivity() {

    companion object {
        const val TAG = "FeedbackDialogFragment"
    }

    /**
     * Assigned in initData; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tvStatus: TextView
    private lateinit var desc: EditText
    private lateinit var phone: EditText

    private fun initData() {
        tvStatus = findViewById(R_2.id.tv_status)
        phone = findViewById(R_2.id.edt_phone)
        desc = findViewById(R_2.id.edt_description)
        val submit = findViewById<CardView>(R_2.id.cv_submit)
        submit.setOnClickListener {
            // Only empty input is rejected; whitespace-only text passes both checks.
            if (phone.text?.isEmpty() == true) {
                showToast(getString(R_2.string.cydelix_phone_required))
                return@setOnClickListener
            }
            if (desc.text?.isEmpty() == true) {
                showToast(getString(R_2.string.cydelix_desc_required))
                return@setOnClickListener
            }
            val mContext = submit.context
            val appVersion: String = AppUtil.getAppVersionName()
            // With app version 1.2.0 and description "no audio", this gives "Kmeeting cydelix SDK
            // 1.2.0, desc：no audio".
            val content = "Kmeeting cydelix SDK $appVersion" + ", desc：" + desc.text
            val userConfig = UserConfig()
            // The phone text goes into UserConfig.mobile, and the null fallback gives an empty
            // string.
            val userId: String = phone.text?.toString() ?: ""
            userConfig.mobile = userId
            FeedbackSDK.submitFeedback(mContext,
                content,
                userConfig,
                callback = object : UploadCallback() {
                    // A null message is formatted as an empty string.
                    override fun onUploadFail(code: Int, message: String?) {
                        val status = String.format(
                            AppUtil.getString(R_2.string.cydelix_failed_upload_feedback),
                            message ?: ""
                        )
                        updateStatus(status)
                    }

                    // Each progress report replaces the previous status text.
                    override fun onUploadProgress(percent: Int) {
                        val message = String.format(
                            AppUtil.getString(R_2.string.cydelix_uploading_feedback),
                            percent
                        )
                        updateStatus(message)
                    }

                    override fun onUploadSuccess() {
                        val message =
                            AppUtil.getString(R_2.string.cydelix_feedback_uploaded_successfully)
                        updateStatus(message)
                    }

                    // Arguments go in as index then totalNum, so the second of five files formats
                    // with 2 and 5 in that order.
                    override fun onZipProgress(totalNum: Int, index: Int) {
                        val message = String.format(
                            AppUtil.getString(R_2.string.cydelix_compressing_log_1d2d),
                            index,
                            totalNum
                        )
                        updateStatus(message)
                    }

                    override fun onZipStart(totalNum: Int) {
                        val message = AppUtil.getString(R_2.string.cydelix_compressing_logs)
                        updateStatus(message)
                    }

                })
        }
    }

    /**
     * Null strings are ignored instead of shown.
     */
    private fun showToast(stringRes: String?) {
        stringRes?.let { ToastUtil.showCenterToast(it) }
    }

    /**
     * post queues the text change on the view's UI thread, so callbacks may call this from any
     * thread. The message is logged at info level right away.
     */
    fun updateStatus(msg: String) {
        tvStatus.post { tvStatus.text = msg }
        Log.i(TAG, msg)
    }

    /**
     * setContentView must run before initData so the findViewById calls find the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R_2.layout.cydelix_fragment_feedback)
        initData()
    }
}
