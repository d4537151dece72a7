// Stand-in for SmartRefreshLayout's OnLoadMoreListener (renamed package, not served).
package com.scwang.smart.meeting.refresh.layout.listener;

import com.scwang.smart.meeting.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
