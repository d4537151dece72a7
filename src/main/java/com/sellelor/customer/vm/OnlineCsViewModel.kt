/*
 * Supports the customer-service web page screen. It builds the page address from a CsParam carried
 * in the launching Intent, creates camera and gallery Intents for choosing images, and turns a
 * chosen Uri into a file path. The path conversion runs on the IO dispatcher inside viewModelScope
 * and hands its result to urlToPathResult instead of returning it, so callers must observe that
 * LiveData. The other helpers keep no state.
 */
package com.sellelor.customer.vm

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.customer.bean.CsParam
import com.sellelor.customer.widget.CustomWebChromeClient
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnlineCsViewModel : BaseViewModel() {

    companion object {
        val TAG: String = "OnlineCsViewModel"
    }

    /**
     * 转换后文件绝对路径
     */
    val urlToPathResult = MutableLiveData<String>()

    //获取packageinfo
    private fun getPackageInfo(context: Context): PackageInfo? {
        // Stays null when the lookup fails, and getOnlineCsUrl then sends version -1.
        var pi: PackageInfo? = null
        try {
            pi = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return pi
    }

    /**
     * 获取系统照相机
     */
    fun getCaptureIntent(context: Context, filename: String?): Intent {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a filename no EXTRA_OUTPUT is set, so the camera app is given no output
        // location.
        if (filename != null) {
            val imageFile = File(filename)
            // From API 24, passing a file Uri to another app throws FileUriExposedException. A
            // FileProvider content Uri is used there instead, and its authority must match a
            // provider declared under packageName + ".fileSelect.fileprovider".
            captureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileSelect.fileprovider",
                    imageFile
                ) else Uri.fromFile(imageFile)
            )
        }
        return captureIntent
    }


    /**
     * value.toString() turns null into the text "null" and an Int into its digits, so sType is
     * sent as plain digits.
     */
    private fun encodeValue(value: Any?): String {
        return URLEncoder.encode(value.toString(), "UTF-8")
    }

    fun getOnlineCsUrl(context: Context, intent: Intent): String {

        // Returned unchanged when the extra is missing or is not a CsParam.
        var url = "https://kf.service.example/online.do"
        val serializableExtra = intent.getSerializableExtra("param")
        if (serializableExtra is CsParam) {
            val uriBuffer = StringBuffer(url)

            val packageInfo = getPackageInfo(context)
            // versionCode of the running app, or -1 when getPackageInfo returned null.
            val version = packageInfo?.versionCode ?: -1
            // The query sends the label as &source= and the number as &sType=. For example,
            // beforeMeeting gives sType=2 along with its encoded label.
            try {
                // Values from CsParam are URL-encoded, and a uid of "0" is sent empty by CsParam's
                // getter.
                uriBuffer.append("?").append("uid=").append(encodeValue(serializableExtra.uid))
                    .append("&name=").append(URLEncoder.encode(serializableExtra.userName, "UTF-8"))
                    .append("&email=").append(encodeValue(serializableExtra.email))
                    .append("&phone=").append(encodeValue(serializableExtra.phone))
                    .append("&ccode=").append(encodeValue(serializableExtra.customerCode))
                    .append("&company=").append(
                        URLEncoder.encode(
                            serializableExtra.company,
                            "UTF-8"
                        )
                    )
                    .append("&os=").append("android")
                    .append("&pType=").append(
                        URLEncoder.encode(
                            serializableExtra.pType,
                            "UTF-8"
                        )
                    )
                    .append("&env=").append(encodeValue(serializableExtra.env))
                    .append("&version=").append(version)
                    .append("&source=").append(
                        URLEncoder.encode(
                            serializableExtra.sourceName,
                            "UTF-8"
                        )
                    )
                    .append("&sType=").append(encodeValue(serializableExtra.source))
                    .append("&subconfId=").append(encodeValue(serializableExtra.subConfId))
                    .append("&confId=").append(encodeValue(serializableExtra.confId))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // If encoding throws partway, the query appended so far is still used.
            url = uriBuffer.toString()
        }


        LogUtil.d(TAG, "load url is $url")
        return url
    }

    /**
     * 打开系统相册
     */
    fun getPickPhotoIntent(): Intent {
        // setDataAndType sets the same Uri again and adds the MIME type from
        // CustomWebChromeClient.imageType, so the picker only offers that type.
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val openAlbumIntent = Intent(Intent.ACTION_PICK, uri)
        openAlbumIntent.setDataAndType(uri, CustomWebChromeClient.imageType)
        return openAlbumIntent
    }

    /**
     * Colors the whole text. With INCLUSIVE_EXCLUSIVE, text inserted at the start takes the color
     * and text added at the end does not.
     */
    fun highlight(color: Int, source: CharSequence): CharSequence {
        val styledText = SpannableString(source)
        styledText.setSpan(
            ForegroundColorSpan(color),
            0,
            styledText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return styledText
    }

    /**
     * Read-only media reports MEDIA_MOUNTED_READ_ONLY, so it gives false here.
     */
    fun isSdCardEnabled(): Boolean {
        val state = Environment.getExternalStorageState()
        return state == Environment.MEDIA_MOUNTED
    }

    /**
     * 将uri转换为文件绝对路径，结果通过urlToPathResult发布
     */
    fun translateUriToPath(context: Context, uri: Uri?) {

        // The query runs off the main thread. postValue is allowed from any thread, and observers
        // receive the path on the main thread.
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                var filePath: String? = null
                if (uri != null) {
                    val scheme: String? = uri.scheme

                    // A Uri with no scheme is taken to already be a filesystem path.
                    if (scheme == null) {//假定绝对路径
                        filePath = uri.path
                    } else if (ContentResolver.SCHEME_FILE == scheme) {//绝对路径
                        filePath = uri.path
                    } else if (ContentResolver.SCHEME_CONTENT == scheme) { //content提供的绝对路径

                        // Only the DATA column is requested. A provider that does not fill it
                        // leaves filePath null, which becomes an empty result.
                        val projection =
                            arrayOf(MediaStore.Images.Media.DATA)

                        //content 转绝对路径
                        val cursor = context.contentResolver.query(
                            uri, projection,
                            null,
                            null,
                            null
                        )
                        // query can return null. The cursor is closed once the first row has been
                        // read, or at once if there are no rows.
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                val columnIndex =
                                    cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                                if (columnIndex > -1) {
                                    filePath = cursor.getString(columnIndex)
                                }
                            }
                            cursor.close()
                        }
                    }
                }
                // An empty string means no path: a null uri, an unhandled scheme or a failed
                // lookup.
                return@withContext filePath ?: ""
            }
            LogUtil.d(TAG, "file path is $result")

            urlToPathResult.postValue(result)
        }

    }
}
