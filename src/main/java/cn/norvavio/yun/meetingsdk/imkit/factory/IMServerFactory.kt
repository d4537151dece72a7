/*
 * Builds the chat IM server's binder stub by handing the broadcast interface and the application
 * to a new INtpIMServerImpDelegate. That delegate is returned as an IChatIMServer.Stub. JvmStatic
 * lets Java callers invoke createServer directly on IMServerFactory.
 */
package cn.norvavio.yun.meetingsdk.imkit.factory

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import cn.imkit.imp.delegate.INtpIMServerImpDelegate
import cn.norvavio.yun.meetingsdk.aidl.IChatIMServer
import cn.norvavio.yun.meetingsdk.imkit.iinterface.IMBroadCastInterface

object IMServerFactory {

    @JvmStatic
    fun createServer(
        imBroadCastInterface: IMBroadCastInterface, application: Application,
        lifecycleOwner: LifecycleOwner
    ): IChatIMServer.Stub {
        return INtpIMServerImpDelegate(imBroadCastInterface, application)
    }

}
