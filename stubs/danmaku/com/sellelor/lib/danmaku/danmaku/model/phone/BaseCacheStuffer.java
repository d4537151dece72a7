// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (renamed package com.sellelor.lib.danmaku,
// not served): measures a danmaku and draws it.
package com.sellelor.lib.danmaku.danmaku.model.phone;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
    }

    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);
}
