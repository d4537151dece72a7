/*
 * Fans out per-entry data loads for home list entries. get creates and starts one RequestManager,
 * each on its own thread, for every entry. The subclass's request method does the actual fetching.
 * The managers are kept in a list guarded by the object's lock, and release stops all of them.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.data.TodayDataEngine

abstract class HomeMainItemModelBase constructor(dataEngine: TodayDataEngine?) {

    val mDataEngine = dataEngine
    private val requestManagers = ArrayList<RequestManager>()

    abstract fun tag(): String
    abstract fun request(data: HomePageListBean, callBack: IRequestDataCallBack)

    @Synchronized
    fun get(scheduleList: List<HomePageListBean>?) {
        // A null or empty list starts no managers.
        if (scheduleList == null || scheduleList.isEmpty()) {
            return
        }
        for (data in scheduleList) {
            // The entry's taskId becomes the manager's log tag and thread name.
            val manager = RequestManager(data.taskId, mDataEngine, data, object : IRequestManagerListener {
                override fun startRequest(data: HomePageListBean, callBack: IRequestDataCallBack) {
                    request(data, callBack)
                }
            })
            requestManagers.add(manager)
            manager.start()
        }
    }

    @Synchronized
    fun release() {
        if (requestManagers.isEmpty()) {
            return
        }
        // Calling release on a manager that has already released itself only logs, because its
        // handler and thread are already null.
        for (manager in requestManagers) {
            manager.release()
        }
    }
}
