/*
 * Checks AbstractRssReader's static helpers. findMatchingPattern gives the index of the finder
 * pattern that five widths fit, even when scaled, and throws NotFoundException when none fits.
 * isValidRatio accepts one set of four widths and rejects the same set reversed.
 */
package rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.NotFoundException;

import org.junit.Test;

public class AbstractRssReaderTest {

    @Test
    public void matchesFinderPatternsAndChecksRatios() throws Exception {
        int[][] patterns = {{3, 8, 2, 1, 1}, {3, 5, 5, 1, 1}, {3, 3, 7, 1, 1}};
        // The same widths scaled by two match the second pattern.
        assertEquals(1, AbstractRssReader.findMatchingPattern(new int[]{6, 10, 10, 2, 2}, patterns));
        try {
            AbstractRssReader.findMatchingPattern(new int[]{1, 1, 1, 9, 9}, patterns);
            // This line is reached only if nothing was thrown. An AssertionError is not a
            // NotFoundException, so the catch does not swallow it.
            throw new AssertionError("no pattern fits");
        } catch (NotFoundException expected) {
        }
        assertTrue(AbstractRssReader.isValidRatio(new int[]{10, 10, 2, 2}));
        assertFalse(AbstractRssReader.isValidRatio(new int[]{2, 2, 10, 10}));
    }
}
