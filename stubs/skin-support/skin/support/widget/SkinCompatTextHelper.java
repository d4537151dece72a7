// Stand-in for skin-support (skin.support, not served): no skin packages are loaded here, so the
// app's own resources are used; the chosen skin name is kept in SkinPreference.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Keeps the text colour and compound drawable ids a skin would re-read; no skin package changes them here. */
public class SkinCompatTextHelper extends SkinCompatHelper {
    protected final TextView mView;

    public SkinCompatTextHelper(TextView view) { mView = view; }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {}

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {}

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {}

    public void onSetTextAppearance(Context context, int resId) {}

    @Override
    public void applySkin() {}
}
