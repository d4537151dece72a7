/*
 * Reads a work list stored as JSON under a key in SpPersistent and parses it with the shared Gson,
 * holding a lock on the class while reading.
 */
package app.work

import app.persistence.GsonHolder
import app.persistence.SpPersistent
import app.persistence.TaskLog

class WorkListCache {

    companion object {

        fun loadWorkList(tag: String): ArrayList<WorkerData>? {
            synchronized(WorkListCache::class.java) {
                try {
                    val workList = SpPersistent.getInstance().getString(tag, null)
                    // A missing key, a null Gson or a parse error all give null, and parse
                    // failures are logged.
                    if (workList != null) {
                        val gson = GsonHolder.getGson()
                        val data: WorkList? = gson?.fromJson(workList, WorkList::class.java)
                        return data?.works
                    }
                } catch (e: Exception) {
                    TaskLog.log("loadWorkDatas failed ${e.message}")
                    return null
                }
            }
            return null
        }
    }
}
