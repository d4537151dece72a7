/*
 * Removes overlapping intervals from a list, preferring larger ones, with the help of an interval
 * tree built once from the constructor's list. removeOverlaps sorts by size, marks every interval
 * that overlaps one not yet marked, deletes the marked ones, and finally re-sorts by start.
 */
package app.interval;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.ahocorasick.interval.IntervalNode;

public class IntervalRemover {
    private IntervalNode tree = null;

    /**
     * The tree is fixed here, so later overlap queries search only this list.
     */
    public IntervalRemover(List<? extends Interval> intervals) {
        tree = new IntervalNode((List) intervals);
    }

    public List<Interval> findOverlaps(Interval interval) {
        return (List) tree.findOverlaps(interval);
    }

    /**
     * Sorts and edits the given list in place, so it must be mutable. Because the list is sorted
     * largest first, larger intervals are reached before the smaller ones they overlap.
     */
    public List<Interval> removeOverlaps(List<? extends Interval> intervals) {
        Collections.sort(intervals, new SizeComparator());
        Set<Interval> removeIntervals = new TreeSet<Interval>();
        for (Interval interval : intervals) {
            if (!removeIntervals.contains(interval)) {
                // A marked interval is skipped, so it cannot mark others. The marks go into a
                // TreeSet that uses compareTo, so intervals with the same start and end count
                // once.
                removeIntervals.addAll(findOverlaps(interval));
            }
        }
        for (Interval removeInterval : removeIntervals) {
            intervals.remove(removeInterval);
        }
        Collections.sort(intervals, new StartComparator());
        return (List) intervals;
    }
}
