/*
 * Generic item list wrapped by Collections.synchronizedList; getItems returns that wrapper, so
 * iterating callers must synchronize on it themselves.
 */
package cn.norvavio.yun.meetingsdk.imkit.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageManager<T> {

    private final List<T> items = Collections.synchronizedList(new ArrayList<>());

    public void add(T item) {
        items.add(item);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public List<T> getItems() {
        return items;
    }
}
