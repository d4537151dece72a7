/*
 * Receives the background service's binder, watches it for death, and gives the service the queue
 * manager as its callback and the pending call to join. On disconnect it only clears the manager's
 * binder reference.
 */
package callqueue

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.callqueue.service.CallBackgroundService.LocalBinder

class CallServiceConnection(private val queueManager: CallQueueManager) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
        try {
            LogUtil.i("CallQueueManager", "onServiceConnected()")
            // Linked before the type check, so every connected binder is watched; linkToDeath
            // throws RemoteException if the binder is already dead.
            iBinder.linkToDeath(queueManager.deathRecipient, 0)
            if (iBinder is LocalBinder) {
                queueManager.callService = iBinder
                queueManager.callService?.mService?.callBack = queueManager
                queueManager.pendingParams?.let { callParams ->
                    if (callParams.accessCode != null) {
                        iBinder.mService
                            .startJoinMeeting(callParams)
                    }
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            LogUtil.e("CallQueueManager", Log.getStackTraceString(e))
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        LogUtil.e("CallQueueManager", "onServiceDisconnected() name " + name.shortClassName)
        queueManager.clearCallService()
    }
}
