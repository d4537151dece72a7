/*
 * Holds a decoded finder value with its check values and the row positions of its left and right
 * ends.
 */
package rss;

import com.google.zxing.ResultPoint;

public final class RssFinderPair {

  private final int value;
  private final int[] checkValues;
  private final ResultPoint[] pairs;

  public RssFinderPair(int value, int[] checkValues, int nLeft, int nRight,
                       int rowOffset) {
    this.value = value;
    this.checkValues = checkValues;
    // Both points share the row offset as y, so the pair marks a horizontal span on one row.
    this.pairs = new ResultPoint[] {
        new ResultPoint(nLeft, (float) rowOffset),
        new ResultPoint(nRight, (float) rowOffset)
    };
  }

  public ResultPoint[] getPairs() {
    return pairs;
  }

  public int[] getCheckValues() {
    return this.checkValues;
  }

  public int getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RssFinderPair)) {
      return false;
    }
    RssFinderPair that = (RssFinderPair)o;
    // Equality and hashing use only the value, so pairs at different positions with the same value
    // count as equal.
    return this.value == that.value;
  }

  @Override
  public int hashCode() {
    return this.value;
  }
}
