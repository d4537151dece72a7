/*
 * Shows a bottom sheet with a title, a close icon and a list of choices. Tapping a row reports its
 * position and item to the listener, then closes the sheet. onViewCreated runs initView before
 * initData, so the RecyclerView is already found when the adapter is attached. onStart then clears
 * the sheet frame's background and sets its peek height from the root view's measured height.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog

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
import cn.norvavio.yun.meetingsdk.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CommonSelectBottomDialog(
	private val title: String, private val data: MutableList<SelectItemData>,
	private val onItemClickListener: OnItemClickListener?
) : BottomSheetDialogFragment() {
	companion object {
		const val TAG = "CommonSelectBottomDialog"
	}

	private var mRootView: View? = null
	private var ivClose: ImageView? = null
	private var tvTitle: TextView? = null
	private var rvConfigs: RecyclerView? = null

	// For the system's recreation after rotation or process restore; it lists no items.
	constructor() : this("", mutableListOf(), null)

	/**
	 * If initView found no RecyclerView, this does nothing and the list stays empty.
	 */
	private fun setData(configs: MutableList<SelectItemData>) {
		rvConfigs?.let {
			it.adapter = SelectItemAdapter(configs)
		}
	}

	private fun initData() {
		setData(data)
	}

	private fun initView() {
		mRootView?.let {
			ivClose = it.findViewById(R.id.iv_close)
			ivClose?.let {
				it.setOnClickListener {
					dismissAllowingStateLoss()
				}
			}
			tvTitle = it.findViewById(R.id.tv_title)
			tvTitle?.let {
				it.text = title
			}
			rvConfigs = it.findViewById(R.id.rv_select)
		}
	}


	/**
	 * Falls back to the base dialog when no context is attached; otherwise it applies the SDK's
	 * bottom sheet style.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return if (context == null) {
			super.onCreateDialog(savedInstanceState)
		} else BottomSheetDialog(requireContext(), R.style.meetingsdk_commentBottomSheetStyle)

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflated without a parent, so the layout root's own layout parameters are not applied.
		mRootView = LayoutInflater.from(context)
			.inflate(R.layout.meetingsdk_fragment_layout_common_bottom_select, null)
		return mRootView
	}

	override fun onStart() {
		super.onStart()
		try {
			// 设置背景为透明
			val bottomSheet = (dialog ?: return)
				.window?.findViewById<FrameLayout>(
				R.id.design_bottom_sheet
			) ?: return
			bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
			// The frame's background is cleared even without a root view; only the peek height
			// needs it.
			if (mRootView == null) return
			val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
			// Measuring with UNSPECIFIED in both directions gives the content's full natural
			// height, which becomes the peek height the sheet first opens at.
			val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
			val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
			mRootView!!.measure(width, height)
			behavior.peekHeight = mRootView!!.measuredHeight
			val mHeight = mRootView!!.measuredHeight
			val mWidth = mRootView!!.measuredWidth
		} catch (e: Exception) {
		}
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initView()

		initData()
	}

	interface OnItemClickListener {
		fun onItemOnClick(position: Int, item: SelectItemData)
	}

	/**
	 * isSelect decides whether a row's check icon shows; the adapter never reads id.
	 */
	data class SelectItemData(val title: String, val id: Int = 0, val isSelect: Boolean = false)

	inner class SelectItemAdapter(private val configs: MutableList<SelectItemData>) :
		RecyclerView.Adapter<SelectItemAdapter.ViewHolder>() {
		inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			var mRootView: View = itemView
			var tvTitle: TextView? = itemView.findViewById(R.id.tv_title)
			var ivSelect: ImageView? = itemView.findViewById(R.id.iv_select)
		}

		override fun getItemCount(): Int {
			return configs.size
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			val data = configs[position]
			// Both branches set visibility because a recycled holder keeps the previous row's
			// state, and INVISIBLE keeps the icon's space in the row.
			if (data.isSelect){
				holder.ivSelect?.let { it.visibility = View.VISIBLE }
			}else{
				holder.ivSelect?.let { it.visibility = View.INVISIBLE }
			}
			holder.tvTitle?.let { it.text = data.title }
			// Reports the position captured at bind time, then closes the sheet even when no
			// listener was given.
			holder.mRootView.setOnClickListener {
				onItemClickListener?.let { it.onItemOnClick(position, data) }
				dismissAllowingStateLoss()
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			val view =
				LayoutInflater.from(parent.context)
					.inflate(
						R.layout.meetingsdk_layout_dialog_item_select_bottom,
						parent,
						false
					)
			return ViewHolder(view)
		}


	}
}
