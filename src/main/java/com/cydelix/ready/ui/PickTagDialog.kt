/*
 * Shows a bottom sheet that lists the given tags as single-choice rows. Tapping a row marks it and
 * stores its text in tag. The pick button passes that text to the listener, or shows a toast if no
 * row is chosen yet. Each close path started here reports to the listener inside dismissWith and
 * then clears it. A configuration change closes a shown popup as a cancel.
 */
package com.cydelix.ready.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.popup.core.BottomPopupView
import com.cydelix.components.QsToast
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.meeting.util.applyRtlLayoutRecursive
import com.cydelix.meeting.util.handleRtlConfigurationChanged
import com.cydelix.tangmeeting.AppResources
import me.jessyan.autosize.utils.AutoSizeUtils

@SuppressLint("ViewConstructor")
class PickTagDialog(context: Context, private val tags: List<String>, private var click: OnClickListener?) : BottomPopupView(context) {
    /**
     * Holds the text of the last tapped row; it is empty until a row is tapped, which is what the
     * pick button tests.
     */
    private var tag: String = ""

    /**
     * Does the same as onConfigurationChanged, for callers that pass the change on from the
     * activity.
     */
    fun notifyConfigurationChangedFromActivity() {
        handleRtlConfigurationChanged()
        if (isShown) dismissWith { click?.onCancel(); click = null }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        handleRtlConfigurationChanged()
        if (isShown) dismissWith { click?.onCancel(); click = null }
    }

    override fun getImplLayoutId() = AppResources.layout.gnet_dialog_pick_tag

    override fun onCreate() {
        super.onCreate()
        val tagLayout = findViewById<RecyclerView>(AppResources.id.tagView)
        val cancelBtn = findViewById<View>(AppResources.id.cancelBtn)
        val pickBtn = findViewById<View>(AppResources.id.pickBtn)
        tagLayout?.layoutManager = LinearLayoutManager(context)
        // The adapter's click lambda writes the chosen text into tag, which is how the pick button
        // learns the selection.
        tagLayout?.adapter = TagAdapter { string -> tag = string }.apply { setData(tags) }
        // Fewer than three tags get a minimum height of 150dp, and more than seven are capped at
        // 375dp. Three to seven keep the layout's own height; for example, 8 tags give 375dp.
        if (tags.size < 3) {
            tagLayout?.minimumHeight = AutoSizeUtils.dp2px(context, 150f)
        } else if (tags.size > 7) {
            tagLayout?.layoutParams?.also {
                it.height = AutoSizeUtils.dp2px(context, 375f)
            }
        }
        cancelBtn?.setOnClickListener { dismissWith { click?.onCancel(); click = null } }
        pickBtn?.setOnClickListener {
            if (tag.isEmpty()) {
                QsToast.show(context, context.resources.getString(AppResources.string.gnet_tag_pick_toast))
            } else {
                // click is cleared after onPicked, so once this has run any later read of click,
                // such as the delayed onCancel from onDismiss, finds null.
                dismissWith { click?.onPicked(tag); click = null }
            }
        }
        applyRtlLayout()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Posts onCancel after the dismiss animation length, and it reaches the listener only if
        // nothing has cleared click by then.
        Handler().postDelayed({ click?.onCancel() }, animationDuration.toLong())
    }

    interface OnClickListener {
        fun onCancel()
        fun onPicked(tag: String)
    }

    /**
     * A single-choice adapter: selIndex marks the one checked row, and each tap rebinds every row
     * so the earlier check mark is removed.
     */
    class TagAdapter(private val itemClickListener: (tag: String) -> Unit) : RecyclerView.Adapter<TagAdapter.TagHolder>() {

        private var dataList: List<String> =
                arrayListOf<String>()
        /**
         * -1 means no row is checked, so at first no position matches it.
         */
        private var selIndex = -1

        override fun getItemCount() = dataList.size

        fun setData(dataList: List<String>) {
            this.dataList = dataList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TagHolder, position: Int) {
            holder.item.applyRtlLayoutRecursive()
            holder.gnet_tag.text = dataList[position]
            when (position) {
                // Resource id 0 leaves unchecked rows without a mark.
                selIndex -> holder.pickView.setImageResource(AppResources.drawable.gnet_ic_item_checked)
                else -> holder.pickView.setImageResource(0)
            }

            holder.item.setOnClickListener {
                selIndex = position
                notifyDataSetChanged()
                // The selection is reported after the rebind is requested, with the text of the
                // tapped position.
                itemClickListener(dataList[position])
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
            val view = LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_item_join_tag, parent, false)
            // RTL layout is applied once here and again on each bind in onBindViewHolder.
            return TagHolder(view).apply { item.applyRtlLayoutRecursive() }
        }

        /**
         * Looks up the row, its label and its check mark once per holder, so binding does not
         * search the view tree again.
         */
        class TagHolder(view: View) : RecyclerView.ViewHolder(view) {
            val item: ConstraintLayout = view.findViewById(AppResources.id.item)
            val gnet_tag: TextView = view.findViewById(AppResources.id.gnet_tag)
            val pickView: ImageView = view.findViewById(AppResources.id.pickView)
        }
    }
}
