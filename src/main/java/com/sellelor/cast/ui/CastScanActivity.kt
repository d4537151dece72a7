/*
 * Shows a camera preview that scans QR codes and turns a scanned link into a projection code. The
 * camera is set up only after camera permission is granted. Lifecycle calls and touch events are
 * passed to the CaptureHelper while it exists and do nothing before then. Each decoded string goes
 * through CastManager.parseLink: a null or empty result opens the scan-error screen, otherwise
 * CastActivity is launched with the code and this screen closes. The input card switches to manual
 * entry instead.
 */
package com.sellelor.cast.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.SurfaceView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.sellelor.cast.R
import com.sellelor.cast.core.CastManager
import com.sellelor.cast.core.ext.logE
import com.sellelor.cast.ktx.LoadingDialog
import com.sellelor.cast.ktx.lightStatusBar
import com.sellelor.cast.ui.widget.zxing.CaptureHelper
import com.sellelor.cast.ui.widget.zxing.DecodeFormatManager
import com.sellelor.cast.ui.widget.zxing.OnCaptureCallback
import com.sellelor.cast.ui.widget.zxing.ScanView
import com.sellelor.common.base.BaseMvmActivity
import com.cydelix.common.permission.PermissionManager

internal class CastScanActivity : BaseMvmActivity(), OnCaptureCallback {

    companion object {
        private const val TAG = "CastScanActivity"
        fun launch(context: Context) {
            val intent = Intent(context, CastScanActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    private lateinit var mScanView: ScanView
    private lateinit var mSurfaceView: SurfaceView
    private lateinit var mCvInput: CardView
    private lateinit var mTvBack: TextView

    /**
     * Stays null until camera permission is granted, which is why every use goes through a safe
     * call.
     */
    var mCaptureHelper: CaptureHelper? = null

    override fun getLayoutId(): Int = R.layout.activity_cast_scan

    override fun initBefore() {
        lightStatusBar()
    }

    override fun initListener() {
        mTvBack.setOnClickListener {
            finish()
        }
        // Calling finish after the launch removes the scanner from the back stack, so going back
        // from manual entry skips it.
        mCvInput.setOnClickListener {
            CastInputActivity.launch(this)
            finish()
        }
    }

    override fun initView() {
        super.initView()
        mSurfaceView = findViewById(R.id.surface)
        mScanView = findViewById(R.id.scan)
        mCvInput = findViewById(R.id.cv_input)
        mTvBack = findViewById(R.id.tv_back)
        // Permission check and camera setup run 20 ms later on the scan view's queue instead of
        // inline in initView.
        mScanView.postDelayed({
            PermissionManager.checkCameraPermission(this) { result ->
                logE(TAG, "check camera permission -- result:$result")
                // When permission is denied, no helper is created and the preview never starts;
                // the back and input buttons still work.
                if (result) {
                    mCaptureHelper = CaptureHelper(this, mSurfaceView, mScanView, null)
                    // Order matters: onCreate first, then the chained configuration, and
                    // initCamera last so the camera starts with QR-only, single-result settings.
                    mCaptureHelper?.onCreate()
                    mCaptureHelper?.setOnCaptureCallback(this)
                        ?.playBeep(true) // 扫描声音
                        ?.fullScreenScan(true)// 全屏还是拉框扫描
                        ?.decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)// 扫描的条形码类型
                        ?.supportLuminanceInvert(true) // 扫描黑色的二维码
                        ?.continuousScan(false)// 是否是实时扫描，默认不是，发现结果后
                    mCaptureHelper?.initCamera()
                }
            }
        }, 20)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCaptureHelper?.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onPause() {
        super.onPause()
        mCaptureHelper?.onPause()
    }

    /**
     * Returns true after a usable code has been handed to CastActivity and this screen has
     * finished, and false when parseLink yields nothing and the error screen was opened.
     */
    override fun onResultCallback(result: String): Boolean {
        logE(TAG, "scan result -- result:$result")
        val code = CastManager.parseLink(result)
        return if (code.isNullOrEmpty()) {
            CastScanErrorActivity.launch(this)
            false
        } else {
            CastActivity.launch(this, code)
            finish()
            true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onResume() {
        super.onResume()
        mCaptureHelper?.onResume()
    }


    /**
     * The event is always passed on to the default handling as well, whether or not a helper
     * exists.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mCaptureHelper?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

}
