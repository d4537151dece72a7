package cn.norvavio.yun.pay.base;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;

import java.util.List;

/** A single-selection list adapter made without a context (views come from the parent's); rows bind in onBindData. */
public abstract class BaseSingleRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseSingleRecyclerAdapter() {
        super(null);
    }

    public abstract void onBindData(RecyclerViewHolder holder, int position, T item, List<Object> payloads);

    @Override
    public void convert(@NonNull RecyclerViewHolder holder, int position, T t, @NonNull List<Object> payloads) {
        onBindData(holder, position, t, payloads);
    }
}
