/*
 * Contract for one item view type in a list adapter: its layout, matching test and binding.
 */
package app.adapter;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public interface MultiItemTypeSupport<T>
{
    public int getItemViewLayoutId();

    public boolean isForViewType(T item, int position);

    public void convert(final ViewHolder holder, T t, int position);
}
