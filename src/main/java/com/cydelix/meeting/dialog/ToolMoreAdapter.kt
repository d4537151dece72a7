/*
 * Binds a list of ToolModel entries into grid cells, each showing an icon, a title and optional
 * tip, count, beta, free, red-dot and animated hint indicators. Data arrives through setModelList,
 * which replaces the backing list and refreshes the grid. When a parent is supplied, each cell's
 * height comes from ToolMoreGridItemHelper using every title in its row. That calculation reads
 * columnsNum and horizontalSpacingPx, so set them before the grid lays out.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.airbnb.lottie.LottieAnimationView
import com.sellelor.common.mmkv.factory.PersistUtil
import com.cydelix.tangmeeting.R_2

class ToolMoreAdapter(
    private val mContext: Context,
    private val callback: OnDismissListener
) : BaseAdapter() {

    /**
     * Fallback column count, used only when the parent is not a GridView or reports no positive
     * numColumns.
     */
    private var columnsNum = 4
    private var horizontalSpacingPx: Int = 0
    private val modelList = mutableListOf<ToolModel>()
    private val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    fun setColumnsNum(columnsNum: Int) {
        // Zero or negative values are ignored, keeping the previous count.
        if (columnsNum > 0) this.columnsNum = columnsNum
    }

    fun setHorizontalSpacingPx(spacingPx: Int) {
        // Subtracted between columns before the grid width is divided, so it must equal the grid's
        // own spacing for computed column widths to match the real ones.
        horizontalSpacingPx = spacingPx
    }

    override fun getCount(): Int = modelList.size
    override fun getItem(position: Int): Any = modelList[position]
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returns null for an out-of-range position instead of throwing as getItem does.
     */
    fun getModelAt(position: Int): ToolModel? = modelList.getOrNull(position)
    /**
     * Returns the backing list itself, so a later setModelList call changes what a held reference
     * sees.
     */
    fun getDataList(): List<ToolModel> = modelList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: HostMoreAdapter.GridHolder
        // A new view is inflated, and its children are cached in a GridHolder tag, only on first
        // use. Recycled views reuse that holder, so every indicator below must be set in both
        // branches to clear state left by the previous item.
        if (convertView == null) {
            view = mInflater.inflate(R_2.layout.gnet_layout_item_tool_more, parent, false)
            holder = HostMoreAdapter.GridHolder().apply {
                image = view.findViewById<ImageView>(R_2.id.item_tool_img)
                hotView = view.findViewById<LottieAnimationView>(R_2.id.hotView)
                txt = view.findViewById<TextView>(R_2.id.item_tool_text)
                tip = view.findViewById<ImageView>(R_2.id.item_tool_tip)
                free = view.findViewById<TextView>(R_2.id.item_tool_free)
                msg = view.findViewById<TextView>(R_2.id.item_tool_msg_count)
                redDot = view.findViewById<ImageView>(R_2.id.item_tool_red_dot)
                beta = view.findViewById<CardView>(R_2.id.item_tool_beta)
            }
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as HostMoreAdapter.GridHolder
        }

        val bean = modelList[position]
        // Icon
        holder.image?.setImageResource(bean.icon)
        // Title
        holder.txt?.text = bean.title

        // Badge dot/tip
        if (bean.showBadge) {
            holder.tip?.visibility = View.VISIBLE
            // The chat entry uses a message-dot drawable; every other entry uses the generic tip
            // icon.
            if (bean.key == "chat") {
                holder.tip?.setImageResource(R_2.drawable.gnet_dot_new_message_no_border)
            } else {
                holder.tip?.setImageResource(R_2.drawable.gnet_ic_tip)
            }
        } else {
            holder.tip?.visibility = View.GONE
        }

        // Beta
        holder.beta?.visibility = if (bean.showBeta) View.VISIBLE else View.GONE
        // Free
        holder.free?.visibility = if (bean.showFree) View.VISIBLE else View.GONE

        // A nonzero count hides the tip set above and shows the number instead, capped as text:
        // 150 displays "99+" and 7 displays "7".
        if (bean.badgeCount != 0L) {
            holder.tip?.visibility = View.GONE
            holder.msg?.visibility = View.VISIBLE
            holder.msg?.text = if (bean.badgeCount > 99L) "99+" else bean.badgeCount.toString()
        } else {
            holder.msg?.visibility = View.GONE
        }

        holder.redDot?.visibility = if (bean.showRedDot) View.VISIBLE else View.GONE
        // Height is applied only when a parent is given, because the column count and width are
        // read from it.
        if (parent != null) {
            applyItemHeight(view, position, parent)
        }
        // The video annotation hint is shown only until it has been recorded as seen
        if (bean.key == "VIDEO_ANNOTATION") {
            // Once 2 has been stored, every later bind of any view hides the animation. The first
            // bind that finds a value of 1 or less shows it and writes 2.
            if (PersistUtil.getInstance().getInt("hasShowVideoAnnotationRedDot") > 1) {
                holder.hotView?.visibility = View.GONE
            } else {
                holder.hotView?.visibility = View.VISIBLE
                PersistUtil.getInstance().putInt("hasShowVideoAnnotationRedDot", 2)
            }
        } else {
            holder.hotView?.visibility = View.GONE
        }

        // The cell and its animation view are made non-clickable and non-focusable so they do not
        // take touches or focus away from the grid's own item handling.
        view.isClickable = false
        view.isFocusable = false
        holder.hotView?.isClickable = false
        holder.hotView?.isFocusable = false
        return view
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen until this is
     * called again.
     */
    fun setModelList(list: List<ToolModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Every cell in a row gets the same height, the tallest computed for any title in that row, so
     * one wrapping title stretches its neighbours too.
     */
    private fun applyItemHeight(itemView: View, position: Int, parent: ViewGroup) {
        val actualColumnsNum = (parent as? GridView)?.numColumns
            ?.takeIf { it > 0 } ?: columnsNum
        val gridWidth = ToolMoreGridItemHelper.resolveGridWidth(parent)
        // All titles are passed so the helper can find the other cells in this position's row.
        val titles = modelList.map { it.title }
        val heightPx = ToolMoreGridItemHelper.rowHeightForPosition(
            mContext,
            titles,
            position,
            gridWidth,
            actualColumnsNum,
            horizontalSpacingPx
        )
        itemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
    }

    interface OnDismissListener {
        fun dismissToolBar()
    }

    companion object {
        const val TAG = "ToolMoreAdapter"
    }
}
