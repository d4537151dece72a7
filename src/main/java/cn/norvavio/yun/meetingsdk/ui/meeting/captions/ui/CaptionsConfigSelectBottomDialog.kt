/*
 * Shows a bottom sheet that lists caption language options, marks the one at the given index and
 * reports the tapped option before closing. onCreateDialog builds a styled BottomSheetDialog and
 * onCreateView inflates the layout. onViewCreated then binds the views and only after that sets
 * the adapter. onStart makes the sheet background transparent and sets the peek height to the
 * content's measured height.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meeting.common.captions.bean.TranscriptLangConfig
import cn.norvavio.yun.meetingsdk.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The row at position index shows the check mark. With a null listener, tapping a row only closes
 * the sheet.
 */
class CaptionsConfigSelectBottomDialog(
    private val title: String,
    private val configs: List<TranscriptLangConfig.Language>,
    private val index: Int,
    private val onItemClickListener: OnItemClickListener?
) : BottomSheetDialogFragment() {
    private var mRootView: View? = null
    private var ivClose: ImageView? = null
    private var tvTitle: TextView? = null
    private var rvConfigs: RecyclerView? = null

    // For the system's recreation after rotation or process restore; it lists no languages.
    constructor() : this("", emptyList(), 0, null)

    companion object {
        const val TAG = "CaptionsConfigSelectBottomDialog"
    }

    private fun initData() {
        // Needs initView to have run first. If rvConfigs is still null, no adapter is set and the
        // list stays empty.
        setConfigs(configs, index)
    }

    private fun initView() {
        mRootView?.let {
            ivClose = it.findViewById(R.id.iv_close)
            ivClose?.setOnClickListener {
                // Closing this way does not throw if the host's state has already been saved.
                dismissAllowingStateLoss()
            }
            tvTitle = it.findViewById(R.id.tv_title)
            tvTitle?.text = title
            rvConfigs = it.findViewById(R.id.rv_captions_config)
        }
    }

    private fun setConfigs(
        configs: List<TranscriptLangConfig.Language>,
        index: Int
    ) {
        rvConfigs?.adapter = CaptionsConfigAdapter(configs, index)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached context, the default dialog is built; otherwise the sheet uses the
        // SDK's bottom-sheet style.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(
                requireContext(),
                R.style.meetingsdk_commentBottomSheetStyle
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = LayoutInflater.from(context)
            .inflate(
                R.layout.meetingsdk_fragment_captions_config_select,
                null
            )
        return mRootView
    }

    override fun onStart() {
        super.onStart()
        try {
            // Returns early if the dialog, its window or the sheet container is missing, leaving
            // the default look and height.
            val bottomSheet =
                dialog?.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return

            //设置背景透明
            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
            if (mRootView == null) return
            val bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet)

            //计算View的高度
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // UNSPECIFIED specs in both directions yield the content's natural size, for example
            // the header plus every row.
            mRootView!!.measure(widthSpec, heightSpec)
            val height: Int = mRootView!!.measuredHeight //内部View的高度
            val width: Int = mRootView!!.measuredWidth //内部View的宽度

            //设置折叠高度
            bottomSheetBehavior.peekHeight = height

        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come before initData because setConfigs reads rvConfigs, which initView
        // assigns.
        initView()
        initData()
    }

    /**
     * Inner class so a row tap can reach the fragment's listener and dismiss it.
     */
    inner class CaptionsConfigAdapter(
        private val configs: List<TranscriptLangConfig.Language>,
        private val index: Int = 0
    ) :
        RecyclerView.Adapter<CaptionsConfigAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mRootView: View = itemView
            var tvConfigName: TextView? = null
            var ivConfigSelect: ImageView? = null

            init {
                tvConfigName = itemView.findViewById(R.id.tv_captions_config)
                ivConfigSelect = itemView.findViewById(R.id.iv_captions_select)
            }
        }

        override fun getItemCount(): Int {
            return configs.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val config = configs[position]
            // Exactly one row matches when index is within range. An index such as -1 or
            // configs.size marks no row. INVISIBLE keeps the icon's space, so labels stay aligned.
            if (position == index) {
                holder.ivConfigSelect?.visibility = View.VISIBLE
            } else {
                holder.ivConfigSelect?.visibility = View.INVISIBLE
            }
            holder.tvConfigName?.text = config.label
            holder.mRootView.setOnClickListener {
                // The listener runs before the dismiss, so it receives the position and language
                // while the sheet is still showing.
                onItemClickListener?.onItemOnClick(position, config)
                dismissAllowingStateLoss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.meetingsdk_item_captions_config,
                    parent,
                    false
                )
            return ViewHolder(view)
        }
    }

    /**
     * Called once per tap, with the row position and its language entry.
     */
    interface OnItemClickListener {
        fun onItemOnClick(position: Int, item: TranscriptLangConfig.Language)
    }
}
