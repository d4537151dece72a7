package cn.norvavio.yun.meetingbase.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Image view whose level-list image level can be read back, so "imageLevel" can be animated. */
public class LevelImageView extends AppCompatImageView {
    private int imageLevel;

    public LevelImageView(Context context) {
        super(context);
    }

    public LevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageLevel(int level) {
        imageLevel = level;
        super.setImageLevel(level);
    }

    public int getImageLevel() {
        Drawable d = getDrawable();
        return d != null ? d.getLevel() : imageLevel;
    }
}
