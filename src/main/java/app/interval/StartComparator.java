package app.interval;

import java.util.Comparator;

/**
 * Orders by ascending start only; equal starts compare as equal.
 */
public class StartComparator implements Comparator<Interval> {
    @Override
    public int compare(Interval i1, Interval i2) {
        return i1.getStart() - i2.getStart();
    }
}
