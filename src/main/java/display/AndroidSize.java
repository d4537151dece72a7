/*
 * One static helper that scales density-independent pixels to pixels for the given context's
 * screen.
 */
package display;

import android.content.Context;
import android.util.TypedValue;

/** Size conversions against a context's display metrics. */
public final class AndroidSize {

    private AndroidSize() {
    }

    public static float dpToPx(Context context, float dp) {
        // At a density of 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
