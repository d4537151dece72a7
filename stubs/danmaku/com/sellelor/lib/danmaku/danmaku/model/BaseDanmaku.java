// Stand-in for DanmakuFlameMaster's BaseDanmaku (renamed package com.sellelor.lib.danmaku, not
// served): one danmaku's text, style, start time and measured size. Only the right-to-left
// scrolling type is made here.
package com.sellelor.lib.danmaku.danmaku.model;

public abstract class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int textColor;
    public float textSize = -1;
    public int padding;
    public float paintWidth;
    public float paintHeight;
    public long duration;
    private long time;
    private boolean shown;

    public abstract int getType();

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** True while the view draws this danmaku on screen. */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
