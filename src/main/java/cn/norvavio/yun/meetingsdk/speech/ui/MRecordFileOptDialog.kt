/*
 * Bottom-sheet menu offering delete or cancel for one record file. newInstance stores the item as
 * a Serializable in the arguments, and onCreate reads it back into currentItem. The delete
 * callback is kept only in a field set through setOnDeleteClickListener. Pressing delete passes
 * currentItem to that callback and then dismisses the sheet, while cancel only dismisses. onStart
 * forces the sheet fully open.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.speech.model.RecordFileItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@Keep
class MRecordFileOptDialog : BottomSheetDialogFragment() {

    private var currentItem: RecordFileItem? = null
    private var onDeleteClickListener: ((RecordFileItem) -> Unit)? = null

    companion object {
        private const val ARG_FILE_ITEM = "arg_file_item"
        const val TAG = "MRecordFileOptDialog"

        /**
         * 创建 MRecordFileOptDialog 实例
         */
        fun newInstance(item: RecordFileItem): MRecordFileOptDialog {
            // Passing the item through arguments, rather than a constructor, lets the framework
            // rebuild the fragment with the same item.
            return MRecordFileOptDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_FILE_ITEM, item)
                }
            }
        }
    }

    override fun getTheme(): Int {
        return MeetingSdkResources.style.BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null if the argument is missing or is not a RecordFileItem. In that
        // case delete only dismisses the sheet.
        currentItem = arguments?.getSerializable(ARG_FILE_ITEM) as? RecordFileItem
        LogUtil.d(TAG, "onCreate: currentItem = ${currentItem?.name}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            MeetingSdkResources.layout.meetingsdk_dialog_record_file_opt, container, false
        )
    }

    override fun onStart() {
        super.onStart()
        // 展开 Dialog
        val behavior: BottomSheetBehavior<FrameLayout> = (dialog as BottomSheetDialog).behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * 初始化视图
     */
    private fun initViews(view: View) {
        val tvDeleteFiles = view.findViewById<TextView>(MeetingSdkResources.id.tv_delete_files)
        val tvCancel = view.findViewById<TextView>(MeetingSdkResources.id.tv_cancel)

        tvDeleteFiles?.setOnClickListener {
            LogUtil.d(TAG, "Delete clicked for item: ${currentItem?.name}")
            // The callback runs before dismiss(), so the caller can open its confirm dialog while
            // this sheet is closing.
            currentItem?.let { item ->
                onDeleteClickListener?.invoke(item)
            }
            dismiss()
        }

        tvCancel?.setOnClickListener {
            LogUtil.d(TAG, "Cancel clicked")
            dismiss()
        }
    }

    /**
     * 设置删除监听器
     */
    fun setOnDeleteClickListener(listener: (RecordFileItem) -> Unit) {
        // Replaces any earlier listener. Only one callback is kept.
        this.onDeleteClickListener = listener
    }
}
