// Stand-in for GNetRefreshLayout, the fork of SmartRefreshLayout that the sellelor common widgets
// vendor (com.sellelor.common.widget.layout.refresh; not served). It is the SmartRefreshLayout
// stand-in (stubs/smartrefresh): drags start a refresh or a load-more until the code finishes
// them; the header and footer it is given are kept but not drawn.
package com.sellelor.common.widget.layout.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.scwang.smart.meeting.refresh.layout.SmartRefreshLayout;

public class GNetRefreshLayout extends SmartRefreshLayout {
    private View refreshHeader;
    private View refreshFooter;

    public GNetRefreshLayout(Context context) {
        super(context);
    }

    public GNetRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GNetRefreshLayout setRefreshHeader(View header) {
        refreshHeader = header;
        return this;
    }

    public GNetRefreshLayout setRefreshFooter(View footer) {
        refreshFooter = footer;
        return this;
    }

    public View getRefreshHeader() {
        return refreshHeader;
    }

    public View getRefreshFooter() {
        return refreshFooter;
    }
}
