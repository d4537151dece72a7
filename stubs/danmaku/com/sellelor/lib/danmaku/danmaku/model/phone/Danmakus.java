// Stand-in for DanmakuFlameMaster's Danmakus (renamed package com.sellelor.lib.danmaku, not
// served): danmakus kept in order of their start time.
package com.sellelor.lib.danmaku.danmaku.model.phone;

import com.sellelor.lib.danmaku.danmaku.model.BaseDanmaku;
import com.sellelor.lib.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) i--;
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized List<BaseDanmaku> getCollection() {
        return new ArrayList<>(items);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }
}
