/*
 * Persists restorable async task state to shared preferences, keyed by task name. All backups live
 * in one BackupData map, serialized as JSON under a single fixed preferences key, so every write
 * loads the whole map, changes it and saves it back. backupTask and removeTask are synchronized on
 * the companion object, so these read-modify-write cycles do not interleave with each other. A
 * separate in-memory map holds restore data supplied by name.
 */
package app.evderen

import android.text.TextUtils
import app.persistence.GsonHolder
import app.persistence.SpPersistent
import app.persistence.TaskLog
import cn.norvavio.moffice.cloud.asynctaskcenter.AbstractAsyncTask
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
 * 支持异步任务的备份；
 *
 * 使用方式：
 *      1. backupTask(task). 将可恢复的 task 的数据持久化到磁盘.
 *      2. putRestoreData(taskName, restoreData). 将恢复所需的数据存入恢复的 store.
 *      3. removeTask(task). 移除 task 的备份信息.
 */
class EvdeRenHelper {

    companion object BackupCompanion {
        /**
         * This map is in memory only, and its entries are never saved with the backups.
         */
        private val restoreStore: HashMap<String, Task> = HashMap()

        private fun loadBackup(): BackupData {
            var backupData: BackupData? = null
            try {
                // Any failure while reading or parsing is swallowed, which leaves backupData null.
                val json = SpPersistent.getInstance().getString(backupKey(), null)
                backupData = BackupData.fromJson(json)
            } catch (e: Exception) {
            }

            // A missing or unreadable backup becomes an empty map, so callers can add to it
            // directly.
            if (backupData == null) {
                backupData = BackupData()
                backupData.setDatas(HashMap())
            }
            return backupData
        }

        private fun backupKey(): String {
            return "asyncTaskbackupkey_asynctaskdefaultuserid"
        }

        @Synchronized
        private fun saveBackup(backupData: BackupData) {
            val json = backupData.toJsonString()
            SpPersistent.getInstance().putString(backupKey(), json);
        }


        /**
         * 备份一个任务
         * @param task 具体要备份的
         */
        @JvmStatic
        @Synchronized
        fun backupTask(task: AbstractAsyncTask?) {
            if (task != null && task.isRestorable()) {
                val payload = TaskPayload()
                task.restore(payload)
                val jsonText = payload.getPayload()
                // Null or empty payload text returns early and leaves any existing backup
                // untouched.
                if (TextUtils.isEmpty(jsonText)) {
                    return;
                }

                val backupData = loadBackup()
                // Stored JSON that parses but has no datas map, such as {}, yields null here, and
                // the call gives up.
                if (backupData.getDatas() == null) {
                    return
                }
                // A task with the same name replaces its earlier entry. For example, backing up a
                // task named upload stores {"datas":{"upload":"<text>"}}.
                backupData.getDatas()?.put(task.namedTask.name!!, jsonText!!);
                saveBackup(backupData);
            }
        }

        /**
         * 将恢复所需的数据存储到恢复的 store 中；
         */
        @JvmStatic
        fun putRestoreData(taskName: String?, restoreData: Task?) {
            // Empty names and null data are ignored, and a repeated name overwrites the earlier
            // data.
            if (!TextUtils.isEmpty(taskName) && restoreData != null) {
                restoreStore.put(taskName!!, restoreData)
            }
        }

        /*
         * 移除任务的备份信息;
         * 此处的 taskname 就是生成任务的 taskname;
         */
        @Synchronized
        fun removeTask(task: AbstractAsyncTask) {
            val backupData = loadBackup()
            if (backupData.getDatas() == null) {
                return
            }

            // An empty map needs no rewrite, so the method returns without saving.
            if (backupData.getDatas()?.isEmpty() == false) {
                backupData.getDatas()?.let {
                    val iterator = it.entries.iterator()
                    if (iterator != null) {
                        while (iterator.hasNext()){
                            val entry = iterator.next()
                            // Every entry whose key matches the name is removed, and the map is
                            // saved even when nothing matched.
                            if (TextUtils.equals(entry.key, task.namedTask.name)) {
                                iterator.remove()
                                TaskLog.logDefault("[EvdeRenHelper] remove store task " + entry.key )
                            }
                        }
                        saveBackup(backupData)
                    }
                }
            }
        }
    }

    class BackupData {
        @Expose
        @SerializedName("datas")
        private var datas: MutableMap<String, String>? = null;

        companion object {
            /**
             * Returns null for null input or when Gson fails to parse.
             */
            fun fromJson(json: String?): BackupData? {
                var backupData: BackupData? = null
                try {
                    json?.let {
                        backupData = GsonHolder.getOrCreateExposeGson()?.fromJson(it, BackupData::class.java)
                    }
                } catch (e: Exception) {
                }
                return backupData
            }

        }

        fun getDatas(): MutableMap<String, String>? = datas
        fun setDatas(datas: MutableMap<String, String>?) {
            this.datas = datas;
        }

        /**
         * Returns null if serialization throws.
         */
        fun toJsonString(): String? {
            var json: String? = null
            try {
                json = GsonHolder.getOrCreateExposeGson()?.toJson(this)
            } catch (e: Exception) {
            }
            return json
        }
    }
}
