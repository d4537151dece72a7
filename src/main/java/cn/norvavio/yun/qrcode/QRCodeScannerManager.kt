/*
 * Hands out one lazily created instance, logs the selected scanner type (ZXING by default) on
 * init, and opens QrCodeActivity to scan.
 */
package cn.norvavio.yun.qrcode

import android.app.Activity
import android.content.Context
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * 二维码扫描管理器
 */
class QRCodeScannerManager private constructor() {
    private val tag = "QRCodeScannerManager"
    
    // 当前使用的扫码库类型
    private var scannerType: ScannerType = ScannerType.ZXING
    
    // 单例模式
    companion object {
        @Volatile
        private var instance: QRCodeScannerManager? = null
        
        fun getInstance(): QRCodeScannerManager {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside stops two threads from both building one.
            return instance ?: synchronized(this) {
                instance ?: QRCodeScannerManager().also { instance = it }
            }
        }
    }
    
    // 扫码库类型枚举
    enum class ScannerType {
        WECHAT_QRCODE,
        ZXING
    }
    
    /**
     * 初始化扫码库
     */
    fun initScanner(context: Context) {
        LogUtil.d(tag, "初始化扫码库，当前选择: $scannerType")
    }
    
    /**
     * 开始扫码
     */
    fun startScanActivity(activity: Activity) {
        QrCodeActivity.intent(activity,30004)
    }
}
