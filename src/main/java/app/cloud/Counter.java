package app.cloud;

/**
 * Mutable integer counter that starts at zero or at a given value.
 */
public class Counter {

  private int count = 0;

  public Counter() {
  }

  public Counter(int defaultValue) {
    this.count = defaultValue;
  }

  public void increment() {
    // Plain increment with no synchronisation, so each instance is meant for one thread at a time.
    this.count++;
  }

  public int getCount() {
    return this.count;
  }
}
