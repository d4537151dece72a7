/*
 * Shows the list of recorded files and lets the user retry an upload or delete a file. On each
 * resume, loadData asks the shared BackgroundUploadManager for all record metadata and passes this
 * fragment as the listener. onChange turns each MetaInfo into a RecordFileItem, then posts an
 * update to the UI thread that switches between the empty-state view and the list before handing
 * the rows to the adapter. The retry action runs in the background. The more action opens
 * MRecordFileOptDialog, and choosing delete there leads to a confirm dialog and then
 * handleDeleteFile on a background thread. onDestroyView detaches from the manager and restores
 * the status bar style.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment
import cn.norvavio.yun.meetingsdk.speech.adapter.RecordFileAdapter
import cn.norvavio.yun.meetingsdk.speech.background.BackgroundUploadManager
import cn.norvavio.yun.meetingsdk.speech.background.IUploadFileChange
import cn.norvavio.yun.meetingsdk.speech.model.RecordFileItem
import cn.norvavio.yun.meetingsdk.speech.model.UploadStatus
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import kotlin.math.roundToInt

@Keep
class MRecordFileFragment : BaseFragment(), IUploadFileChange {

    companion object {
        const val TAG = "MRecordFileFragment"
    }

    private var mRootView: View? = null
    private var rvRecordFiles: RecyclerView? = null
    private var ivBack: ImageView? = null
    private var noneTipView: View? = null

    // 使用 UI data model
    private var recordFileAdapter: RecordFileAdapter? = null
    /**
     * Created on first use and resolved through the same getInstance() that handleDeleteFile calls
     * directly, so both paths work on the one manager.
     */
    private val uploadManager: BackgroundUploadManager by lazy {
        BackgroundUploadManager.getInstance()
    }

    /**
     * 将 MetaInfo 列表转换为 RecordFileItem 列表
     * @param metaList MetaInfo 数据列表
     * @return RecordFileItem 列表
     */
    private fun convertMetaToRecordItems(metaList: List<MetaInfo>): List<RecordFileItem> {
        // Each entry is converted on its own. If one MetaInfo throws, it is logged and left out,
        // so the result can be shorter than metaList. Empty input gives an empty list.
        val items = mutableListOf<RecordFileItem>()
        metaList.forEach { meta ->
            try {
                val item = RecordFileItem(
                    meta.shorthandId,
                    meta.title,
                    formatFileSize(meta.size),
                    getUploadStatus(meta)
                )
                items.add(item)
            } catch (e: Exception) {
                LogUtil.e(TAG, "convertMetaToRecordItems error for ${meta.title}: ${e.message}")
            }
        }
        return items
    }

    /**
     * 格式化文件大小为易读字符串
     * @param sizeInBytes 字节数
     * @return 格式化后的字符串（如 "1.2GB", "50KB", "0B" 等）
     */
    private fun formatFileSize(sizeInBytes: Long): String {
        // Zero and negative sizes both give "0B". KB and MB are rounded to whole units, and
        // roundToInt rounds ties upward, so 1536 bytes is 1.5 and shows as "2KB". GB keeps one
        // decimal by scaling ×10, rounding, then dividing by 10, so 1.5×1024³ bytes shows as
        // "1.5GB".
        return when {
            sizeInBytes <= 0 -> "0B"
            sizeInBytes < 1024 -> "${sizeInBytes}B"
            sizeInBytes < 1024 * 1024 -> "${(sizeInBytes / 1024.0).roundToInt()}KB"
            sizeInBytes < 1024 * 1024 * 1024 -> "${(sizeInBytes / (1024.0 * 1024.0)).roundToInt()}MB"
            else -> "${((sizeInBytes / (1024.0 * 1024.0 * 1024.0) * 10).roundToInt() / 10.0)}GB"
        }
    }

    /**
     * 从 MetaInfo 确定上传状态
     * @param meta MetaInfo 对象
     * @return UploadStatus 枚举值
     */
    private fun getUploadStatus(meta: MetaInfo): UploadStatus {
        // uploaded is checked first, so a meta with both uploaded and isUploadFail set shows as
        // UPLOADED. A meta with neither flag set is treated as still uploading.
        return when {
            meta.uploaded -> UploadStatus.UPLOADED
            meta.isUploadFail -> UploadStatus.UPLOAD_FAILED
            else -> UploadStatus.UPLOADING
        }
    }

    /**
     * 处理删除文件
     */
    private fun handleDeleteFile(item: RecordFileItem) {
        // Deletion runs off the main thread. The success toast appears only when a context is
        // still attached and deleteFile returns without throwing. A failure is only logged.
        ThreadManager.getInstance().runInBackground({
            try {
                LogUtil.d(TAG, "handleDeleteFile: ${item.name}, id: ${item.id}")
                context?.let {
                    BackgroundUploadManager.getInstance().deleteFile(it, item.id, item.name)
                    ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_file_deletion_successful);
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "handleDeleteFile error: ${e.message}")
            }
        }, "handleDeleteFile")
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        // The adapter only reports clicks. Each callback decides what happens: a click is logged,
        // retry re-uploads, and more opens the options sheet.
        recordFileAdapter = RecordFileAdapter().apply {
            onItemClickListener = { item ->
                LogUtil.d(TAG, "onItemClick: clicked item ${item.name}")
            }

            onRetryClickListener = { item ->
                LogUtil.d(TAG, "onRetryClick: retrying item ${item.name}")
                ThreadManager.getInstance().runInBackground({
                    try {
                        // 有 id 时按 id 取录音目录，否则按名称取会话目录
                        context?.let { ctx ->
                            val sessionDir = if(item.id > 0) PcmFileUtil.getRecordDirById(ctx, item.id.toString()) else PcmFileUtil.getSessionDir(ctx, item.name)
                            // The context is read inside the background task, so if the fragment
                            // has been detached by then, the retry is skipped without any message.
                            uploadManager.retryUpload(ctx, sessionDir)
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "onRetryClick error: ${e.message}")
                    }
                }, "retryUpload")
            }

            onMoreClickListener = { item ->
                LogUtil.d(TAG, "onMoreClick: more options for item ${item.name}")
                showOptionsDialog(item)
            }
        }

        rvRecordFiles?.apply {
            // The list is laid out as a single vertical column.
            layoutManager = LinearLayoutManager(context)
            adapter = recordFileAdapter
        }
    }

    /**
     * 初始化 View
     */
    private fun initViews() {
        // This needs mRootView to be inflated already. If it is null, no views are bound and every
        // later view access is skipped through the null-safe calls.
        mRootView?.let { root ->
            rvRecordFiles = root.findViewById(MeetingSdkResources.id.rv_record_files)
            ivBack = root.findViewById(MeetingSdkResources.id.iv_back)
            // The title text comes from SpeechTextRes choosing between two string resources.
            root.findViewById<TextView>(MeetingSdkResources.id.tv_record_files_title)?.text = SpeechTextRes.getString(
                MeetingSdkResources.string.meetingsdk_record_files,MeetingSdkResources.string.meetingsdk_record_files_2)

            ivBack?.setOnClickListener {
                LogUtil.d(TAG, "ivBack clicked")
                // closeSelf is given this class's name so the host can identify which fragment to
                // close.
                this.closeSelf(MRecordFileFragment::class.java.name)
            }

            noneTipView = root.findViewById(MeetingSdkResources.id.ll_none_tips)
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Results arrive asynchronously in onChange, not as a return value. Because this is called
        // from onResume, each return to the screen reloads the list.
        try {
            LogUtil.d(TAG, "loadData: start loading")

            // 加载数据，结果通过 onChange 回调返回
            context?.let {
                uploadManager.getAllRecordMeta(it, this)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "loadData error: ${e.message}")
        }
    }

    /**
     * 显示选项弹窗
     */
    private fun showOptionsDialog(item: RecordFileItem) {
        try {
            val dialog = MRecordFileOptDialog.newInstance(item)
            // The listener is attached right after newInstance and before show, because the dialog
            // only holds it in a field.
            dialog.setOnDeleteClickListener { deleteItem ->
                LogUtil.d(TAG, "Delete file: ${deleteItem.name}, id: ${deleteItem.id}")

                DialogUtil.showCommonDialog(
                    activity,
                    getString(MeetingSdkResources.string.meetingsdk_delete_files),
                    getString(MeetingSdkResources.string.meetingsdk_delete_file_confirm,item.name),
                    getString(MeetingBaseResources.string.meetingbase_public_ok),
                    getString(MeetingBaseResources.string.meetingbase_public_cancel),
                    false,
                    MeetingSdkResources.color.meetingsdk_red,
                    MeetingSdkResources.color.meetingsdk_blue
                ) {
                    ok, _ ->
                    LogUtil.d(TAG,"showOptionsDialog delete confirm result: $ok")
                    // Only a confirmed choice deletes. Cancelling the confirm dialog just logs the
                    // result.
                    if (ok) {
                        handleDeleteFile(deleteItem)
                    }
                }
            }
            // If there is no fragment manager, the method returns before the sheet is shown.
            dialog.show(fragmentManager ?: return, "MRecordFileOptDialog")
        } catch (e: Exception) {
            LogUtil.e(TAG, "showOptionsDialog error: ${e.message}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews must run before initRecyclerView, because the latter configures the
        // rvRecordFiles that initViews looks up.
        mRootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_layout_record_file, container, false)
        initViews()
        initRecyclerView()

        // 设置 common 背景默认样式
        mFragmentCallback?.setCommonBgStatusBar(false, 1)

        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 移除上传文件监听
        uploadManager.removeUploadFile()
        try {
            // 恢复默认样式
            mFragmentCallback?.setCommonBgStatusBar(false, 0)
        } catch (e: Exception) {
            LogUtil.e(TAG, "setCommonBgStatusBar error: ${e.message}")
        }
        LogUtil.d(TAG, "onDestroyView: removed upload file listener")
    }

    override fun onResume() {
        super.onResume()
        // 重新加载数据
        loadData()
    }

    /**
     * The conversion runs on whichever thread delivers the callback. Only the view changes are
     * posted to the activity, so if the fragment has no activity, the list is not updated.
     */
    override fun onChange(dataList: List<MetaInfo>) {
        // 上传文件变化回调
        try {
            LogUtil.d(TAG, "onChange: received ${dataList.size} items")
            // 将 MetaInfo 转换为 RecordFileItem
            val items = convertMetaToRecordItems(dataList)

            // 切换到 UI 线程更新界面
            activity?.runOnUiThread {
                // An empty result hides the list and shows the no-files tip. The adapter still
                // receives the empty list, which clears any earlier rows.
                if (items.isEmpty()) {
                    LogUtil.d(TAG, "onChange: no record items to display")
                    // 显示空视图
                    noneTipView?.visibility = View.VISIBLE
                    rvRecordFiles?.visibility = View.GONE
                } else {
                    // 显示列表，隐藏空视图
                    noneTipView?.visibility = View.GONE
                    rvRecordFiles?.visibility = View.VISIBLE
                }
                // 更新 UI
                recordFileAdapter?.setData(items)
                LogUtil.d(TAG, "onChange: UI updated with ${items.size} items")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "onChange error: ${e.message}")
        }
    }
}
