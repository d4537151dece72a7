// Stand-in for DanmakuFlameMaster's DrawHandler (renamed package com.sellelor.lib.danmaku, not
// served): only its Callback, which DanmakuView calls as it prepares, draws and shows danmakus.
package com.sellelor.lib.danmaku.controller;

import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku;
import com.sellelor.lib.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
