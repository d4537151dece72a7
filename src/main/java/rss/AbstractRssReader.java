/*
 * Shared base for barcode readers that keep element widths in reused buffers. Subclasses fill
 * counters, split them into odd and even counts with rounding errors, then adjust the counts with
 * decrementMin or incrementMax until isValidRatio accepts them. findMatchingPattern compares
 * measured counters with a table of reference patterns. The buffers are per instance and reused
 * across calls, so one reader should not decode on several threads at once.
 */
package rss;

import com.google.zxing.oned.OneDReader;

import com.google.zxing.NotFoundException;

public abstract class AbstractRssReader extends OneDReader {
    /**
     * The reused buffers: counters holds eight widths, and the odd and even arrays hold four
     * values each.
     */
    private final int[] oddCounts = new int[4];
    private final int[] counters = new int[8];

    private final float[] oddRoundingErrors = new float[4];
    private final float[] evenRoundingErrors = new float[4];

    private final int[] evenCounts = new int[counters.length / 2];
    private final int[] oddCountsBuffer = new int[counters.length / 2];

    protected AbstractRssReader() {}

    /**
     * Lowers the count whose rounding error is smallest; on a tie the earliest index wins because
     * the comparison is strict.
     */
    protected static void decrementMin(int[] counts, float[] errors) {
        int min = 0;
        float minError = errors[0];
        for (int i = 1; i < counts.length; i++) {
            if (errors[i] < minError) {
                minError = errors[i];
                min = i;
            }
        }
        counts[min]--;
    }

    /**
     * Raises the count whose rounding error is largest; on a tie the earliest index wins.
     */
    protected static void incrementMax(int[] counts, float[] errors) {
        int max = 0;
        float maxError = errors[0];
        for (int i = 1; i < counts.length; i++) {
            if (errors[i] > maxError) {
                maxError = errors[i];
                max = i;
            }
        }
        counts[max]++;
    }

    /**
     * Checks that the first two of four counts make up a bounded share of the total, and that no
     * count is ten times the smallest.
     */
    protected static boolean isValidRatio(int[] counts) {
        float ratio = (counts[0] + counts[1]) / (float) (counts[0]
                + counts[1] + counts[2] + counts[3]);
        // {5,3,1,1} gives 8/10 = 0.8, which is in range, while {4,3,1,1} gives 7/9 ≈ 0.78 and is
        // rejected.
        if (ratio >= 0.7916667F && ratio <= 0.89285713F) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int counter : counts) {
                if (counter > max) {
                    max = counter;
                }
                if (counter < min) {
                    min = counter;
                }
            }
            // For {5,3,1,1}, max 5 < 10 × min 1, so it passes; any zero count makes this false.
            return max < 10 * min;
        } else {
            return false;
        }
    }

    protected static int findMatchingPattern(int[] counters,
            int[][] patterns) throws NotFoundException {
        for(int i = 0; i < patterns.length; ++i) {
            // Returns the first pattern whose variance is below the threshold, not necessarily the
            // closest one.
            if (OneDReader.patternMatchVariance(counters, patterns[i], 0.45F) < 0.2F) {
                return i;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    protected final int[] getCounters() {
        return this.counters;
    }

    protected final int[] getOddCounts() {
        return this.oddCounts;
    }

    protected final int[] getOddCountsBuffer() {
        return oddCountsBuffer;
    }

    protected final float[] getEvenRoundingErrors() {
        return this.evenRoundingErrors;
    }

    protected final int[] getEvenCounts() {
        return this.evenCounts;
    }

    protected final float[] getOddRoundingErrors() {
        return this.oddRoundingErrors;
    }
}
