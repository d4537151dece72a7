package app.interval;

/**
 * Raw Comparable, so compareTo accepts any Object.
 */
public interface Interval extends Comparable {

    int getStart();

    int getEnd();

    int size();
}
