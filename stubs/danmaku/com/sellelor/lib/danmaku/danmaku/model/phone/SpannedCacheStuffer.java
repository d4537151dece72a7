// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (renamed package com.sellelor.lib.danmaku,
// not served): a danmaku is its text in one line inside its padding; the background and stroke
// are drawn by whatever a subclass gives (none here). Spans of the text are not drawn.
package com.sellelor.lib.danmaku.danmaku.model.phone;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.textSize > 0) paint.setTextSize(danmaku.textSize);
        String s = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(s) + 2 * danmaku.padding;
        danmaku.paintHeight = fm.descent - fm.ascent + 2 * danmaku.padding;
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        String s = danmaku.text == null ? "" : danmaku.text.toString();
        canvas.save();
        canvas.translate(left, top);
        drawBackground(danmaku, canvas, 0, 0);
        float baseline = danmaku.padding - paint.getFontMetrics().ascent;
        drawStroke(danmaku, s, canvas, danmaku.padding, baseline, paint);
        paint.setColor(danmaku.textColor);
        canvas.drawText(s, danmaku.padding, baseline, paint);
        canvas.restore();
    }
}
