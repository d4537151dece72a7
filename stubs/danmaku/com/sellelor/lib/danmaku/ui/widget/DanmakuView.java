// Stand-in for DanmakuFlameMaster's DanmakuView (renamed package com.sellelor.lib.danmaku, not
// served): a View that, once prepared and started, scrolls each added danmaku from the right edge
// to the left over its duration, in the first line whose last danmaku has fully come in (up to
// the context's maximum lines). Drawing runs on the main thread (no drawing thread or cache);
// a tap on a danmaku goes to onDanmakuClick, elsewhere to onViewClick. A live stream has no end,
// so drawingFinished is not called.
package com.sellelor.lib.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sellelor.lib.danmaku.controller.DrawHandler;
import com.sellelor.lib.danmaku.controller.IDanmakuView;
import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku;
import com.sellelor.lib.danmaku.danmaku.model.DanmakuTimer;
import com.sellelor.lib.danmaku.danmaku.model.IDanmakus;
import com.sellelor.lib.danmaku.danmaku.model.phone.DanmakuContext;
import com.sellelor.lib.danmaku.danmaku.model.phone.Danmakus;
import com.sellelor.lib.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashMap;
import java.util.Map;

public class DanmakuView extends View implements IDanmakuView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IDanmakus danmakus = new Danmakus();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Map<BaseDanmaku, RectF> drawn = new HashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DanmakuContext context;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private long startUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        if (parser != null && parser.getDanmakus() != null) {
            for (BaseDanmaku d : parser.getDanmakus().getCollection()) danmakus.addItem(d);
        }
        prepared = true;
        mainHandler.post(() -> {
            if (prepared && callback != null) callback.prepared();
        });
    }

    @Override
    public void start() {
        if (!prepared || started) return;
        started = true;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startUptime : 0;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        // Kept even before prepare; the library drops a danmaku added before prepare, because its
        // draw handler does not exist yet.
        danmakus.addItem(item);
        invalidate();
    }

    @Override
    public void clear() {
        danmakus.clear();
        lines.clear();
        drawn.clear();
        invalidate();
    }

    @Override
    public void release() {
        clear();
        started = false;
        prepared = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /** Drawing goes straight to the view's canvas here: there is no cache to enable. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void postOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || context == null) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        drawn.clear();
        int width = getWidth();
        boolean pending = false;
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (d.getTime() > now) {
                pending = true;
                continue;
            }
            if (d.paintWidth <= 0) context.cacheStuffer.measure(d, paint, false);
            long duration = d.duration > 0 ? d.duration : 3800;
            float progress = (now - d.getTime()) / (float) duration;
            if (progress >= 1f) {
                d.setShown(false);
                danmakus.removeItem(d);
                lines.remove(d);
                continue;
            }
            float left = width - progress * (width + d.paintWidth);
            Integer line = lines.get(d);
            if (line == null) {
                line = freeLine(d, width);
                lines.put(d, line);
            }
            float top = line * (d.paintHeight + context.margin);
            context.cacheStuffer.drawDanmaku(d, canvas, left, top, paint);
            drawn.put(d, new RectF(left, top, left + d.paintWidth, top + d.paintHeight));
            if (!d.isShown()) {
                d.setShown(true);
                if (callback != null) callback.danmakuShown(d);
            }
        }
        if (!danmakus.isEmpty() || pending) postInvalidateOnAnimation();
    }

    private int freeLine(BaseDanmaku d, int width) {
        Integer max = context.maxLines.get(d.getType());
        int count = max != null && max > 0 ? max : Integer.MAX_VALUE;
        int best = 0;
        float bestRight = Float.MAX_VALUE;
        for (int line = 0; line < count; line++) {
            float right = Float.MIN_VALUE;
            boolean used = false;
            for (Map.Entry<BaseDanmaku, Integer> e : lines.entrySet()) {
                RectF r = drawn.get(e.getKey());
                if (e.getValue() == line && r != null) {
                    used = true;
                    right = Math.max(right, r.right);
                }
            }
            if (!used || right < width) return line;
            if (right < bestRight) {
                bestRight = right;
                best = line;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        // Only ACTION_UP is acted on, so onDanmakuLongClick is never called; the library detects
        // long presses with a gesture detector and reports them there.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Danmakus hit = new Danmakus();
            for (Map.Entry<BaseDanmaku, RectF> e : drawn.entrySet()) {
                if (e.getValue().contains(event.getX(), event.getY())) hit.addItem(e.getKey());
            }
            if (!hit.isEmpty()) return clickListener.onDanmakuClick(hit);
            return clickListener.onViewClick(this);
        }
        return true;
    }
}
