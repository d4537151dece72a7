// Stand-in for DanmakuFlameMaster's DanmakuTimer (renamed package com.sellelor.lib.danmaku, not
// served): the play time of a DanmakuView in milliseconds.
package com.sellelor.lib.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
