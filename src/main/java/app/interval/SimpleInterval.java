/*
 * Int range with inclusive ends and no setters. It orders by start, then by end, and is equal to
 * any Interval with the same start and end.
 */
package app.interval;

public class SimpleInterval implements Interval {
    private int start;
    private int end;

    public SimpleInterval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int compareTo(Object o) {
        if (!(o instanceof Interval)) {
            return -1;
        }
        Interval other = (Interval) o;
        // Orders by start, then end: 2:7 sorts before 3:4, and 3:4 before 3:6.
        return start - other.getStart() == 0 ? end - other.getEnd() : start - other.getStart();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Interval)) {
            return false;
        }
        Interval other = (Interval) obj;
        return start == other.getStart() && end == other.getEnd();
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int hashCode() {
        // Built only from start and end, so equal intervals always get equal hashes.
        return (start % 100) + (end % 100);
    }

    @Override
    public int size() {
        // Both ends count: 3:5 has size 3.
        return end - start + 1;
    }

    public String toString() {
        return start + ":" + end;
    }
}
