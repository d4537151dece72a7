/*
 * Backs a grid of tool entries with a list of ToolModel and binds each entry to a reused cell
 * view. setModelList must run before the grid asks for any view, because it is where the inflater
 * gets set. getView shows the icon and title, where recordTimeTitleProvider may replace the title.
 * It then picks between the waiting-room count badge and the plain tip badge. Finally
 * applyItemHeight sizes the cell from all titles, the column count and horizontalSpacingPx through
 * ToolMoreGridItemHelper.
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
import com.cydelix.tangmeeting.AppResources

class HostMoreAdapter(
    private val mContext: Context,
    private val callback: ToolMoreAdapter.OnDismissListener
) : BaseAdapter() {

    /**
     * Set only in setModelList, so calling getView before the first setModelList throws on this
     * lateinit property.
     */
    private lateinit var mInflater: LayoutInflater

    private val modelList = mutableListOf<ToolModel>()

    /**
     * Fallback column count, used only when the parent is not a GridView or reports a non-positive
     * numColumns.
     */
    private var columnsNum: Int = 4
    private var horizontalSpacingPx: Int = 0

    /**
     * Optional title override keyed by item key; when it is null or returns null, the model's own
     * title is shown.
     */
    var recordTimeTitleProvider: ((key: String, defaultTitle: String) -> CharSequence)? = null

    /**
     * Zero or negative values are ignored and the previous count is kept.
     */
    fun setColumnsNum(columns: Int) {
        if (columns > 0) {
            columnsNum = columns
        }
    }

    fun setHorizontalSpacingPx(px: Int) {
        horizontalSpacingPx = px
    }

    /**
     * Runs on every bind because a recycled view can land on a position that needs a different
     * height.
     */
    private fun applyItemHeight(convertView: View, position: Int, parent: ViewGroup) {
        // 根据 GridView 的列数、宽度和各项标题计算单元格高度
        val gridView = parent as? GridView
        // A grid that reports a non-positive column count, for example before it has been
        // measured, falls back to columnsNum.
        val columns = gridView?.numColumns?.takeIf { it > 0 } ?: columnsNum
        val gridWidth = ToolMoreGridItemHelper.resolveGridWidth(parent)
        // The helper gets every title plus this position, not only this cell's title.
        val titles = modelList.map { it.title }
        val cellHeight = ToolMoreGridItemHelper.rowHeightForPosition(
            mContext,
            titles,
            position,
            gridWidth,
            columns,
            horizontalSpacingPx
        )
        // GridView children need AbsListView.LayoutParams; the height replaces whatever the
        // recycled view had before.
        convertView.layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            cellHeight
        )
    }

    override fun getCount(): Int {
        return modelList.size
    }

    override fun getItem(position: Int): ToolModel {
        return modelList[position]
    }

    /**
     * Unlike getItem, an out-of-range index gives null instead of throwing.
     */
    fun getModelAt(index: Int): ToolModel? {
        return modelList.getOrNull(index)
    }

    /**
     * Returns the adapter's own backing list, so a later setModelList changes what earlier callers
     * see.
     */
    fun getData(): List<ToolModel> {
        return modelList
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: GridHolder
        val view: View
        // View-holder pattern: child views are looked up once per inflated cell and cached in the
        // tag for later binds.
        if (convertView == null) {
            view = mInflater.inflate(AppResources.layout.gnet_layout_tool_item_view, parent, false)
            holder = GridHolder()
            holder.image = view.findViewById(AppResources.id.tool_item_img)
            holder.txt = view.findViewById(AppResources.id.tool_item_txt)
            holder.tip = view.findViewById(AppResources.id.tool_item_tip)
            holder.free = view.findViewById(AppResources.id.tool_item_free)
            holder.redDot = view.findViewById(AppResources.id.tool_item_red_dot)
            holder.msg = view.findViewById(AppResources.id.item_tool_msg_count)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as GridHolder
        }
        val item = modelList[position]
        holder.image?.setImageResource(item.icon)
        // Uses the provider's text when it gives one, otherwise the model title.
        holder.txt?.text = recordTimeTitleProvider?.invoke(item.key, item.title) ?: item.title
        holder.txt?.tag = item.key
        if (item.key == "waitingRoom") {
            holder.msg?.let {
                it.visibility = if (item.badgeCount > 0) View.VISIBLE else View.GONE
                // A count of 150 shows "99+" and a count of 0 hides the view.
                it.text = if (item.badgeCount > 99) "99+" else item.badgeCount.toString()
            }
            // 等候室改用 msg，保持 tip 隐藏
            holder.tip?.visibility = View.GONE
        } else {
            // 其它项：tip 按 showBadge 显示，msg 隐藏
            holder.tip?.visibility = if (item.showBadge) View.VISIBLE else View.GONE
            holder.msg?.visibility = View.GONE
        }
        // The free and red-dot markers apply to every item, whatever its key.
        holder.free?.visibility = if (item.showFree) View.VISIBLE else View.GONE
        holder.redDot?.visibility = if (item.showRedDot) View.VISIBLE else View.GONE

        applyItemHeight(view, position, parent)

        // 子项自身不处理点击与焦点
        view.isClickable = false
        view.isFocusable = false
        return view
    }

    class GridHolder {
        var image: ImageView? = null
        var txt: TextView? = null
        var tip: ImageView? = null
        var free: TextView? = null
        var redDot: ImageView? = null
        var msg: TextView? = null
        var hotView: LottieAnimationView? = null
        var beta: CardView? = null
    }

    /**
     * Fetches the inflater again on each call and copies the given items into the adapter's own
     * list, so later edits to the caller's list do not reach the grid.
     */
    fun setModelList(models: List<ToolModel>) {
        val inflate =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater = inflate
        modelList.clear()
        modelList.addAll(models)
        notifyDataSetChanged()
    }
}
