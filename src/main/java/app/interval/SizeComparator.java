/*
 * Orders intervals largest first, with equal sizes broken by smaller start, so removeOverlaps
 * reaches bigger intervals first.
 */
package app.interval;

import java.util.Comparator;

public class SizeComparator implements Comparator<Interval> {
    @Override
    public int compare(Interval i1, Interval i2) {
        int result = i2.size() - i1.size();
        return result == 0 ? i1.getStart() - i2.getStart() : result;
    }
}
