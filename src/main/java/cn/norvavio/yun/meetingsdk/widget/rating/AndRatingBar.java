/*
 * Wraps the platform rating callback so listeners receive this bar as an AndRatingBar rather than
 * the plain RatingBar the framework passes.
 */
package cn.norvavio.yun.meetingsdk.widget.rating;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/** Star rating bar of the feedback dialog; reports changes through OnRatingChangeListener. */
public class AndRatingBar extends AppCompatRatingBar {

    public interface OnRatingChangeListener {
        void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser);
    }

    public AndRatingBar(Context context) {
        super(context);
    }

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AndRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        // A null listener clears the platform listener; otherwise the lambda drops the bar
        // argument and passes this, with rating and fromUser unchanged.
        setOnRatingBarChangeListener(listener == null ? null
                : (bar, rating, fromUser) -> listener.onRatingChanged(this, rating, fromUser));
    }
}
