/*
 * Backs a feedback screen by picking an attachment and submitting feedback. selectAttach opens the
 * system picker, and parseMedia takes the returned Intent, resolves its Uri to a local file on
 * Dispatchers.IO, and posts an AttachBean to mediaResult. submit builds a UserConfig from
 * LogManager's config plus the given phone and hands everything to LogManager.submitFeedback. That
 * call's upload and zip callbacks become FeedbackResult codes on feedbackData, and cancel forwards
 * to LogManager.cancelFeedback.
 */
package com.sellelor.log.feedback.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sellelor.common.baselib.util.MediaType
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.log.LogManager
import com.sellelor.log.UserConfig
import com.sellelor.log.feedback.bean.AttachBean
import com.sellelor.log.feedback.bean.FeedbackResult
import com.sellelor.log.upload.UploadCallback
import com.sellelor.log.utils.FileUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackViewModel : BaseViewModel() {
    /**
     * Set only when the picked file exists and is an image or video; a rejected pick posts
     * nothing, so observers get no signal for it.
     */
    val mediaResult = MutableLiveData<AttachBean?>()
    /**
     * Codes posted by submit: 1 success, 2 failure, 3 upload percent in the third slot, 4 zip
     * start with the total in the second slot, and 5 zip progress with total and index. postValue
     * keeps only the latest pending value, so rapid progress posts can reach observers merged.
     */
    val feedbackData = MutableLiveData<FeedbackResult?>()



    fun cancel() {
        LogManager.cancelFeedback()
    }

    /**
     * 解析媒体
     * @param context
     * @param data
     */
    fun parseMedia(context: Context, data: Intent) {
        try {
            // An Intent without a data Uri launches nothing and produces no result.
            data.data?.let { uri ->
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        val filePath = FileUtils.getFilePathByUri(context, uri)
                        LogUtil.i(TAG, "path = $filePath")
                        val fileType = MediaType.getFileType(filePath)
                        // A null fileType makes both flags false, so any file whose type is
                        // unknown is skipped; getting past the check below therefore means
                        // fileType was non-null.
                        val isImage = fileType != null && MediaType.isImageFileType(fileType.fileType)
                        val isVideo = fileType != null && MediaType.isVideoFileType(fileType.fileType)
                        val file = File(filePath)
                        if (file.exists() && (isImage || isVideo)) {
                            val attach = AttachBean()
                            attach.name = file.name
                            attach.path = file.absolutePath
                            attach.mimeType = fileType.mimeType
                            // size type 1: bytes
                            attach.size = FileUtils.getFileOrFilesSize(filePath, 1).toLong()
                            // If a type counted as both image and video, it would be stored as
                            // PHOTO, because isImage is checked first.
                            attach.attachType = if (isImage) AttachBean.AttachType.PHOTO else AttachBean.AttachType.VIDEO
                            LogUtil.i(TAG, "select media is: $attach")
                            mediaResult.postValue(attach)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "parseMedia error: ${e.message}")
        }
    }

    /**
     * 选择资源
     * @param activity
     * @param requestCode 选择请求码
     */
    fun selectAttach(activity: Activity, requestCode: Int) {
        // The picked item comes back to the activity's onActivityResult under requestCode;
        // parseMedia reads the Uri from that result Intent. EXTRA_MIME_TYPES lists both wildcard
        // patterns so the picker offers images and videos together.
        val pickIntent: Intent = Intent(Intent.ACTION_GET_CONTENT)
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
        pickIntent.setDataAndType(MediaStore.Files.getContentUri("external"), "$IMAGE_TYPE,$VIDEO_TYPE")
        val imageTypes = arrayOf(IMAGE_TYPE, VIDEO_TYPE)
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, imageTypes)
        activity.startActivityForResult(pickIntent, requestCode)
    }

    /**
     * 提交反馈
     * @param context
     * @param phone
     * @param description
     * @param enableLog
     * @param attachesPath
     */
    fun submit(context: Context, phone: String, description: String, enableLog: Boolean, attachesPath: List<String>?) {
        // If LogManager has no config, userId, name and email stay null; mobile always comes from
        // the phone argument.
        val feedbackConfig = UserConfig()
        feedbackConfig.userId = LogManager.getConfig()?.userId
        feedbackConfig.name = LogManager.getConfig()?.name
        feedbackConfig.email = LogManager.getConfig()?.email
        feedbackConfig.mobile = phone
        LogManager.submitFeedback(context, description, feedbackConfig, enableLog, attachesPath, object : UploadCallback() {
            override fun onUploadSuccess() {
                // 上传成功
                feedbackData.postValue(FeedbackResult(1))
            }

            override fun onUploadFail(code: Int, message: String?) {
                // 上传失败
                feedbackData.postValue(FeedbackResult(2))
            }

            override fun onUploadProgress(percent: Int) {
                // 上传进度
                feedbackData.postValue(FeedbackResult(3, 0, percent))
            }

            override fun onZipStart(totalNum: Int) {
                //开始压缩日志
                feedbackData.postValue(FeedbackResult(4, totalNum, 0))
            }

            override fun onZipProgress(totalNum: Int, index: Int) {
                //压缩进度
                feedbackData.postValue(FeedbackResult(5, totalNum, index))
            }
        })
    }

    companion object {
        private const val TAG = "FeedbackViewModel"
        private const val IMAGE_TYPE = "image/*"
        private const val VIDEO_TYPE = "video/*"
    }
}
