// Stand-in for DanmakuFlameMaster's IDanmakuView (renamed package com.sellelor.lib.danmaku, not
// served): the view's calls and its click listener.
package com.sellelor.lib.danmaku.controller;

import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku;
import com.sellelor.lib.danmaku.danmaku.model.IDanmakus;
import com.sellelor.lib.danmaku.danmaku.model.phone.DanmakuContext;
import com.sellelor.lib.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void start();

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();

    void clear();

    void release();

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }
}
