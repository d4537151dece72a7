package app.keyword;

import app.interval.Interval;
import app.interval.SimpleInterval;

/**
 * Represents a match of a {@link String} inside another String.
 * <p/>
 * 匹配结果
 */
public class KeywordMatch extends SimpleInterval implements Interval {

    // the keyword which was found
    private final String keyword;

    /**
     * Start and end are both inclusive indexes: a keyword of length 3 ending at index 7 gives
     * start 5 and end 7.
     */
    public KeywordMatch(final int start, final int end, final String keyword) {
        super(start, end);
        this.keyword = keyword;
    }

    // the found keyword
    public String getKeyword() {
        return this.keyword;
    }

    @Override
    public String toString() {
        return super.toString() + "=" + this.keyword;
    }
}
