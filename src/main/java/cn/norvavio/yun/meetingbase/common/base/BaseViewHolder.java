/*
 * Recycler view holder base whose constructor calls the subclass's findViews before the subclass
 * constructor body runs, so findViews cannot rely on fields set in that body. setViews then binds
 * one item.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public TextView nickName;

    public TextView content;

    public BaseViewHolder(View view) {
        super(view);
        findViews(view);
    }

    public abstract void findViews(View view);

    public abstract void setViews(T data);

    /**
     * Uses the runtime subclass's simple name, which is empty for anonymous subclasses.
     */
    public String TAG() {
        return this.getClass().getSimpleName();
    }

}
