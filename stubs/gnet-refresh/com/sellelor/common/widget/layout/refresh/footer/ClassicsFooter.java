// Stand-in for the ClassicsFooter of the vendored SmartRefreshLayout fork (not served): a plain
// view; it is not drawn.
package com.sellelor.common.widget.layout.refresh.footer;

import android.content.Context;
import android.view.View;

public class ClassicsFooter extends View {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
