/*
 * Initializes the meeting SDK and its supporting libraries when this provider is created, using
 * the Application as context. onCreate reads the context once and hands it to init. init sets up
 * the context holders, log config, domain, file and base libraries, registers lifecycle callbacks
 * and binds the document, messenger and interaction proxies. getLogPath builds the log directory
 * passed in that log config and also stores it in AppUtil.QS_LOG_PATH. Any Exception during setup
 * makes onCreate return false.
 */
package com.dalralia.sdk.cydelix.plugin

import android.app.Application
import android.content.Context
import android.util.Log

import cn.norvavio.yun.meetingbase.plugin.PluginBaseProvider
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.baselib.BaselibManager
import com.sellelor.common.baselib.util.BaseContextHolder
import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.provider.ContextProvider
import com.sellelor.common.utils.file.FileManager
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.proxy.DocumentProxy
import com.sellelor.onemeeting.proxy.InteractionProxy
import com.sellelor.onemeeting.proxy.MessengerProxy
import com.cydelix.TangSdkApp

import java.io.File

class PluginProvider : PluginBaseProvider() {

    companion object {
        private const val TAG = "PluginProvider"
    }

    /**
     * Creates meeting_dir/sdk_log/qs under the app's external files dir, or under the cache dir
     * when that is null, and returns its absolute path. On any Exception it returns an empty
     * string, and QS_LOG_PATH is left unchanged.
     */
    private fun getLogPath(context: Context): String {
        return try {
            val upFile = context.applicationContext.getExternalFilesDir(null)
                ?: context.applicationContext.cacheDir
            val meetingDirFile = File(upFile, "meeting_dir")
            if (!meetingDirFile.exists()) {
                meetingDirFile.mkdirs()
            }
            val dirFile = File(meetingDirFile, "sdk_log")
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val qsDirFile = File(dirFile, "qs")
            if (!qsDirFile.exists()) {
                qsDirFile.mkdirs()
            }
            val defaultPath = qsDirFile.absolutePath
            Log.d(TAG, "initLog | Def log path = $defaultPath")
            AppUtil.QS_LOG_PATH = defaultPath
            defaultPath
        } catch (e: Exception) {
            Log.d(TAG, "initLog | getLogPath is null path = null")
            ""
        }
    }

    /**
     * Does nothing unless given an Application. BaseContextHolder receives the context first, the
     * log config reaches TangSdkApp before TangSdkApp.init, and the messenger and interaction
     * proxies are installed after it.
     */
    private fun init(context: Context) {
        if (context is Application) {
            BaseContextHolder.initContext(context)
            // The two limits work out to 100 * 1024 * 1024 = 104,857,600 and 10 * 1024 * 1024 =
            // 10,485,760.
            TangSdkApp.setLogConfig(
                getLogPath(context),
                100 * 1024 * 1024,  //持久日志最大容量
                10 * 1024 * 1024,  //临时日志最大容量
                null
            )
            Domain.init(context)
            FileManager.init(context)
            BaselibManager.init(context)
            ContextProvider.attachContext(context)
            TangSdkApp.init(context)
            context.registerActivityLifecycleCallbacks(AppStateCallback())
            SDKProxyManager.init(context).bindDocumentProxy(DocumentProxy())

            //步骤2：设置自定义消息回调
            //Step 2: set interaction message callback
            TangSdkApp.setCustomMessenger(MessengerProxy(context))

            //步骤3：初始化startShare/startMedia/鉴权/雷达信息检测等业务交互方法回调代理
            //Step 3: init method proxy for startShare/startMedia/auth/NetworkDiagnosisInfo
            TangSdkApp.initInteraction(InteractionProxy(context))
        }
    }

    override fun onCreate(): Boolean {
        Log.d(TAG, "create()")
        try {
            // getContext() is read once into a local so the type check and the init call see the
            // same value. A non-Application context skips setup but still returns true.
            val context = context
            if (context is Application) {
                Log.d(TAG, "==TC== start init")
                init(context)
                Log.d(TAG, "==TC== end init")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, e.localizedMessage)
            return false
        }
        return true
    }
}
