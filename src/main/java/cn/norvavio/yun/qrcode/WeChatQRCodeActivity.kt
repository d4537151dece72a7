/*
 * Camera screen that scans QR codes and returns the first decoded string to the activity that
 * launched it. start opens it with startActivityForResult under REQUEST_CODE 30004. The base
 * WeChatCameraScanActivity runs the analyzer from createAnalyzer and reports back through
 * onScanResultCallback or onScanResultFailure. When the callback carries at least one value, the
 * first is put into the result intent and the activity finishes with RESULT_OK. The back button
 * finishes without setting a result, which the caller receives as RESULT_CANCELED.
 */
package cn.norvavio.yun.qrcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.ImageView
import cn.norvavio.meeting.R
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import com.king.mlkit.vision.camera.f_2
import com.king.mlkit.vision.camera.h
import com.king.mlkit.vision.camera.i
import com.king.wechat.qrcode.scanning.WeChatCameraScanActivity

class WeChatQRCodeActivity : WeChatCameraScanActivity() {
    override fun getLayoutId(): Int {
        return R.layout.layout_scan
    }


    override fun initUI() {
        super.initUI()

        findViewById<ImageView>(R.id.qrcode_back).setOnClickListener { finish() }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus gain, not only at creation, so the bars are hidden again each time
        // the window regains focus.
        if (hasFocus) {
            SystemUiUtil.hideStatusBarAndNavigationBarSticky(this)
        }
    }

    override fun onScanResultCallback(result: f_2<List<String>>) {
        LogUtil.d(
            TAG,
            "onScanResultCallback | result=${result.a()}"

        )

        // An empty result does nothing: no result is set and the activity stays open.
        if (result.a().isNotEmpty()) {
            cameraScan.c(false)
            LogUtil.d(TAG, result.a().toString())
            // Only the first value is returned; any further values are logged above but dropped.
            val code = result.a()[0]
            val intent = Intent()
            intent.putExtra(i.a, code)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onScanResultFailure() {
        h.a(this)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    companion object {
        const val REQUEST_CODE = 30004
        const val TAG = "WeChatQRCodeActivity"

        /**
         * The caller gets the outcome in onActivityResult under REQUEST_CODE, with the scanned
         * string in the extra keyed by i.a.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, WeChatQRCodeActivity::class.java)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun createAnalyzer(): com.king.mlkit.vision.camera.n.a<List<String>>? {
        //初始化二维码解析器
        return com.king.wechat.qrcode.scanning.a.a()
    }
}
