/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class IRemoveGraphicsData {
    private final java.util.List<IGraphicData> items = new java.util.ArrayList<>();
    public void add(IGraphicData d) { items.add(d); }
    public int Count() { return items.size(); }
    public IGraphicData GetAt(int i) { return items.get(i); }
}
