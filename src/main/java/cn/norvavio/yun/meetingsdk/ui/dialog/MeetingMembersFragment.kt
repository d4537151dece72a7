/*
 * Shows a meeting's participants in a bottom sheet as a five-column grid, where each cell has a
 * name, an avatar and an acceptance tag. The list comes in through the constructor and is kept
 * until onViewCreated hands it to the nested adapter. That happens after onCreateView has looked
 * up the RecyclerView and the close icon. onStart makes the sheet container transparent and, on
 * pads in landscape, opens it fully expanded.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter.MeetingJoinerBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MeetingMembersFragment : BottomSheetDialogFragment, View.OnClickListener {
    private var mDataList: List<MeetingJoinerBean>? = null
    private var mRootView: View? = null
    private var mRL: RecyclerView? = null
    private var mIvClose: ImageView? = null
    private var mAdapter: MeetingMembersAdapter? = null

    /**
     * When the fragment is built through this empty constructor, as the framework does when it
     * restores a fragment, mDataList stays null and the grid shows no cells.
     */
    constructor() {}
    constructor(dataList: List<MeetingJoinerBean>?) {
        mDataList = dataList
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val from = LayoutInflater.from(context)
        // The layout is inflated without a parent; the bottom sheet dialog later places the
        // returned root inside its own container.
        mRootView = from.inflate(R.layout.meetingsdk_meeting_member_dialog, null)
        mRL = mRootView?.findViewById(R.id.rl_body)
        mIvClose = mRootView?.findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener(this)
        return mRootView
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog ?: return
            val window = dialog.window ?: return
            // design_bottom_sheet is the container the material bottom sheet wraps the content in;
            // clearing its background lets the inflated layout's own background show.
            val bottomSheet = window.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
            if (MeetingSDKApp.getInstance().isPad) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // If the fragment has no activity, both sizes fall back to 0, the landscape check
                // fails and the sheet keeps its default behaviour.
                val height = activity?.resources?.displayMetrics?.heightPixels ?: 0
                val windowWidth = activity?.resources?.displayMetrics?.widthPixels ?: 0
                if (windowWidth > height) {
                    // Peek height is three quarters of the screen width, e.g. 2560 wide by 1600
                    // high gives 1920 pixels, and the sheet is expanded at once.
                    behavior.peekHeight = (windowWidth * 0.75).toInt()
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = GridLayoutManager(activity, 5)
        mRL?.layoutManager = manager
        mAdapter = MeetingMembersAdapter(activity, mDataList)
        mRL?.adapter = mAdapter
    }

    class MeetingMembersAdapter(private var mAtx: Activity?, private var mDataList: List<MeetingJoinerBean>?) : RecyclerView.Adapter<MeetingMembersAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            // A null list yields zero cells, so onBindViewHolder is never reached with a null
            // list.
            return if (mDataList == null) 0 else mDataList!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val `data` = mDataList?.get(position)
            if (`data` != null) {
                holder.tvName?.text = `data`.name
                ImageLoader.loadImage(mAtx, `data`.iconUrl, holder.ivIcon, -1)
                // Only statuses 0 and 2 show a tag; every other status hides it
                val acceptStatus = `data`.accept_status
                when (acceptStatus) {
                    0 -> {
                        // The item layout must contain iv_tag, because the !! here throws if the
                        // view is missing.
                        holder.ivTag!!.visibility = View.VISIBLE
                        holder.ivTag!!.setBackgroundResource(R.drawable.meetingsdk_tag_right)
                    }
                    2 -> {
                        holder.ivTag!!.visibility = View.VISIBLE
                        holder.ivTag!!.setBackgroundResource(R.drawable.meetingsdk_tag_error)
                    }
                    -1, 1 -> {
                        holder.ivTag!!.visibility = View.GONE
                    }
                    else -> {
                        // Every branch sets the visibility explicitly, so a recycled holder does
                        // not keep the tag from the row it showed before.
                        holder.ivTag!!.visibility = View.GONE
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.meetingsdk_meeting_member_list_item, parent, false))
        }

        /**
         * Looks up the four child views once per inflated cell, so binding only assigns values;
         * tvRole is found but not filled by this adapter.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvName: TextView?
            var ivIcon: ImageView?
            var tvRole: TextView?
            var ivTag: ImageView?

            init {
                tvName = itemView.findViewById(R.id.tv_name)
                ivIcon = itemView.findViewById(R.id.iv_personal_avatar)
                tvRole = itemView.findViewById(R.id.tv_host)
                ivTag = itemView.findViewById(R.id.iv_tag)
            }
        }

    }

    class MemberItemData {
        var name: String = ""
        var icon: String = ""
    }
}
