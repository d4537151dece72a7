package cn.norvavio.yun.meetingbase.widget.divider;

import android.content.Context;
import android.util.TypedValue;

public class Dp2Px {
    /** dp to whole pixels for the context's display, rounded to nearest. */
    public static int convert(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
