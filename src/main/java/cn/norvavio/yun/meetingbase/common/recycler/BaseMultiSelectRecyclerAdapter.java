/*
 * Base adapter that inflates one layout per row, holds the rows in a public list and keeps a
 * separate list of selected items, leaving the binding to the subclass's convert. The data setters
 * replace or append rows and then call notifyDataSetChanged. RecyclerView's payload-bearing bind
 * fetches the row, calls convert, then wires click listeners that report the row's current layout
 * position and the item bound at that time. Selection is recorded only through setSelectedItem,
 * apart from the displayed list, and single-select mode keeps at most one item.
 */
package cn.norvavio.yun.meetingbase.common.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter的基类.
 * 自带结果回调
 */
public abstract class BaseMultiSelectRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final String TAG = "BaseRecyclerAdapter";

    public Context context;
    public List<T> list = new ArrayList<>() ;

    //保存被选中的数据
    private final List<T> items = new ArrayList<>();
    //是否多选
    private boolean isMultiSelected = true;
    public static final String FLAG_LOCAL_REFRESH = "FLAG_LOCAL_REFRESH"  ;

    /**
     * Keeps the application context rather than the one passed in and uses it to inflate every
     * row, so the caller's context must not be null.
     */
    public BaseMultiSelectRecyclerAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     */
    public List<T> getData() {
        return list;
    }

    /**
     * 设置数据列表
     *
     * @param data 需要设置的数据
     */
    public void setData(List<T> data) {
        // A null list is ignored and the current rows stay. A non-null list is kept by reference,
        // so later changes the caller makes to it show in the adapter after the next notify.
        if (data == null) {
            return;
        }
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * 追加数据列表
     *
     * @param data 需要追加的数据
     */
    public void addAllData(List<T> data) {
        addAllData(data, false, true);
    }

    public void addAllData(List<T> data, boolean clear) {
        addAllData(data, clear, true);
    }

    /**
     * 追加数据列表
     *
     * @param data 需要追加的数据
     */
    public void addAllData(List<T> data, boolean clear, boolean isNotify) {
        // With clear true the old rows go first, so the list ends up as exactly data. With
        // isNotify false the caller must notify the adapter itself before the view shows the
        // change.
        if (clear) {
            list.clear();
        }
        list.addAll(data);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }


    public void addData(T data ) {
        list.add(data);
        notifyDataSetChanged();
    }


    /**
     * 设置多选开关
     * isMultiSelected true   --- 标识可以多选
     * isMultiSelected false  --- 标识单选
     * 默认为true
     */
    public void setMultiSelected(boolean isMultiSelected) {
        this.isMultiSelected = isMultiSelected;
    }

    /**
     * 获取item的layout
     */
    public abstract int getItemLayoutResId();


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes its layout params from the parent while
        // RecyclerView attaches it.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(getItemLayoutResId(), parent, false));
    }

    /**
     * 获取item数量
     *
     * @return item数量
     */
    @Override
    public int getItemCount() {
        // Returns 0 when list is null, since the public field can be reassigned directly.
        return list == null ? 0 : list.size();
    }

    /**
     * 数据绑定
     *
     * @param holder       RecyclerViewHolder
     * @param position     数据下标
     * @param t            当前数据
     * @param payloads     数据payloads
     */
    public abstract void convert(@NonNull RecyclerViewHolder holder, int position, T t, @Nullable List<Object> payloads);

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the binding
     * here.
     */
    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {

    }

    /**
     * 数据绑定
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position, @Nullable List<Object> payloads) {
        // The item is read at bind time and captured by both listeners. The position they report
        // is read again at click time, so it follows moves made after binding.
        final T t = list.get(position);
        convert(holder, position, t, payloads);
        //点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos, t);
                }
            });
        }


        //长按事件
        if (mOnItemLongClickLitener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemLongClickLitener.onItemLongClick(holder.itemView, pos, t);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * 获取选中t在数据中的数组下标
     */
    public int getSelectedItemPosition(T t) {
        // indexOf finds the first element that is equal by equals. The result is -1 for a null
        // item, a null list or no match.
        if (list == null) return -1;
        if (t == null) return -1;
        return list.indexOf(t);
    }

    /**
     * 获取所有选中的数据
     */
    public List<T> getSelectedItems() {
        // Returns the live selection list, not a copy, so changes made through it alter the
        // adapter's selection.
        return items;
    }


    public void setSelectedItem(T t) {
        if (t == null) {
            return;
        }
        // In single mode the previous choice is dropped first, so selecting A then B leaves [B].
        // Multi mode makes no duplicate check, so selecting A twice leaves [A, A].
        if (!isMultiSelected) {
            items.clear();
        }
        items.add(t);
    }

    //item的点击事件回调
    private OnItemClickListener<T> mOnItemClickLitener;
    private OnItemLongClickListener<T> mOnItemLongClickLitener;

    @Deprecated
    public void setOnItemClickLitener(OnItemClickListener<T> mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Deprecated
    public void setOnItemLongClickListener(OnItemLongClickListener<T> mOnItemLongClickLitener) {
        this.mOnItemLongClickLitener = mOnItemLongClickLitener;
    }

    /**
     * Receives the row view, its layout position at click time and the item bound to that row.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T t);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T t);
    }
}
