// Stand-in for SmartRefreshLayout's RefreshLayout (renamed package, not served): the members called.
package com.scwang.smart.meeting.refresh.layout.api;

import com.scwang.smart.meeting.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.meeting.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);
}
