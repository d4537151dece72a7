// Stand-in for timehop's sticky-headers-recyclerview (served only for pre-AndroidX RecyclerView):
// the adapter side of StickyRecyclerHeadersDecoration. Rows with the same header id share a header.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
