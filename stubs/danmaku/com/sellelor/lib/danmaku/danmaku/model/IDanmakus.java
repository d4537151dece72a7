// Stand-in for DanmakuFlameMaster's IDanmakus (renamed package com.sellelor.lib.danmaku, not
// served): a set of danmakus.
package com.sellelor.lib.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    List<BaseDanmaku> getCollection();

    int size();

    boolean isEmpty();

    void clear();
}
