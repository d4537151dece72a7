/*
 * Keeps per-user beauty settings as JSON files in a folder named after the meeting user id, and
 * loads the bundled beauty config from assets once. Each reader builds its file from the user
 * folder plus a BeautyStatusEnum path, seeds a missing file through the matching writer, then
 * parses it with Gson. The writers share one generic serializing helper, and further helpers sort
 * media files by extension and look up generated string resources.
 */
package com.cydelix.beauty.bean

import android.content.Context
import com.sellelor.common.utils.file.FileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.service.BeautyService
import com.cydelix.service.ConfigService
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset

object BeautyConfig {
    /**
     * MIME filter for picking background media; its video types match the extensions that getType
     * and isValidFile accept.
     */
    const val MEDIA_TYPE = "image/*,video/mp4,video/mov,video/avi"

    /**
     * Filled by the first getData call and reused afterwards.
     */
    private lateinit var data: BeautyData

    /**
     * Falls back to user id 0 when there is no meeting request, so user 42 gets .../Beauty/42; the
     * folder is created on every call.
     */
    private fun getBeautyUserPath(): String {
        val userId = ConfigService.getMeetingReq()?.userId ?: 0
        val folderPath = "${FileManager.getAppDir()?.absolutePath}/Beauty/${userId}"
        File(folderPath).mkdirs()
        return folderPath
    }

    /**
     * The path must start with a slash, as every BeautyStatusEnum path does, because it is
     * appended directly to the user folder.
     */
    private inline fun <reified T> writeStatus(path: String, status: T) {
        val target = File(getBeautyUserPath() + path)
        val data = Gson().toJson(status)
        FileManager.writeFile(target.absolutePath, data, Charset.defaultCharset().name(), true)
    }

    /**
     * Type BACKGROUND with title blur builds gnet_beauty_background_blur; getIdentifier yields 0
     * when no such string exists, and that becomes null.
     */
    fun getBeautyString(context: Context, type: BeautyStatusEnum, title: String): String? {
        val resId = context.resources.getIdentifier(
            "gnet_beauty_${type.str}_$title",
            "string",
            BeautyViewModel.context.packageName
        )
        return if (resId != 0) BeautyViewModel.getString(resId) else null
    }

    fun getData(): BeautyData {
        // Loaded lazily from the bundled asset and cached
        if (!::data.isInitialized) {
            InputStreamReader(TangSdkApp.appContext.assets.open("beauty/ai_config.json"), Charset.defaultCharset()).use { inputReader ->
                data = Gson().fromJson(inputReader, object : TypeToken<BeautyData>() {}.type)
            }
        }
        return data
    }

    /**
     * The match ignores case, so clip.MOV maps to MP4; every other path, even an unsupported one,
     * is treated as an image.
     */
    fun getType(path: String): Int {
        return if (path.endsWith(".mp4", true) || path.endsWith(".mov", true) || path.endsWith(".avi", true)) {
            BeautyService.Type.MP4.type
        } else {
            BeautyService.Type.IMAGE.type
        }
    }

    fun getUserCustomPath(): String {
        val path = getBeautyUserPath() + "/custom"
        File(path).mkdirs()
        return path
    }

    /**
     * Checks only the suffix, ignoring case, for three video and three image extensions; file
     * contents are not inspected.
     */
    fun isValidFile(path: String): Boolean {
        return (path.endsWith(".mp4", true) || path.endsWith(".mov", true) || path.endsWith(".avi", true) || path.endsWith(
            ".png",
            true
        ) || path.endsWith(".jpg", true) || path.endsWith(".jpeg", true))
    }

    fun readBackgroundStatus(): BeautyBackgroundStatus {
        val target = File(getBeautyUserPath() + BeautyStatusEnum.BACKGROUND.path)
        // On first read the file is seeded with the green color and null or zero fields, so the
        // parse below has JSON to read.
        if (!target.exists()) {
            target.createNewFile()
            writeBackgroundStatus(
                BeautyBackgroundStatus(
                    null,
                    false,
                    BeautyColorEnum.COLOR_GREEN.type,
                    null,
                    0
                )
            )
        }
        return Gson().fromJson(
            FileManager.readFile(target.absolutePath, Charset.defaultCharset().name()), object : TypeToken<BeautyBackgroundStatus>() {}.type
        )
    }

    fun readBeautifyStatus(): BeautyBeautifyStatus {
        val target = File(getBeautyUserPath() + BeautyStatusEnum.BEAUTIFY.path)
        if (!target.exists()) {
            target.createNewFile()
            // Seed a new status file with the configured default values
            val initStatus = BeautyBeautifyStatus(null, 0f, 0f, 0f, 0f, ArrayList())
            // Ids other than skin, light, eye and face are ignored and keep 0.
            getData().beauty.beautyList.forEach { beauty ->
                when (beauty.id) {
                    "skin" -> initStatus.skin = beauty.default.toFloat()
                    "light" -> initStatus.light = beauty.default.toFloat()
                    "eye" -> initStatus.eye = beauty.default.toFloat()
                    "face" -> initStatus.face = beauty.default.toFloat()
                }
            }
            writeBeautifyStatus(initStatus)
        }
        // A read error, empty content, a parse failure or a null result gives all-zero values
        // here; the other readers let parse errors propagate.
        return try {
            val contentStr = FileManager.readFile(target.absolutePath, Charset.defaultCharset().name())
            if (!contentStr.isNullOrEmpty()) {
                Gson().fromJson(contentStr, object : TypeToken<BeautyBeautifyStatus>() {}.type) ?: BeautyBeautifyStatus(null, 0f, 0f, 0f, 0f, ArrayList())
            } else {
                BeautyBeautifyStatus(null, 0f, 0f, 0f, 0f, ArrayList())
            }
        } catch (e: Exception) {
            BeautyBeautifyStatus(null, 0f, 0f, 0f, 0f, ArrayList())
        }
    }

    /**
     * Declared for Java callers, since read and parse errors propagate; a new file defaults to
     * front mirroring on.
     */
    @Throws(Exception::class)
    fun readCommonStatus(): BeautyCommonStatus {
        val target = File(getBeautyUserPath() + BeautyStatusEnum.COMMON.path)
        if (!target.exists()) {
            target.createNewFile()
            writeCommonStatus(BeautyCommonStatus(true))
        }
        return Gson().fromJson(
            FileManager.readFile(target.absolutePath, Charset.defaultCharset().name()),
            object : TypeToken<BeautyCommonStatus>() {}.type
        )
    }

    fun readEffectStatus(): BeautyEffectStatus {
        val target = File(getBeautyUserPath() + BeautyStatusEnum.EFFECT.path)
        if (!target.exists()) {
            target.createNewFile()
            // A new file stores an effect status whose only field is null.
            writeEffectStatus(BeautyEffectStatus(null))
        }
        return Gson().fromJson(
            FileManager.readFile(target.absolutePath, Charset.defaultCharset().name()), object : TypeToken<BeautyEffectStatus>() {}.type
        )
    }

    fun writeBackgroundStatus(status: BeautyBackgroundStatus) {
        writeStatus(BeautyStatusEnum.BACKGROUND.path, status)
    }

    fun writeBeautifyStatus(status: BeautyBeautifyStatus) {
        writeStatus(BeautyStatusEnum.BEAUTIFY.path, status)
    }

    fun writeCommonStatus(status: BeautyCommonStatus) {
        writeStatus(BeautyStatusEnum.COMMON.path, status)
    }

    fun writeEffectStatus(status: BeautyEffectStatus) {
        writeStatus(BeautyStatusEnum.EFFECT.path, status)
    }

    /**
     * str forms the middle of resource names in getBeautyString; path is the file name appended to
     * the user folder.
     */
    enum class BeautyStatusEnum(val str: String, val path: String) {
        COMMON("", "/common.json"),
        BACKGROUND("background", "/background.json"),
        DECOR("decor", "/decor.json"),
        BEAUTIFY("beautify", "/beautify.json"),
        EFFECT("effect", "/effect.json");
    }
}
