// Stand-in for zhy base-rvadapter's CommonAdapter (com.zhy:base-rvadapter, not served): one layout,
// rows bound by convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import app.adapter.MultiItemTypeSupport;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new MultiItemTypeSupport<T>() {
            @Override public int getItemViewLayoutId() { return layoutId; }
            @Override public boolean isForViewType(T item, int position) { return true; }
            @Override public void convert(ViewHolder holder, T t, int position) { CommonAdapter.this.convert(holder, t, position); }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
