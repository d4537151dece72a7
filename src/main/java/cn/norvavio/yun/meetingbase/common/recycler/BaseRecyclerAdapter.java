package cn.norvavio.yun.meetingbase.common.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-type list adapter: a subclass gives the row layout and fills a row in convert. Keeps one
 * selected item, and reports row clicks with the item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public Context context;
    public List<T> list = new ArrayList<>();
    private T selectedItem;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutResId();

    public abstract void convert(@NonNull RecyclerViewHolder holder, int position, T t, @NonNull List<Object> payloads);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutResId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        final T t = list.get(position);
        convert(holder, position, t, payloads);
        if (onItemClickListener != null) {
            // The position is read at click time, since inserts and removals shift rows.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), t);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** The live list; changing it does not notify the adapter. */
    public List<T> getData() {
        return list;
    }

    /** Keeps the caller's list; null leaves the data as it is. */
    public void setData(List<T> data) {
        if (data == null) return;
        list = data;
        notifyDataSetChanged();
    }

    public void addAllData(List<T> data) {
        addAllData(data, false, true);
    }

    public void addAllData(List<T> data, boolean clear) {
        addAllData(data, clear, true);
    }

    public void addAllData(List<T> data, boolean clear, boolean notify) {
        if (clear) list.clear();
        if (data != null) list.addAll(data);
        if (notify) notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Nullable
    public T getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(T item) {
        selectedItem = item;
    }

    /** Index of the selected item in the list, or -1. */
    public int getSelectedItemPosition() {
        return selectedItem == null ? -1 : list.indexOf(selectedItem);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T t);
    }
}
