// Stand-in for the MaterialHeader of the vendored SmartRefreshLayout fork (not served): keeps its
// colours; it is not drawn.
package com.sellelor.common.widget.layout.refresh.header;

import android.content.Context;
import android.view.View;

public class MaterialHeader extends View {
    private int[] colors = new int[0];

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        this.colors = colors.clone();
        return this;
    }

    public int[] getColorSchemeColors() {
        return colors.clone();
    }
}
