/*
 * Stores a scene code ("0", "1" or "2") in two places, SharedPreferences and a text file under the
 * app's external files directory, and reads it back with the preference taking priority.
 * cacheMeetingRoomScene writes both copies. getCacheScene falls back to the file when the
 * preference is empty and copies that value back into preferences. The description and cast-only
 * check are both built on getCacheScene. One shared instance is created by the nested object and
 * returned through the companion's getInstance.
 */
package cn.norvavio.yun.meeting.common.debug.config

import android.text.TextUtils
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CloseUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * @description 会议室场景配置管理类
 * 该类用于管理会议室的场景配置，通过 SharedPreferences 及文件缓存场景设置
 */
class MeetingRoomSceneConfigManager {

    companion object {
        const val TAG = "MeetingSceneConfigManager"

        /**
         * SharedPreferences 中存储会议室场景配置的 key
         */
        const val SP_MEETING_ROOM_SCENE_CONFIG = "sp_meeting_room_scene_config"

        /**
         * 会议室模式场景值
         */
        const val SCENE_MEETING_ROOM = "0"

        /**
         * 办公室模式场景值
         */
        const val SCENE_OFFICE = "1"

        /**
         * 仅投屏模式场景值
         */
        const val SCENE_CAST_ONLY = "2"

        /**
         * 获取 MeetingRoomSceneConfigManager 的单例实例
         *
         * @return MeetingRoomSceneConfigManager 的单例实例
         */
        @JvmStatic
        fun getInstance(): MeetingRoomSceneConfigManager {
            // Returns the instance held by the nested object, which is built when that object is
            // first used.
            return MeetingSceneConfigManager.getInstance()
        }
    }

    object MeetingSceneConfigManager {
        private val instance = MeetingRoomSceneConfigManager()

        fun getInstance(): MeetingRoomSceneConfigManager {
            return instance
        }
    }

    /**
     * 获取场景配置文件路径
     */
    private fun getSceneCacheFilePath(): String {
        // The file lives in the app's external files directory, so uninstalling the app removes it
        // along with the preferences.
        return "${AppUtil.getApp().getExternalFilesDir(null)}${File.separator}MeetingScene.txt"
    }

    /**
     * 从文件中读取场景
     */
    private fun getSceneFromFile(): String? {
        val sceneFile = File(getSceneCacheFilePath())
        var scene: String? = null
        if (sceneFile.exists()) {
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(sceneFile)
                // The buffer is sized to the file length and decoded with the platform default
                // charset; on an IOException the scene stays null.
                val available = sceneFile.length().toInt()
                val buff = ByteArray(available)
                fis.read(buff)
                scene = String(buff)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                CloseUtils.closeIO(fis)
            }
        }
        return scene
    }

    /**
     * 将场景写入到文件中缓存
     */
    private fun writeSceneFile(scene: String) {
        // An empty scene is not written, so the file keeps whatever scene it held before.
        if (TextUtils.isEmpty(scene)) {
            return
        }
        val sceneFile = File(getSceneCacheFilePath())
        // A failure to create the file is only printed; the stream below still opens the file and
        // replaces its contents.
        if (!sceneFile.exists()) {
            try {
                sceneFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(sceneFile)
            fileOutputStream.write(scene.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            CloseUtils.closeIO(fileOutputStream)
        }

    }

    /**
     * 缓存会议室场景配置
     *
     * @param scene 会议室场景，使用 SCENE_MEETING_ROOM、SCENE_OFFICE、SCENE_CAST_ONLY 中的值
     */
    fun cacheMeetingRoomScene(scene: String) {
        LogUtil.d(TAG, "cacheMeetingRoomScene | 缓存会议室场景scene=$scene")
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), SP_MEETING_ROOM_SCENE_CONFIG, scene)
        // The preference is written first and even for an empty scene, while the file copy is
        // skipped in that case.
        writeSceneFile(scene)
    }

    /**
     * 获取缓存的会议室场景配置
     *
     * @return 缓存的会议室场景配置
     */
    fun getCacheScene(): String? {
        var scene = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), SP_MEETING_ROOM_SCENE_CONFIG)
        // The check covers both null and "", so either one sends the read to the file copy.
        if (TextUtils.isEmpty(scene)) {
            scene = getSceneFromFile()
            if (null != scene) {
                // Copying the file value into preferences means later calls are served without
                // touching the file.
                SharedPrefsUtils.setStringPreference(AppUtil.getApp(), SP_MEETING_ROOM_SCENE_CONFIG, scene)
            }
        }
        LogUtil.d(TAG, "getCacheScene | 缓存配置scene=$scene")
        return scene
    }

    fun getMeetingRoomSceneDesc(): String {
        val scene = getCacheScene()
        // Traced: "2" gives 仅投屏模式, while null or an unlisted code such as "5" gives the unknown
        // text carrying that value.
        return when (scene) {
            SCENE_MEETING_ROOM -> {
                "会议室模式"
            }
            SCENE_OFFICE -> {
                "办公室模式"
            }
            SCENE_CAST_ONLY -> {
                "仅投屏模式"
            }
            else -> {
                "未知模式，scene=$scene"
            }
        }
    }

    /**
     * True only when the cached code equals "2"; a null cache gives false.
     */
    fun isOnlyCastScene() = getCacheScene() == SCENE_CAST_ONLY
}
