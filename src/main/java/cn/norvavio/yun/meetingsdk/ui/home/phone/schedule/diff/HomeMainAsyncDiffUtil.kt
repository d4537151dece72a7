/*
 * Tells a RecyclerView diff which home list beans are the same entry and whether their contents
 * changed, matching by task ID first and then by access code.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule.diff

import androidx.recyclerview.widget.DiffUtil
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

class HomeMainAsyncDiffUtil:DiffUtil.ItemCallback<HomePageListBean>() {
    override fun areItemsTheSame(
        oldItem: HomePageListBean,
        newItem: HomePageListBean
    ): Boolean {
        //同一任务ID或同一会议码视为同一条数据
        if (oldItem.taskId == newItem.taskId && oldItem.taskId != 0L && newItem.taskId != 0L) {
            return true
        }
        // Reached when the task IDs differ or either one is 0; two null or empty codes never count
        // as a match.
        return oldItem.access_code == newItem.access_code
                && !oldItem.access_code.isNullOrEmpty() && !newItem.access_code.isNullOrEmpty()
    }

    override fun areContentsTheSame(
        oldItem: HomePageListBean,
        newItem: HomePageListBean
    ): Boolean {
        //这里主要判断内容是否相同
        return oldItem.compare(newItem)
    }

}
