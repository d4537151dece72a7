/*
 * Popup menu with a fixed width of 160 dp, converted to pixels, that lists DetailMenuData rows in
 * a vertical RecyclerView. The window's data list and click listener reach DetailAdapter through
 * their setters once the adapter exists. initView builds that adapter with whatever listener is
 * set at that moment. Each bound row carries its entry's tag as the view tag, and tag 2 also gets
 * its own view id, so one shared listener can tell the entries apart.
 */
package cn.norvavio.yun.meetingsdk.ui.detail.viewholder.phone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow

class DetailMenuWindow(context: Context) : CommonPopupWindow(
    context,
    MeetingSdkResources.layout.meetingsdk_detail_menu,
    Dp2Px.convert(context, 160f),
    ViewGroup.LayoutParams.WRAP_CONTENT
) {
    private var mRLBody: RecyclerView? = null
    private var mAdapter: DetailAdapter? = null
    /**
     * Setting the list updates the adapter only if initView has already created it; before that,
     * the value is just stored here.
     */
    var mDataList: List<DetailMenuData?>? = null
        set(value) {
            field = value
            mAdapter?.dataList = value
        }
    var mClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            mAdapter?.mClickListener = field
        }

    override fun initView() {
        contentView?.apply {
            mRLBody = findViewById(MeetingSdkResources.id.rl_body)
            mRLBody?.layoutManager = LinearLayoutManager(this@DetailMenuWindow.context)
            mAdapter = DetailAdapter(this@DetailMenuWindow.context, mClickListener)
            mRLBody?.adapter = mAdapter
        }
    }

    override fun initEvent() {}
    /**
     * With the default tag of -1, a row gets the ordinary rl_item id, not the delete-schedule one.
     */
    data class DetailMenuData(var icon: Int = -1, var des: String? = "", var tag: Int = -1)
    class DetailAdapter(
        private var context: Context,
        var mClickListener: View.OnClickListener?
    ) : RecyclerView.Adapter<DetailAdapter.ViewHolder>() {
        /**
         * Each assignment redraws the whole list via notifyDataSetChanged; a null list yields zero
         * rows.
         */
        var dataList: List<DetailMenuData?>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context)
                    .inflate(MeetingSdkResources.layout.meetingsdk_detail_mune_item, null)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The listener is attached before the data check, so even a row with no data entry
            // stays clickable.
            holder.item?.setOnClickListener(mClickListener)
            dataList?.let { list ->
                val data =
                    if (position >= list.size) {
                        null
                    } else {
                        list[position]
                    }
                data?.let {
                    // tag 2 marks the delete-schedule entry, which gets its own view id
                    holder.item?.id =
                        if (it.tag == 2) {
                            MeetingSdkResources.id.btn_delete_schedule
                        } else {
                            MeetingSdkResources.id.rl_item
                        }
                    // The tag lets the shared click listener identify which entry was tapped; for
                    // example, it reads 2 from the delete row's view.
                    holder.item?.tag = it.tag
                    holder.iconIv?.setImageResource(it.icon)
                    holder.descTv?.text = it.des
                }
            }
        }

        override fun getItemCount(): Int {
            return dataList?.size ?: 0
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
            itemView
        ) {
            var iconIv: ImageView? = null
            var descTv: TextView? = null
            var item: View? = null

            /**
             * All three views are looked up once here, and item keeps its reference even after
             * onBindViewHolder changes its id.
             */
            init {
                item = itemView.findViewById(MeetingSdkResources.id.rl_item)
                iconIv = itemView.findViewById(MeetingSdkResources.id.iv_icon)
                descTv = itemView.findViewById(MeetingSdkResources.id.tv_desc)
            }
        }
    }
}
