/*
 * Pairs an encoded value with the finder pair it was seen with, and counts how many times it has
 * been seen again.
 */
package rss;

final class CountedPair extends EncodedValue {

  private int count;
  private final RssFinderPair pair;

  CountedPair(int left, int right, RssFinderPair pair) {
    super(left, right);
    this.pair = pair;
  }

  int getCount() {
    return this.count;
  }

  RssFinderPair getPair() {
    return this.pair;
  }

  void increment() {
    this.count++;
  }

}
