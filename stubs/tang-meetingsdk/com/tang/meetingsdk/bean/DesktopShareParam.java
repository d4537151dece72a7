/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk.bean;

import android.content.Context;
import android.media.projection.MediaProjection;

/** What a screen share is started with. */
public class DesktopShareParam {
    private Context context;
    private int type;
    private MediaProjection mediaProjection;

    public Context getContext() { return context; }
    public int getType() { return type; }
    public MediaProjection getMediaProjection() { return mediaProjection; }

    public static class Builder {
        private final DesktopShareParam p = new DesktopShareParam();
        public Builder context(Context c) { p.context = c; return this; }
        public Builder type(int t) { p.type = t; return this; }
        public Builder mediaProjection(MediaProjection m) { p.mediaProjection = m; return this; }
        public DesktopShareParam build() { return p; }
    }
}
