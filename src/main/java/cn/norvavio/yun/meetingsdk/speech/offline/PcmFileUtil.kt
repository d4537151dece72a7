/*
 * Manages on-disk recording sessions, each kept as a subdirectory of a "record" folder under the
 * app's external files dir and holding audio chunk files plus a meta.json serialized with Gson. A
 * session is created with a fresh meta, and readMeta and writeMeta then carry its upload progress.
 * The scanning methods sort each session by its meta flags through getUploadType and by the
 * current account id. curRecordFile, set by callers, marks the live session so that the list,
 * pending-upload and pending-delete scans skip it. Most methods catch and log exceptions, so
 * callers get null, false, -1 or an empty list instead.
 */
package cn.norvavio.yun.meetingsdk.speech.offline

import android.content.Context
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import com.google.gson.Gson
import java.io.File

object PcmFileUtil {

    private const val TAG = "PcmFileUtil"
    private val gson = Gson()

    /**
     * Scans only the top level of dir and returns true at the first regular file whose name ends
     * in .mp3, ignoring case. A missing path, a non-directory, an unlistable directory or any
     * exception gives false.
     */
    private fun containsPcmFiles(dir: File): Boolean {
        try {
            if (!dir.exists() || !dir.isDirectory) {
                return false
            }
            dir.listFiles()?.forEach { file ->
                if (file.isFile && file.name.endsWith(".mp3", true)) {
                    return true
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "containsPcmFiles | exception = ${e.message}")
        }
        return false
    }

    /**
     * Maps meta flags to a stage from 0 to 5, checked in order: 0 when there is no positive
     * shorthandId, 1 when no upload task was created, and 2 while chunks remain (not uploaded, or
     * uploadIndex below chunkCount). After that come 3 until committed, 4 until imported and 5
     * when done. Example: shorthandId 7, task created, uploaded true, uploadIndex 3, chunkCount 3,
     * isCommit true and isImport false give 4.
     */
    private fun getUploadType(meta: MetaInfo): Int {
        return when {
            meta.shorthandId <= 0L -> {
                0
            }
            !meta.createdUploadTask -> {
                1
            }
            meta.uploaded && meta.uploadIndex >= meta.chunkCount -> {
                when {
                    !meta.isCommit -> {
                        3
                    }
                    !meta.isImport -> {
                        4
                    }
                    else -> {
                        5
                    }
                }
            }
            else -> {
                2
            }
        }
    }

    /**
     * Matches by absolute path rather than by File identity, and gives false whenever
     * curRecordFile is null.
     */
    private fun isRecordIngFile(dir: File): Boolean {
        return curRecordFile?.absolutePath == dir.absolutePath
    }

    /**
     * Both ids must be positive and equal, so a meta with userId 0, or a current account id of 0,
     * never matches.
     */
    private fun isSameAccount(fileUserId: Long): Boolean {
        val wpsUserIdLong = MeetingSDKApp.getInstance().wpsUserIdLong
        return fileUserId > 0L &&
            wpsUserIdLong > 0L &&
            wpsUserIdLong == fileUserId
    }

    /**
     * Builds "record" under getExternalFilesDir(null) on every call. The mkdirs result is ignored,
     * so the returned File may not exist, which is why callers still check exists(). The result is
     * null only when an exception is thrown.
     */
    private fun recordRootDir(ctx: Context): File? {
        return try {
            File(ctx.getExternalFilesDir(null), "record").apply { this.mkdirs() }
        } catch (e: Exception) {
            LogUtil.e(TAG, "recordRootDir | exception = ${e.message}")
            return null
        }
    }

    /**
     * The session directory currently being recorded, assigned directly by callers and reset by
     * clearCurRecordFile. The scans compare against it so they leave a live session alone.
     */
    var curRecordFile: File? = null

    fun clearCurRecordFile() {
        LogUtil.d(TAG, "clearCurRecordFile")
        curRecordFile = null
    }

    /**
     * Creates the directory before writing meta.json into it, since writeText needs the parent to
     * exist. The new meta holds only the title and the current account id, and it replaces any
     * meta.json already in a directory of the same title. Returns null if any step throws.
     */
    fun createSessionDir(ctx: Context, title: String): File? {
        return try {
            File(recordRootDir(ctx), title).apply {
                this.mkdirs()
                val metaFile = File(this, "meta.json")
                val userId = MeetingSDKApp.getInstance().wpsUserIdLong
                LogUtil.d(TAG, "createSessionDir | userId = $userId  title=$title")
                val meta = MetaInfo(title = title, userId = userId)
                metaFile.writeText(gson.toJson(meta))
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "createSessionDir | exception = ${e.message}")
            return null
        }
    }

    /**
     * Removes dir and everything under it. A null or missing dir does nothing.
     */
    fun deleteDir(dir: File?) {
        try {
            if (dir != null && dir.exists()) {
                dir.deleteRecursively()
                LogUtil.d(TAG, "Deleted dir: ${dir.name}")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteDir | exception = ${e.message}")
        }
    }

    /**
     * Resolves the session by title under the record root, the same path createSessionDir uses,
     * and deletes it only when it is an existing directory.
     */
    fun deleteSessionDir(ctx: Context, title: String) {
        try {
            val dir = File(recordRootDir(ctx), title)
            if (dir.exists() && dir.isDirectory) {
                dir.deleteRecursively()
                LogUtil.d(TAG, "deleteSessionDir | deleted dir = ${dir.absolutePath}")
            } else {
                LogUtil.d(TAG, "deleteSessionDir | dir not exist = ${dir.absolutePath}")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteSessionDir | exception = ${e.message}")
        }
    }

    /**
     * Each directory is deleted inside its own try, so one failure does not stop the rest. What
     * gets deleted is exactly what getUploadedDirs returns, including entries with missing or
     * unparsable meta.
     */
    fun deleteUploadedDirs(ctx: Context) {
        try {
            val uploadedDirs = getUploadedDirs(ctx)
            uploadedDirs?.forEach { dir ->
                try {
                    dir.deleteRecursively()
                    LogUtil.d(TAG, "Deleted uploaded dir: ${dir.name}")
                } catch (e: Exception) {
                    LogUtil.e(TAG, "deleteUploadedDirs | exception = ${e.message}")
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteUploadedDirs | exception = ${e.message}")
        }
    }

    /**
     * Returns null if the root cannot be resolved or anything throws, and an empty list if the
     * root is missing. Otherwise it returns the matching metas, newest first by time.
     */
    fun getAllRecordFiles(ctx: Context): MutableList<MetaInfo>? {
        try {
            LogUtil.d(TAG, "getAllRecordFiles | cur user id = ${ MeetingSDKApp.getInstance().wpsUserIdLong}")
            val rootDir = recordRootDir(ctx) ?: return null
            if (!rootDir.exists()) {
                return mutableListOf()
            }
            val result = mutableListOf<MetaInfo>()
            // A directory is listed only if it has an .mp3 file, is not curRecordFile, has a
            // readable meta.json, belongs to the current account and is not flagged isNotSave.
            rootDir.listFiles()?.forEach { dir ->
                if (dir.isDirectory) {
                    // 必须包含pcm文件
                    if (!containsPcmFiles(dir)) {
                        return@forEach
                    }

                    // 跳过正在录制的文件
                    if (isRecordIngFile(dir)) {
                        return@forEach
                    }

                    // 必须包含 meta
                    val meta = File(dir, "meta.json")
                    if (!meta.exists()) {
                        return@forEach
                    }
                    val metaInfo = readMeta(dir)
                    if (metaInfo != null) {
                        LogUtil.d(TAG, "getAllRecordFiles | Dir: ${dir.name}  , id:${metaInfo.shorthandId} , userId: ${metaInfo.userId}")
                        if (isSameAccount(metaInfo.userId) && !metaInfo.isNotSave) {
                            result.add(metaInfo)
                        }
                    }
                }
            }
            // Example: times 100, 300 and 200 come out as 300, 200, 100.
            return result.sortedByDescending { it.time }.toMutableList()
        } catch (e: Exception) {
            LogUtil.e(TAG, "getAllRecordFiles | exception = ${e.message}")
        }
        return null
    }

    /**
     * Collects directories of the current account that are not being recorded and whose meta is
     * flagged isNotSave or which hold no .mp3 file. Directories without meta.json, or with
     * unreadable meta, are left out.
     */
    fun getPendingDeleteDirs(ctx: Context): MutableList<File>? {
        try {
            val rootDir = recordRootDir(ctx) ?: return null
            if (!rootDir.exists()) {
                return mutableListOf()
            }
            val result = mutableListOf<File>()

            rootDir.listFiles()?.forEach { dir ->
                try {
                    if (!dir.isDirectory) {
                        return@forEach
                    }

                    // 跳过正在录制的文件
                    if (isRecordIngFile(dir)) {
                        return@forEach
                    }

                    // 必须包含 meta
                    val meta = File(dir, "meta.json")
                    if (!meta.exists()) {
                        return@forEach
                    } else {
                        val metaInfo = readMeta(dir)
                        if (metaInfo != null) {
                            if (isSameAccount(metaInfo.userId) && (metaInfo.isNotSave ||
                                // 不包含pcm文件
                                !containsPcmFiles(dir))
                            ) {
                                result.add(dir)
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "getPendingDeleteDirs | dir exception: ${e.message}")
                }
            }
            return result
        } catch (e: Exception) {
            LogUtil.e(TAG, "getPendingDeleteDirs | exception = ${e.message}")
        }

        return null
    }

    /**
     * Pending upload directories whose meta records a failed upload, in getPendingUploadDirs order.
     */
    fun getUploadFailDirs(ctx: Context): List<File> =
        getPendingUploadDirs(ctx)?.filter { readMeta(it)?.isUploadFail == true } ?: emptyList()

    /**
     * Keeps the directories that isPendingUploadFile accepts. Exceptions for a single directory
     * are swallowed without logging.
     */
    fun getPendingUploadDirs(ctx: Context): MutableList<File>? {
        try {
            val rootDir = recordRootDir(ctx) ?: return null
            if (!rootDir.exists()) {
                return mutableListOf()
            }
            val result = mutableListOf<File>()
            rootDir.listFiles()?.forEach { dir ->
                try {
                    if (isPendingUploadFile(dir)) {
                        LogUtil.d(TAG, "Pending upload dir: ${dir.name}")
                        result.add(dir)
                    } else {
                        LogUtil.d(TAG, "Not pending upload dir: ${dir.name}")
                    }
                } catch (e: Exception) {
                }
            }
            // Sorts by the text after the first '-', compared as strings, so "a-20" and "b-3" sort
            // as "20" before "3". A name with no '-' or with a leading '-' (index 0) sorts on the
            // whole name.
            return result.sortedBy {
                val index = it.name.indexOf('-')
                if (index > 0) it.name.substring(index + 1) else it.name
            }
                .toMutableList()
        } catch (e: Exception) {
            LogUtil.e(TAG, "getPendingUploadDirs | exception = ${e.message}")
        }
        return null
    }

    /**
     * Linear scan that returns the first directory whose meta shorthandId, as a string, equals
     * shorthandId; listFiles order decides which one wins if several match. Unlike the list scans,
     * it neither skips curRecordFile nor checks the account.
     */
    fun getRecordDirById(ctx: Context, shorthandId: String): File? {
        try {
            val rootDir = recordRootDir(ctx)
            if (rootDir != null) {
                if (!rootDir.exists()) {
                    return null
                }
                rootDir.listFiles()?.forEach { dir ->
                    if (dir.isDirectory) {
                        val metaFile = File(dir, "meta.json")
                        if (metaFile.exists()) {
                            val metaInfo = readMeta(dir)
                            if (metaInfo != null && metaInfo.shorthandId.toString() == shorthandId) {
                                LogUtil.d(TAG, "getRecordDirById | found dir for id=$shorthandId" + "  meta=$metaInfo")
                                return dir
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "getRecordDirById | exception = ${e.message}")
        }
        LogUtil.d(TAG, "getRecordDirById | no dir found for id=$shorthandId")

        return null
    }

    /**
     * Same scan as getRecordDirById, but it returns the parsed meta instead of the directory.
     */
    fun getRecordFileById(ctx: Context, shorthandId: String): MetaInfo? {
        try {
            val rootDir = recordRootDir(ctx)
            if (rootDir != null) {
                if (!rootDir.exists()) {
                    return null
                }
                rootDir.listFiles()?.forEach { dir ->
                    if (dir.isDirectory) {
                        val metaFile = File(dir, "meta.json")
                        if (metaFile.exists()) {
                            val metaInfo = readMeta(dir)
                            if (metaInfo != null && metaInfo.shorthandId.toString() == shorthandId) {
                                LogUtil.d(TAG, "getRecordFileById | found file for id=$shorthandId" + "  meta=$metaInfo")
                                return metaInfo
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "getRecordFileById | exception = ${e.message}")
        }
        LogUtil.d(TAG, "getRecordFileById | no file found for id=$shorthandId")

        return null
    }

    /**
     * Collapses upload state into a status code. It gives -1 for a null ctx or no matching meta
     * and 0 when getUploadType is 5. Otherwise it gives -3 if isUploadFail is set and -2 for
     * anything still in progress. Example: a meta at stage 3 with isUploadFail false gives -2.
     */
    fun getRecordFileStateById(ctx: Context?, shorthandId: String): Int {
        if (ctx == null) {
            LogUtil.d(TAG, "getRecordFileStateById | ctx is null return -1")
            return -1
        }
        val recordFile = PcmFileUtil.getRecordFileById(ctx, shorthandId)
        LogUtil.d(TAG, "getRecordFileStateById | shorthandId=$shorthandId" + "  meta=$recordFile")
        if (recordFile != null) {
            val type = getUploadType(recordFile)
            LogUtil.d(TAG, "getRecordFileStateById | shorthandId=$shorthandId" + "  type=$type")
            if (type == 5) {
                return 0
            } else {
                // 上传失败
                if (recordFile.isUploadFail) {
                    return -3
                }
                // 上传中
                return -2
            }
        } else {
            return -1
        }
    }

    /**
     * Looks up an existing session by title without creating it. The result is null when the
     * session is absent, is not a directory, or an error occurs.
     */
    fun getSessionDir(ctx: Context, title: String): File? {
        try {
            val dir = File(recordRootDir(ctx), title)
            if (dir.exists() && dir.isDirectory) {
                return dir
            } else {
                LogUtil.d(TAG, "getSessionDir | dir not exist = ${dir.absolutePath}")
                return null
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "getSessionDir | exception = ${e.message}")
            return null
        }
    }

    /**
     * Gathers directories of the current account whose meta reaches stage 5. It also adds any
     * entry whose meta.json is missing or cannot be parsed, whatever its account.
     */
    fun getUploadedDirs(ctx: Context): MutableList<File>? {
        try {
            val rootDir = recordRootDir(ctx) ?: return null
            if (!rootDir.exists()) {
                return mutableListOf()
            }
            val result = mutableListOf<File>()
            rootDir.listFiles()?.forEach { dir ->
                try {
                    val meta = File(dir, "meta.json")
                    if (meta.exists()) {
                        val metaInfo = readMeta(dir)
                        if (metaInfo != null) {
                            val type = getUploadType(metaInfo)
                            LogUtil.d(TAG, "Uploaded Dir: ${dir.name}, Type: $type, Meta: $metaInfo")
                            if (type == 5 && isSameAccount(metaInfo.userId)) {
                                LogUtil.d(TAG, "Uploaded dir: ${dir.name}")
                                result.add(dir)
                            }
                        } else {
                            // meta 文件解析失败，也删除
                            result.add(dir)
                        }
                    } else {
                        // meta 文件不存在，也删除
                        result.add(dir)
                    }
                } catch (e: Exception) {
                }
            }
            return result
        } catch (e: Exception) {
            LogUtil.e(TAG, "getUploadedDirs | exception = ${e.message}")
        }
        return null
    }

    /**
     * True only while the meta records more chunks than have been sent. For example, chunkCount 5
     * with uploadIndex 3 gives true, and 3 with 3 gives false. A missing dir, or missing or
     * unreadable meta, gives false.
     */
    fun hasUnuploadedChunks(dir: File): Boolean {
        try {
            if (!dir.exists()) {
                return false
            }
            val meta = File(dir, "meta.json")
            if (!meta.exists()) {
                return false
            }
            val metaInfo = readMeta(dir)
            if (metaInfo != null) {
                return metaInfo.chunkCount > metaInfo.uploadIndex
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "hasUnuploadedChunks | exception = ${e.message}")
        }
        return false
    }

    /**
     * Reads the meta of curRecordFile and compares its shorthandId, as a string, with id. No
     * current session, a deleted directory or any exception gives false.
     */
    fun isCurRecordingFile(id: String): Boolean {
        try {
            LogUtil.d(TAG, "isCurRecordingFile | id = $id" + "  curRecordFile=$curRecordFile")
            val curDir = curRecordFile ?: return false
            if (!curDir.exists()) {
                return false
            }
            val meta = readMeta(curDir)
            val curFileId = meta?.shorthandId.toString()
            LogUtil.d(TAG, "isCurRecordingFile | curFileId = $curFileId" + "  inputId=$id")
            return curFileId == id
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Applies the same gates as getAllRecordFiles, plus an upload check. The directory must not be
     * the current recording and must contain an .mp3 file and a readable meta.json.
     */
    fun isPendingUploadFile(dir: File): Boolean {
        if (!dir.isDirectory) {
            LogUtil.d(TAG, "isPendingUploadFile | dir is not directory return false")
            return false
        } else {
            // 跳过正在录制的文件
            if (isRecordIngFile(dir)) {
                LogUtil.d(TAG, "isPendingUploadFile | dir is recording file return false")
                return false
            }
            // 只要包含 pcm 文件
            if (!containsPcmFiles(dir)) {
                LogUtil.d(TAG, "isPendingUploadFile | dir not contains pcm file return false")
                return false
            }
            // 只要包含 meta 文件
            val meta = File(dir, "meta.json")
            if (!meta.exists()) {
                LogUtil.d(TAG, "isPendingUploadFile | dir meta file not exist return false")
                return false
            }
            val metaInfo = readMeta(dir)
            if (metaInfo != null) {
                val type = getUploadType(metaInfo)
                LogUtil.d(TAG, "isPendingUploadFile | Dir: ${dir.name}, Type: $type, Meta: $metaInfo")
                // Pending means below stage 5 of getUploadType, at least one chunk recorded, same
                // account and not isNotSave. So a session still at stage 0 with chunks counts as
                // pending.
                return  type < 5 && metaInfo.chunkCount > 0 && isSameAccount(metaInfo.userId) && !metaInfo.isNotSave
            }  else {
                LogUtil.d(TAG, "isPendingUploadFile | dir meta file parse failed return false")
                return false
            }
        }
    }

    // 读取meta文件
    fun readMeta(dir: File): MetaInfo? {
        // A missing file, an I/O error or malformed JSON is caught and logged and gives null, so
        // callers cannot tell a missing file from bad content.
        try {
            return gson.fromJson(File(dir, "meta.json").readText(), MetaInfo::class.java)
        } catch (e: Exception) {
            LogUtil.e(TAG, "readMeta | exception = ${e.message}")
        }
        return null
    }

   // 写meta文件
    fun writeMeta(dir: File, info: MetaInfo) {
        try {
            // Overwrites the whole meta.json with the serialized info, so callers must pass a
            // complete MetaInfo. Write failures are only logged.
            File(dir, "meta.json").writeText(gson.toJson(info))
        } catch (e: Exception) {
            LogUtil.e(TAG, "writeMeta | exception = ${e.message}")
        }
    }
}
