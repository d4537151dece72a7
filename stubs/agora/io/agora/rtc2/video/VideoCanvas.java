// Stand-in for io.agora.rtc2.video.VideoCanvas of the Agora RTC SDK 4.x (native, not loadable
// here): the view a uid's video would be rendered in.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode, uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
