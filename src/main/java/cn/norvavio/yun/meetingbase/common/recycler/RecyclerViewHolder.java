/*
 * Wraps one inflated row and gives the adapters id-based setters for its child views. Each setter
 * looks the view up through getView, which caches it. A setter does nothing when the id is absent,
 * and the text, image and checkbox setters also do nothing when the view is of another type.
 */
package cn.norvavio.yun.meetingbase.common.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row holder that finds its child views by id once and keeps them. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled only with views that were found, so a hit skips findViewById on
     * every later bind.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /** What the adapter last bound to this row (the adapters keep the item here to undo its listeners). */
    public Object tag;

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id is not stored, so each call for it searches the row again and returns null.
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        View v = getView(id);
        // instanceof is false for null, so this check covers both a missing view and a view that
        // is not a TextView, such as a layout.
        if (v instanceof TextView) ((TextView) v).setText(text);
    }

    public void setTextColor(int id, int color) {
        View v = getView(id);
        if (v instanceof TextView) ((TextView) v).setTextColor(color);
    }

    public void setVisibility(int id, int visibility) {
        View v = getView(id);
        if (v != null) v.setVisibility(visibility);
    }

    public void setImageResource(int id, int resId) {
        View v = getView(id);
        if (v instanceof ImageView) ((ImageView) v).setImageResource(resId);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        View v = getView(id);
        if (v instanceof ImageView) ((ImageView) v).setImageDrawable(drawable);
    }

    public void setBackgroundResource(int id, int resId) {
        View v = getView(id);
        if (v != null) v.setBackgroundResource(resId);
    }

    public void setBackgroundDrawable(int id, Drawable drawable) {
        View v = getView(id);
        // Passing null removes the background.
        if (v != null) v.setBackground(drawable);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View v = getView(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public void setCheckedOfCheckBox(int id, boolean checked) {
        View v = getView(id);
        if (v instanceof CheckBox) ((CheckBox) v).setChecked(checked);
    }

    public void setAlpha(int id, float alpha) {
        View v = getView(id);
        if (v != null) v.setAlpha(alpha);
    }
}
