/*
 * When the bound service's binder dies, detaches this recipient and clears the manager's binder
 * reference; does nothing once that reference is already null.
 */
package callqueue

import android.os.IBinder
import cn.norvavio.yun.meetingbase.util.LogUtil

class CallDeathRecipient(
    private val queueManager: CallQueueManager
) : IBinder.DeathRecipient {

    override fun binderDied() {
        LogUtil.e("CallQueueManager", "mDeathRecipient binderDied()")
        if (queueManager.callService == null) {
            return
        }
        queueManager.callService?.unlinkToDeath(this, 0)
        queueManager.clearCallService()
    }
}
