/*
 * Binds each agreement entry's title into the tv_content view of the agreement_list_item layout.
 */
package cn.norvavio.yun.protocol

import android.content.Context
import cn.norvavio.yun.R
import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementListBean

class ProtocolListAdapter(private var context: Context): BaseRecyclerAdapter<PublicAgreementListBean>(context) {
    override fun convert(
        holder: RecyclerViewHolder,
        position: Int,
        bean: PublicAgreementListBean?,
        payloads: MutableList<Any>,
    ) {
        holder?.let { h ->
            bean?.apply {
                // A null bean leaves the holder untouched, so a recycled row keeps its previous
                // text.
                h.setText(R.id.tv_content, bean.title)
            }
        }
    }

    override fun getItemLayoutResId(): Int = R.layout.agreement_list_item


}
