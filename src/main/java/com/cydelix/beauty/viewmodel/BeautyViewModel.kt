/*
 * Builds the virtual-background and keying-colour lists shown by the beauty panel and applies each
 * selection to the shared BeautyService. Every choice is saved through
 * BeautyConfig.writeBackgroundStatus and published with postValue. The lists are kept as mutable
 * fields and the same instances are posted each time, so observers receive objects that later
 * calls change in place. fetchBackground and fetchColor must run before the select, delete, edit
 * and open methods, because those methods read or index the lists they fill. The view model
 * registers for service callbacks in init and unregisters in onCleared.
 */
package com.cydelix.beauty.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyBackgroundStatus
import com.cydelix.beauty.bean.BeautyBackgroundUIData
import com.cydelix.beauty.bean.BeautyColorEnum
import com.cydelix.beauty.bean.BeautyColorSelect
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.util.IOUtil
import com.sellelor.log.utils.FileUtils as FileUtil
import com.cydelix.components.QsToast
import com.cydelix.service.BeautyService
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginDownloadState
import com.cydelix.service.PluginService
import com.cydelix.service.PluginType
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 美颜逻辑类
 * */
class BeautyViewModel : BaseViewModel(), BeautyService.BeautyServiceCallBack,
    PluginService.PluginServiceCallBack {

    // 从 ServiceManager 取服务，不存在时创建并登记
    private val beautyService: BeautyService by lazy {
        // Looks up the service in ServiceManager.serviceMap and creates it through its no-argument
        // constructor only if it is absent, so every view model that reaches this code shares one
        // instance.
        val manager = ServiceManager
        if (manager.serviceMap[BeautyService::class.java] == null) {
            manager.serviceMap[BeautyService::class.java] = BeautyService::class.java.newInstance()
        }
        manager.serviceMap[BeautyService::class.java] as BeautyService
    }

    private val pluginService: PluginService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[PluginService::class.java] == null) {
            manager.serviceMap[PluginService::class.java] = PluginService::class.java.newInstance()
        }
        manager.serviceMap[PluginService::class.java] as PluginService
    }

    companion object {
        private const val TAG = "BeautyViewModel"

        /**
         * Resolves the text against the application context, so it works without an Activity.
         */
        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }

        val context: Context get() = TangSdkApp.getAppContext()
    }

    /**
     * Becomes true only when the plugin is reported lost while no download is running; during a
     * download a toast is shown instead.
     */
    val pluginLostLiveData = MutableLiveData(false)

    //插件下载状态
    val pluginDownloadLiveData: MutableLiveData<PluginDownloadState> = MutableLiveData()

    //抠绿是否打开
    val colorEnableLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    //抠绿提示 控制 前3次开启 抠绿 会弹出提示
    val colorTipLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    //抠绿
    private val colorList = mutableListOf<BeautyColorSelect>()
    /**
     * Fed only by fetchColor, openColor and selectColor, which all post the colorList field
     * itself.
     */
    val colorListLiveData: MutableLiveData<List<BeautyColorSelect>> by lazy {
        MutableLiveData()
    }

    //虚拟背景
    private val backgroundList = mutableListOf<BeautyBackgroundUIData>()
    val backgroundListLiveData: MutableLiveData<List<BeautyBackgroundUIData>> by lazy {
        MutableLiveData()
    }
    /**
     * This is the service's own status object, so changes made here are also what beautyService
     * sees, and writeBackgroundStatus saves them.
     */
    private val backgroundStatus: BeautyBackgroundStatus by lazy {
        beautyService.backgroundStatus
    }

    val handleBeautyEvent = DefaultEventLiveData<Boolean>()
    /**
     * Holds the pending coroutine that turns the crown sticker off again, so a later call can
     * cancel it and restart the timer.
     */
    private var cancelCrownStickerJob: Job? = null

    /**
     * Registration must be undone in onCleared. A download already in progress is shown as LOADING
     * from the start.
     */
    init {
        beautyService.addBeautyServiceCallbackList(this)
        pluginService.addPluginServiceCallbackList(this)
        if (beautyService.isBeautyDownloading()) {
            pluginDownloadLiveData.postValue(PluginDownloadState.LOADING)
        }
    }

    /**
     * Picks the selected background's type. If no item is selected the type is null, and null
     * differs from both 0 and 4, so this returns true. Selecting "none" (0) or blur (4) gives
     * false.
     */
    private fun isSupportGreenBackgroundConfig(): Boolean {
        return backgroundList.find { it.isSelected }?.type.run {
            this != 0 && this != 4
        }
    }

    /**
     * Uses a cover named after the video, e.g. custom_42.mp4 gives video_cover_custom_42.png. An
     * existing cover returns true without checking the type. Otherwise an empty cover file is
     * created first, and the finally block deletes it if nothing was written: no frame, an
     * unreadable source, or a failed save. A non-MP4 file returns false and no cover is created.
     */
    private fun isVideoAndCreateCover(file: File): Boolean {
        val coverFile = File(
            BeautyConfig.getUserCustomPath(), "video_cover_${file.nameWithoutExtension}.png"
        )
        if (coverFile.exists()) {
            return true
        }
        if (file.exists() && BeautyConfig.getType(file.absolutePath) == BeautyService.Type.MP4.type) {
            coverFile.createNewFile()
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(file.absolutePath)
                val bitmap: Bitmap = retriever.frameAtTime ?: return false
                return saveVideoCoverToDir(coverFile, bitmap)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } finally {
                retriever.release()
                if (coverFile.length() == 0L) coverFile.delete()
            }
        }
        return false
    }

    /**
     * PNG is lossless, so the quality value 80 has no effect. The bitmap is recycled in finally
     * even on success, so callers must not use it after this call.
     */
    private fun saveVideoCoverToDir(coverFile: File, bm: Bitmap): Boolean {
        return try {
            val stream = FileOutputStream(coverFile)
            bm.compress(Bitmap.CompressFormat.PNG, 80, stream)
            stream.flush()
            stream.close()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            if (!bm.isRecycled) {
                bm.recycle()
                System.gc()
            }
        }
    }

    fun checkBeautyEnable(): Boolean {
        return beautyService.checkBeautyEnable()
    }

    /**
     * 美颜不可用判断，同时判断插件是否可用
     * */
    fun checkPluginAvailable(): Boolean {
        // apply returns the service's answer unchanged and, on false, also runs
        // onBeautyPluginLost, which shows a toast or raises pluginLostLiveData.
        return beautyService.checkAvailable().apply {
            if (this.not()) {
                onBeautyPluginLost()
            }
        }
    }

    fun checkVirtualBgEnable(): Boolean {
        return beautyService.checkVirtualBgEnable()
    }

    /**
     * The service is told to disable keying only while an image or video background is selected.
     * The UI flags and the saved enableGreen flag are reset in every case.
     */
    fun closeColor() {
        if (isSupportGreenBackgroundConfig()) {
            beautyService.enableGreenBackground(false)
        }
        colorEnableLiveData.postValue(false)
        colorTipLiveData.postValue(false)
        backgroundStatus.enableGreen = false
        BeautyConfig.writeBackgroundStatus(backgroundStatus)
    }

    /**
     * Only custom items can be deleted. The item leaves the list first; if it was selected, entry
     * 0 (the "none" entry added first by fetchBackground) is selected. The deleted file's path is
     * passed as lastPath because no remaining item is selected, and selectVirtualBG then uses that
     * path to turn off the virtual background. Custom titles are renumbered from 1, e.g. custom 1,
     * 2, 3 with 2 deleted become 1, 2. The files are removed only after that.
     */
    fun deleteVirtualBG(item: BeautyBackgroundUIData) {
        if (item.isCustom) {
            backgroundList.remove(item)
            if (item.isSelected) {
                selectVirtualBG(backgroundList[0], item.file?.absolutePath ?: "")
            }
            var index = 0
            backgroundList.forEach {
                it.isEdit = false
                if (it.type == 2 && it.isCustom) {
                    it.title = context.getString(
                        R.string.gnet_beauty_background_custom_bg, (++index).toString()
                    )
                }
            }
            try {
                item.getCoverFile()?.delete()
                item.file?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.i(TAG, e.message)
            }
            backgroundListLiveData.postValue(backgroundList)
        }
    }

    /**
     * Edit mode is matched by id, so at most one custom item, or every item sharing its id, is in
     * edit mode. Passing false clears edit mode everywhere.
     */
    fun editVirtualBG(item: BeautyBackgroundUIData, isEdit: Boolean) {
        if (item.isCustom) {
            if (isEdit) {
                backgroundList.forEach {
                    it.isEdit = item.id == it.id
                }
            } else {
                backgroundList.forEach {
                    it.isEdit = false
                }
            }

            backgroundListLiveData.postValue(backgroundList)
        }
    }

    /**
     * Order matters: the "none" entry (type 0) comes first. Each config group adds either blur
     * entries (type 4) for the "blur" group, or a header (type 1) followed by its entries (type
     * 2). Then come the custom header, the custom files, and a final type 3 entry. insertVirtualBG
     * depends on that last entry staying last.
     */
    fun fetchBackground() {
        backgroundList.clear()
        backgroundList.add(
            BeautyBackgroundUIData(0)
        )
        BeautyConfig.getData().virtual_bg.forEach {
            if (it.id == "blur") {
                it.list.forEach { conf ->
                    backgroundList.add(
                        BeautyBackgroundUIData(
                            4,
                            conf.id,
                            BeautyConfig.getBeautyString(
                                context,
                                BeautyConfig.BeautyStatusEnum.BACKGROUND,
                                conf.id
                            ),
                            "file:///android_asset/beauty/cover/${conf.cover}"
                        )
                    )
                }
            } else {
                backgroundList.add(
                    BeautyBackgroundUIData(
                        1,
                        title = BeautyConfig.getBeautyString(
                            context,
                            BeautyConfig.BeautyStatusEnum.BACKGROUND,
                            it.id
                        )
                    )
                )
                it.list.forEach { conf ->
                    backgroundList.add(
                        BeautyBackgroundUIData(
                            2,
                            conf.id,
                            BeautyConfig.getBeautyString(
                                context,
                                BeautyConfig.BeautyStatusEnum.BACKGROUND,
                                conf.id
                            ),
                            "file:///android_asset/beauty/cover/${conf.cover}",
                            platformId = conf.platformId
                        )
                    )
                }
            }
        }

        backgroundList.add(
            BeautyBackgroundUIData(
                1,
                title = getString(R.string.gnet_beauty_background_custom)
            )
        )

        // Only files named custom_… count. Sorting by name keeps insertion order while the
        // timestamps in the names have the same number of digits. A missing directory gives null
        // and adds no custom items.
        File(BeautyConfig.getUserCustomPath()).listFiles()?.apply {
            var index = 0
            this.filter { it.name.startsWith("custom_") }.sortedBy { it.name }.forEach {
                backgroundList.add(
                    BeautyBackgroundUIData(
                        2,
                        it.name,
                        context.getString(
                            R.string.gnet_beauty_background_custom_bg, (++index).toString()
                        ),
                        file = it,
                        isCustom = true
                    )
                )
            }
        }

        backgroundList.add(
            BeautyBackgroundUIData(3)
        )

        // A null or empty saved id selects the "none" entry. A saved id that no longer matches any
        // item leaves nothing selected.
        if (backgroundStatus.selectedId.isNullOrEmpty()) {
            backgroundList.forEach {
                it.isSelected = it.type == 0
            }
        } else {
            backgroundList.forEach {
                it.isSelected = it.id == backgroundStatus.selectedId
            }
        }

        backgroundListLiveData.postValue(backgroundList)
    }

    /**
     * Green (1) and blue (2) are always offered. A saved picked colour adds a type 0 entry and
     * takes the selection; otherwise the saved greenScreenType decides. If neither applies, no
     * colour is selected.
     */
    fun fetchColor() {
        colorList.clear()
        colorList.add(
            BeautyColorSelect(
                1,
                BeautyColorEnum.COLOR_GREEN.showColor,
                BeautyColorEnum.COLOR_GREEN.platformColor
            )
        )
        colorList.add(
            BeautyColorSelect(
                2,
                BeautyColorEnum.COLOR_BLUE.showColor,
                BeautyColorEnum.COLOR_BLUE.platformColor
            )
        )

        // 有自定义抠图色则优先显示
        if (!backgroundStatus.pickColor.isNullOrEmpty()) {
            // The saved picked colour is a string parsed with toInt for both the shown colour and
            // the colour passed to the platform.
            backgroundStatus.pickColor?.apply {
                colorList.add(BeautyColorSelect(0, toInt(), toInt()))
                colorList.forEach {
                    it.isSelected = it.type == 0
                    if (it.isSelected) {
                        it.showColor = toInt()
                        it.platformColor = toInt()
                    }
                }
            }
        }
        // 其次显示选中的抠图色
        else if (backgroundStatus.greenScreenType == BeautyColorEnum.COLOR_GREEN.type) {
            colorList.forEach { it.isSelected = it.type == 1 }
        } else if (backgroundStatus.greenScreenType == BeautyColorEnum.COLOR_BLUE.type) {
            colorList.forEach { it.isSelected = it.type == 2 }
        }

        colorListLiveData.postValue(colorList)
        colorEnableLiveData.postValue(backgroundStatus.enableGreen)
    }

    /**
     * The loading indicator is shown on the UI coroutine and the work runs on the IO dispatcher.
     * An invalid file returns without any callback. An invalid video calls
     * isValidVideo4VirtualBg(false) from the IO thread, so the caller must not touch views
     * directly. A null path from getFilePathByUri throws out of the block, but hideLoading still
     * runs.
     */
    fun insertVirtualBG(uri: Uri, isValidVideo4VirtualBg: (Boolean) -> Unit) {
        launchUI {
            showLoading()
            try {
            withContext(Dispatchers.IO) {
                val path = FileUtil.getFilePathByUri(context, uri)!!
                if (!BeautyConfig.isValidFile(path)) return@withContext

                val type = BeautyConfig.getType(path)

                if (type == BeautyService.Type.MP4.type) {
                    val isValidVideo = beautyService.isValidVideo4VirtualBg(path)
                    LogUtil.i(TAG, "isValidVideo: $isValidVideo")
                    if (!isValidVideo) {
                        isValidVideo4VirtualBg(false)
                        return@withContext
                    }
                }

                // 复制文件到内置存储空间
                val file = if (type == BeautyService.Type.MP4.type) {
                    File(
                        "${BeautyConfig.getUserCustomPath()}/custom_${System.currentTimeMillis()}.${
                            path.split(
                                "."
                            ).last()
                        }"
                    )
                } else {
                    File(
                        "${BeautyConfig.getUserCustomPath()}/custom_${System.currentTimeMillis()}.png"
                    )
                }
                // A null stream returns before FileOutputStream runs, so no empty target file is
                // left behind.
                val inputStream = context.contentResolver.openInputStream(uri) ?: return@withContext
                val outputStream = FileOutputStream(file)
                try {
                    IOUtil.copy(inputStream, outputStream)
                } finally {
                    inputStream.close()
                    outputStream.close()
                }
                // 创建虚拟视频的封面
                isVideoAndCreateCover(file)

                val item = BeautyBackgroundUIData(
                    2, file.name, file = file, isCustom = true
                )

                withContext(Dispatchers.Main) {
                // Inserts before the final type 3 entry that fetchBackground always adds last,
                // then renumbers all custom titles so the new file gets the next number.
                backgroundList.add(backgroundList.size - 1, item)
                var index = 0
                backgroundList.forEach {
                    if (it.type == 2 && it.isCustom) {
                        it.title = context.getString(
                            R.string.gnet_beauty_background_custom_bg, (++index).toString()
                        )
                    }
                }

                // Called on the main thread. selectVirtualBG publishes through postValue only.
                selectVirtualBG(item)
                }
            }
            } finally {
                // Reached after any early return inside withContext, and also if it throws.
                hideLoading()
            }
        }
    }

    fun markEventHandled() {
        handleBeautyEvent.setData(false)
    }

    fun markHandleEvent() {
        handleBeautyEvent.setData(true)
    }

    /**
     * True only when the latest event wraps true; a missing value counts as false.
     */
    fun needHandleEvent() = handleBeautyEvent.value?.data == true

    /**
     * 美颜插件丢失回调
     * */
    override fun onBeautyPluginLost() {
        // While the plugin is downloading, a missing plugin is expected, so only a toast is shown.
        if (beautyService.isBeautyDownloading()) {
            QsToast.show(context, getString(R.string.gnet_plugin_error))
        } else {
            pluginLostLiveData.postValue(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        beautyService.removeBeautyServiceCallbackList(this)
        pluginService.removePluginServiceCallbackList(this)
    }

    /**
     * 美颜资源下载状态回调
     * */
    override fun onPluginDownloadStateUpdated(
        plugin: PluginType, state: PluginDownloadState, progress: Int
    ) {
        // Only FACE_UNITY updates are used and progress is ignored. The duplicate check reads
        // value, which a postValue updates only later on the main thread, so two quick identical
        // states can both be posted.
        if (plugin != PluginType.FACE_UNITY) return
        if (pluginDownloadLiveData.value == state) return
        pluginDownloadLiveData.postValue(state)
    }

    /**
     * Stops if the plugin is unavailable. tipCount rises only below 3, so the tip appears on the
     * first three openings, and the count is saved by the write at the end. The selected colour
     * reaches the service only while an image or video background is selected.
     */
    fun openColor() {
        if (!checkPluginAvailable()) return

        if (backgroundStatus.tipCount < 3) {
            backgroundStatus.tipCount += 1
            colorTipLiveData.postValue(true)
        }
        colorList.forEach {
            if (it.isSelected && isSupportGreenBackgroundConfig()) {
                beautyService.enableGreenBackground(true, it.platformColor)
            }
        }
        colorListLiveData.postValue(colorList)
        colorEnableLiveData.postValue(true)
        backgroundStatus.enableGreen = true
        BeautyConfig.writeBackgroundStatus(backgroundStatus)
    }

    /**
     * Only green and blue are saved as greenScreenType. A picked colour (type 0) leaves the saved
     * type as it was, and fetchColor still prefers the picked colour while one is saved.
     */
    fun selectColor(color: BeautyColorSelect) {
        if (isSupportGreenBackgroundConfig()) {
            beautyService.enableGreenBackground(true, color.platformColor)
        }
        when (color.type) {
            1 -> {
                backgroundStatus.greenScreenType = BeautyColorEnum.COLOR_GREEN.type
            }
            2 -> {
                backgroundStatus.greenScreenType = BeautyColorEnum.COLOR_BLUE.type
            }
            else -> {}
        }
        BeautyConfig.writeBackgroundStatus(backgroundStatus)
        colorList.forEach {
            it.isSelected = it.type == color.type
        }
        colorListLiveData.postValue(colorList)
    }

    /**
     * If the service rejects a background or blur, the method returns before any state changes, so
     * the previous selection stays. A type 2 item without a file or platformId skips the service
     * but is still marked selected. Types 1 and 3 only update the selection.
     */
    fun selectVirtualBG(background: BeautyBackgroundUIData, lastPath: String = "") {
        var resourceRealPath = lastPath
        when (background.type) {
            2 -> {
                if (background.isCustom) {
                    background.file?.let {
                        if (!beautyService.enableVirtualBg(true, it.absolutePath)) {
                            return
                        }
                    }
                } else {
                    background.platformId?.let { resourceId ->
                        if (!beautyService.enableVirtualBg(
                                true,
                                beautyService.getBeautyResourcePath(resourceId)
                            )
                        ) {
                            return
                        }
                    }
                }
            }
            4 -> {
                if (!beautyService.enableBlur(true)) {
                    return
                }
            }
            // Turns off blur, then turns off the virtual background using the path of the item
            // selected before this call. lastPath is used only when no item is selected, as after
            // deleteVirtualBG.
            0 -> {
                beautyService.enableBlur(false)
                backgroundList.find {
                    it.isSelected
                }?.let {
                    if (it.isCustom) {
                        resourceRealPath = it.file?.absolutePath ?: ""
                    } else {
                        it.platformId?.let { resourceId ->
                            resourceRealPath = beautyService.getBeautyResourcePath(resourceId)
                        }
                    }
                }

                beautyService.enableVirtualBg(false, resourceRealPath)
            }
            else -> {}
        }

        // "None" is saved as null, which fetchBackground reads as "select the type 0 entry".
        val id = if (background.type == 0) null else background.id

        backgroundStatus.selectedId = id
        BeautyConfig.writeBackgroundStatus(backgroundStatus)
        backgroundList.forEach {
            it.isSelected = it.id == background.id
        }
        backgroundListLiveData.postValue(backgroundList)
    }

    /**
     * Confirming starts the plugin install; cancelling does nothing.
     */
    fun showPluginDownloadDialog(context: Context) {
        GNetPopup.Builder(context).dismissOnTouchOutside(true).asNewConfirm(
            getString(R.string.gnet_plugin_dialog),
            getString(R.string.gnet_plugin_cancel),
            getString(R.string.gnet_plugin_confirm),
            {
                beautyService.installBeautyPlugin()
            },
            {},
            false,
            false
        ).show()
    }

    /**
     * 设置显示皇冠贴纸
     */
    fun updateCrownSticker(userIds: List<Long>) {
        // Acts only when the local user's id is in the list and the plugin is available. The
        // sticker stays on for 10 seconds, and each new call cancels the pending off-switch. Calls
        // at 0 s and 6 s therefore turn it off at 16 s. viewModelScope also cancels the job when
        // the view model is cleared.
        ConfigService.self?.takeIf {
            userIds.contains(it.userId)
        }?.run {
            if (!checkPluginAvailable()) return
            val crownPath =
                pluginService.getStickerResourcePath(PluginType.FACE_UNITY, "crown.bundle")
            LogUtil.d(TAG, "updateCrownSticker: true, crownPath: $crownPath")
            beautyService.enablePropSticker(true, crownPath)
            if (cancelCrownStickerJob?.isActive == true) cancelCrownStickerJob?.cancel()
            cancelCrownStickerJob = viewModelScope.launch {
                delay(10000L)
                beautyService.enablePropSticker(false, crownPath)
            }
        }
    }
}
