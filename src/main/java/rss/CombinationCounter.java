/*
 * Computes the rank of a set of element widths by counting the width combinations that come before
 * it. The counting relies on a binomial helper.
 */
package rss;

public final class CombinationCounter {

  // Binomial coefficient C(n, k)
  private static int binomial(int n, int k) {
    // Swapping makes nk the smaller part, so the loops multiply the fewest terms and divide as
    // they go to keep values small.
    int nk = n - k;
    if (nk > k) {
      // Keep k as the larger of k and n - k
      int tmp = k;
      k = nk;
      nk = tmp;
    }
    int combination = 1;
    int d = 1;
    // C(5,2): k becomes 3 and nk becomes 2; n=5 gives 5/1=5 and n=4 gives 20/2=10, so the result
    // is 10.
    while (n > k) {
      combination *= n;
      if (d <= nk) {
        combination /= d;
        d++;
      }
      n--;
    }
    while (d <= nk) {
      combination /= d;
      d++;
    }
    return combination;
  }

  // Counts the width combinations that rank below the given element widths
  public static int countCombinations(int[] sigs, int maxStates, boolean noDecode) {
    // total becomes the sum of all widths, the budget that the remaining elements share.
    int total = 0;
    for (int sum : sigs) {
      total += sum;
    }
    int elements = sigs.length;
    int combinations = 0;
    int divisor = 0;
    for (int i = 0; i < elements - 1; i++) {
      // divisor gets bit i here and loses it after each width tried, so the first width for
      // element i never takes the noDecode subtraction.
      int oddVar = 1 << i;
      divisor |= oddVar;
      int mm = 1;
      for (; mm < sigs[i]; mm++) {
        int N = total - mm;
        int remaining = elements - i;
        int K = remaining - 2;
        // Counts ways to split the rest of the budget after giving element i width mm, before
        // removing combinations that break maxStates.
        int comb = binomial(N - 1, K);
        if (noDecode && divisor == 0) {
          if (N - (remaining - 1) >= remaining - 1) {
            comb -= binomial(N - remaining, K);
          }
        }
        if (remaining - 1 > 1) {
          int less = 0;
          for (int j = N - K; j > maxStates; j--) {
            less += binomial(N - j - 1, remaining - 3);
          }
          // Removes combinations in which some remaining element would be wider than maxStates.
          comb -= less * (elements - 1 - i);
        } else if (N > maxStates) {
          comb--;
        }
        combinations += comb;
        divisor &= ~oddVar;
      }
      // When sigs[i] is at least 1, mm now equals it, so total shrinks to the width left for the
      // later elements.
      total -= mm;
    }
    return combinations;
  }
}
