/*
 * Callback that receives keyword matches one at a time.
 */
package event.collect;

import app.keyword.KeywordMatch;

/**
 * 接收单个项
 */
public interface ItemSink {
    void accept(KeywordMatch i);
}
