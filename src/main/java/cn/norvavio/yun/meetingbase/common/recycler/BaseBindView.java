/*
 * Abstract binder contract: supply a row layout id, then fill a holder from one item's data and
 * payloads.
 */
package cn.norvavio.yun.meetingbase.common.recycler;

import java.util.List;

public abstract class BaseBindView<T> {

    public abstract int getItemLayoutResId();

    public abstract void bindViewData(RecyclerViewHolder holder, int position, T t, List<Object> payloads);
}
