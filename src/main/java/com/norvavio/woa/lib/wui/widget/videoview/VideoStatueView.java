/*
 * A constraint layout that inflates its own child layout on construction, then exposes the cover
 * image view to callers and lets them set the duration label's text.
 */
package com.norvavio.woa.lib.wui.widget.videoview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvavio.woa.lib.wui.R;

public class VideoStatueView extends ConstraintLayout {

    private ImageView videoCoverIV;
    private TextView durationText;

    public VideoStatueView(Context context) {
        super(context);
        // Inflating into this layout must come before the findViewById calls, or both lookups
        // would find no child and return null.
        inflate(context, R.layout.wui_layout_video_statue_view, this);
        videoCoverIV = findViewById(R.id.video_cover);
        durationText = findViewById(R.id.video_duration);
    }

    public ImageView getVideoCoverIV() {
        return videoCoverIV;
    }

    public void setDuration(String duration) {
        durationText.setText(duration);
    }
}
