/*
 * Collects accepted keyword matches in arrival order; getItems returns that same list, so later
 * accepts show up in it.
 */
package event.collect;

import app.keyword.KeywordMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 把接收到的项收集到列表中
 */
public class ListItemSink implements ItemSink {
    private List<KeywordMatch> items = new ArrayList<KeywordMatch>();
    @Override
    public void accept(KeywordMatch i) {
        items.add(i);
    }

    public List<KeywordMatch> getItems() {
        return items;
    }
}
