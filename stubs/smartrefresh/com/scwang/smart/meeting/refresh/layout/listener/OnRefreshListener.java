// Stand-in for SmartRefreshLayout's OnRefreshListener (renamed package, not served).
package com.scwang.smart.meeting.refresh.layout.listener;

import com.scwang.smart.meeting.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
