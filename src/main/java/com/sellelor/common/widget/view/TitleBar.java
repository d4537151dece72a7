/*
 * Builds a bar with a back icon at the start and a centred title, both tied to the Activity found
 * behind the given Context. The title is read once, at construction, and the icon calls that
 * Activity's onBackPressed. When no Activity is found, the title stays empty and the icon does
 * nothing.
 */
package com.sellelor.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.common.R_2;

/**
 * The title bar of a screen: a back button that goes back from the screen that holds it and the
 * screen's title in the middle.
 */
public class TitleBar extends FrameLayout {

    private final ImageView backView;
    private final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new ImageView(context);
        backView.setImageResource(R_2.drawable.ic_common_titlebar_back);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final Activity activity = findActivity(context);
        if (activity != null) {
            titleView.setText(activity.getTitle());
            backView.setOnClickListener(v -> activity.onBackPressed());
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps one wrapper layer at a time, such as a themed wrapper around an Activity, until
        // an Activity turns up or a context that is not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
