// Stand-in for DanmakuFlameMaster's DanmakuFactory (renamed package com.sellelor.lib.danmaku, not
// served): makes right-to-left scrolling danmakus; their time on screen is 3.8 s times the
// context's scroll speed factor.
package com.sellelor.lib.danmaku.danmaku.model.phone;

import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public static final long COMMON_DANMAKU_DURATION = 3800;

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) return null;
        BaseDanmaku d = new BaseDanmaku() {
            @Override
            public int getType() {
                return TYPE_SCROLL_RL;
            }
        };
        float factor = context == null ? 1f : context.scrollSpeedFactor;
        d.duration = (long) (COMMON_DANMAKU_DURATION * factor);
        return d;
    }
}
