// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (renamed package com.sellelor.lib.danmaku,
// not served): gives the danmakus a view starts with.
package com.sellelor.lib.danmaku.danmaku.parser;

import com.sellelor.lib.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    private IDanmakus danmakus;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        if (danmakus == null) danmakus = parse();
        return danmakus;
    }
}
