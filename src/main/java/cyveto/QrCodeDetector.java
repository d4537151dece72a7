/*
 * Finds a rectangular two-dimensional code in a binary image and samples its module grid.
 * WhiteRectangleDetector supplies four rough corners; orderCorners and alignCorners rotate them by
 * comparing black and white transition counts along edges, findFourthCorner replaces the last
 * corner with an estimate, and expandCorners pushes all four outward. Edge transition counts then
 * give the grid dimensions that GridSampler uses to read the bits. countTransitions is the shared
 * primitive on the one bitMatrix, and detect must run these steps in this order because each step
 * reorders the array that the next one indexes.
 */
package cyveto;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import com.google.zxing.NotFoundException;

import com.google.zxing.ResultPoint;

public final class QrCodeDetector {

    /**
     * The binarised image read by every transition count and by the final grid sampling.
     */
    private final BitMatrix bitMatrix;
    /**
     * Built once per image; its constructor may throw NotFoundException, as the constructor here
     * declares.
     */
    private final WhiteRectangleDetector sampler;

    public QrCodeDetector(BitMatrix bitMatrix) throws NotFoundException {
        this.bitMatrix = bitMatrix;
        this.sampler = new WhiteRectangleDetector(bitMatrix);
    }

    /**
     * Locates the four corners of the code in the image and samples its module grid.
     *
     * @return {@link DetectorResult} encapsulating results of detecting the code
     * @throws NotFoundException if the code cannot be found
     */
    public DetectorResult detect() throws NotFoundException {
        // Four rough corners of the white-bounded region; NotFoundException propagates if none are
        // found.
        ResultPoint[] corners = sampler.detect();
        corners = orderCorners(corners);
        corners = alignCorners(corners);
        // The fourth corner is replaced by an estimate built from the other three, and the
        // estimate is null when no candidate lies inside the image.
        corners[3] = findFourthCorner(corners);
        if (corners[3] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        corners = expandCorners(corners);

        int dimensionTop;
        int dimensionRight;
        try {
            // Modules along an edge are its transitions plus one; for example 13 transitions give
            // 14.
            dimensionTop = countTransitions(corners[0], corners[3]) + 1;
            dimensionRight = countTransitions(corners[2], corners[3]) + 1;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Odd counts are rounded up to even, so 15 becomes 16 and 14 stays 14.
        if ((dimensionTop & 1) == 1) {
            dimensionTop++;
        }
        if ((dimensionRight & 1) == 1) {
            dimensionRight++;
        }
        // nearly square grids are sampled as squares
        if (!((4 * dimensionTop >= 7 * dimensionRight) || (4 * dimensionRight >= 7 * dimensionTop))) {
            dimensionRight = dimensionTop = Math.max(dimensionTop, dimensionRight);
        }

        // The top count becomes the X dimension and the right count the Y dimension.
        BitMatrix bits = sampleGrid(bitMatrix, corners[0], corners[1], corners[2], corners[3], dimensionTop, dimensionRight);
        return new DetectorResult(bits, new ResultPoint[]{corners[0], corners[1], corners[2], corners[3]});
    }

    /**
     * Reads the detector's corners in the order 0, 1, 3, 2 as a, b, c and d, then, by comparing
     * the transition counts of the four sides in turn, picks one of the four rotations of that
     * cycle, starting from d, a, b, c.
     */
    private ResultPoint[] orderCorners(ResultPoint[] cornersT) {
        ResultPoint a = cornersT[0];
        ResultPoint b = cornersT[1];
        ResultPoint c = cornersT[3];
        ResultPoint d = cornersT[2];
        int aToBTransitions = countTransitions(a, b);
        int bToCTransitions = countTransitions(b, c);
        int cToDTransitions = countTransitions(c, d);
        int dToATransitions = countTransitions(d, a);

        ResultPoint[] cornersArray = new ResultPoint[4];
        cornersArray[0] = d;
        cornersArray[1] = a;
        cornersArray[2] = b;
        cornersArray[3] = c;
        if (aToBTransitions > bToCTransitions) {
            cornersArray[0] = a;
            cornersArray[1] = b;
            cornersArray[2] = c;
            cornersArray[3] = d;
            // Carries the smaller of the first two counts into the next comparison.
            aToBTransitions = bToCTransitions;
        }
        if (aToBTransitions > cToDTransitions) {
            cornersArray[0] = b;
            cornersArray[1] = c;
            cornersArray[2] = d;
            cornersArray[3] = a;
        } else {
            cToDTransitions = aToBTransitions;
        }
        if (cToDTransitions > dToATransitions) {
            cornersArray[0] = c;
            cornersArray[1] = d;
            cornersArray[2] = a;
            cornersArray[3] = b;
        }
        return cornersArray;
    }

    /**
     * Counts transitions along the a to d edge and multiplies by four, so 5 transitions give 24.
     * The two probe points sit one twenty-fifth of the way along b to c from each end, and the
     * rotation is kept or shifted by one depending on which probe sees fewer transitions toward
     * its neighbouring corner.
     */
    private ResultPoint[] alignCorners(ResultPoint[] corners) {
        ResultPoint a = corners[0];
        ResultPoint b = corners[1];
        ResultPoint c = corners[2];
        ResultPoint d = corners[3];
        int transitions = (countTransitions(a, d) + 1) << 2;
        ResultPoint point1 = interpolatePoint(b, c, transitions);
        ResultPoint point2 = interpolatePoint(c, b, transitions);
        if (countTransitions(point1, a) < countTransitions(point2, d)) {
            corners[0] = a;
            corners[1] = b;
            corners[2] = c;
            corners[3] = d;
        } else {
            corners[0] = b;
            corners[1] = c;
            corners[2] = d;
            corners[3] = a;
        }
        return corners;
    }

    // estimates the fourth corner from the other three; null if no candidate lies inside the image
    private ResultPoint findFourthCorner(ResultPoint[] corners) {
        ResultPoint a = corners[0];
        ResultPoint b = corners[1];
        ResultPoint c = corners[2];
        ResultPoint d = corners[3];
        int aDTransitions = countTransitions(a, d);

        // Shifting left by two multiplies by four, so the probe point sits a small fraction of the
        // way from a toward b.
        int dimension = (countTransitions(b, d) + 1) << 2;
        ResultPoint point1 = interpolatePoint(a, b, dimension);
        ResultPoint point2 = interpolatePoint(c, b, (aDTransitions + 1) << 2);

        int point1CDTransitions = countTransitions(point1, d);
        int point2ADTransitions = countTransitions(point2, d);
        // One is added so each divisor below is at least 1, because transition counts are never
        // negative.
        int point1ADTransitions = point1CDTransitions + 1;
        int point2ACTransitions = point2ADTransitions + 1;

        // The two candidates start at d and step along the c minus b and a minus b directions,
        // each step divided by a transition count plus one.
        ResultPoint dClBP = new ResultPoint(d.getX() + (c.getX() - b.getX()) / point1ADTransitions,
                d.getY() + (c.getY() - b.getY()) / point1ADTransitions);
        ResultPoint aBClP = new ResultPoint(d.getX() + (a.getX() - b.getX()) / point2ACTransitions,
                d.getY() + (a.getY() - b.getY()) / point2ACTransitions);

        // A candidate outside the image is dropped; if both are outside the result is null, and
        // detect treats that as not found.
        if (!isInImage(dClBP)) {
            return isInImage(aBClP) ? aBClP : null;
        }
        if (!isInImage(aBClP)) {
            return dClBP;
        }

        // With both candidates inside, the one whose lines to the two probe points cross more
        // transitions wins; ties go to the second candidate.
        if (countTransitions(point1, dClBP) + countTransitions(point2, dClBP)
                > countTransitions(point1, aBClP) + countTransitions(point2, aBClP)) {
            return dClBP;
        }
        return aBClP;
    }

    private boolean isInImage(ResultPoint point) {
        // X may be 0 but Y must be above 0, and both must stay below the matrix size.
        return point.getX() >= 0.0f && point.getX() < bitMatrix.getWidth() && point.getY() > 0.0f && point.getY() < bitMatrix.getHeight();
    }

    /**
     * Moves the point one pixel away from the centre on each axis; the centroid's X and Y arrive
     * as rectWidth and rectHeight. For example, with centre (50, 50), the point (10, 90) becomes
     * (9, 91).
     */
    private static ResultPoint expandPoint(ResultPoint point, float rectWidth, float rectHeight) {
        float cPoint = point.getX();
        float dPoint = point.getY();
        if (cPoint < rectWidth) {
            cPoint -= 1.0f;
        } else {
            cPoint += 1.0f;
        }
        if (dPoint < rectHeight) {
            dPoint -= 1.0f;
        } else {
            dPoint += 1.0f;
        }
        return new ResultPoint(cPoint, dPoint);
    }

    private ResultPoint[] expandCorners(ResultPoint[] corners) {
        ResultPoint a = corners[0];
        ResultPoint b = corners[1];
        ResultPoint c = corners[2];
        ResultPoint d = corners[3];
        int dATransitions = countTransitions(a, d);
        // Both probe counts use d as their end point, and one probe is placed from c toward b.
        int bDTransitions = countTransitions(c, d);
        ResultPoint aBPoint = interpolatePoint(a, b, (bDTransitions + 1) << 2);
        ResultPoint cDPoint = interpolatePoint(c, b, (dATransitions + 1) << 2);

        int aBPointCDTransitions = countTransitions(aBPoint, d);
        int cDPointADTransitions = countTransitions(cDPoint, d);
        int aBPointADTransitions = aBPointCDTransitions + 1;
        int cDPointACTransitions = cDPointADTransitions + 1;

        // The counts used as module estimates are forced even: a count of 12 gives 13, which is
        // odd, so 14 is used instead.
        if ((aBPointADTransitions & 1) == 1) {
            aBPointADTransitions = aBPointCDTransitions + 2;
        }
        if ((cDPointACTransitions & 1) == 1) {
            cDPointACTransitions = cDPointADTransitions + 2;
        }

        // The averages of the four corner coordinates give the centre that every corner is pushed
        // away from.
        float rectWidth = (a.getX() + b.getX() + c.getX() + d.getX()) / 4.0f;
        float rectHeight = (a.getY() + b.getY() + c.getY() + d.getY()) / 4.0f;
        ResultPoint newA = expandPoint(a, rectWidth, rectHeight);
        ResultPoint newB = expandPoint(b, rectWidth, rectHeight);
        ResultPoint newC = expandPoint(c, rectWidth, rectHeight);
        ResultPoint newD = expandPoint(d, rectWidth, rectHeight);
        // Each expanded corner is nudged first toward a neighbour and then toward a diagonal
        // corner, each nudge a fraction set by four times an even module estimate.
        ResultPoint cDPoint1 = interpolatePoint(interpolatePoint(newA, newB, cDPointACTransitions << 2), newD, aBPointADTransitions << 2);
        ResultPoint aBPoint1 = interpolatePoint(interpolatePoint(newB, newA, cDPointACTransitions << 2), newC, aBPointADTransitions << 2);
        ResultPoint cDPoint2 = interpolatePoint(interpolatePoint(newC, newD, cDPointACTransitions << 2), newB, aBPointADTransitions << 2);
        ResultPoint aBPoint2 = interpolatePoint(interpolatePoint(newD, newC, cDPointACTransitions << 2), newA, aBPointADTransitions << 2);
        return new ResultPoint[]{cDPoint1, aBPoint1, cDPoint2, aBPoint2};
    }

    private static ResultPoint interpolatePoint(ResultPoint point1, ResultPoint point2, int dimension) {
        // Steps one part in dimension plus one from the first point toward the second; from (0, 0)
        // toward (10, 0) with a dimension of 4 the result is (2, 0).
        float dx = (point2.getX() - point1.getX()) / (dimension + 1);
        float dy = (point2.getY() - point1.getY()) / (dimension + 1);
        return new ResultPoint(point1.getX() + dx, point1.getY() + dy);
    }

    private static BitMatrix sampleGrid(BitMatrix image,
                                  ResultPoint topLeft,
                                  ResultPoint bottomLeft,
                                  ResultPoint topRight,
                                  ResultPoint bottomRight,
                                  int dimensionX,
                                  int dimensionY) throws NotFoundException {

        // The grid points lie at half-module offsets, the centres of the corner cells of a
        // dimensionX by dimensionY grid, and are mapped to the four image points in the argument
        // order given; GridSampler reads one bit per cell and throws NotFoundException when
        // sampling fails.
        GridSampler transform = GridSampler.getInstance();
        return transform.sampleGrid(image,
                dimensionX,
                dimensionY,
                0.5f,
                0.5f,
                dimensionX - 0.5f,
                0.5f,
                dimensionX - 0.5f,
                dimensionY - 0.5f,
                0.5f,
                dimensionY - 0.5f,
                topLeft.getX(),
                topLeft.getY(),
                bottomRight.getX(),
                bottomRight.getY(),
                topRight.getX(),
                topRight.getY(),
                bottomLeft.getX(),
                bottomLeft.getY());
    }

    /**
     * Walks a Bresenham line from a toward b over truncated integer coordinates and counts colour
     * changes. The end pixel is never tested, and a line that starts and ends on the same X has no
     * steps and yields 0.
     */
    private int countTransitions(ResultPoint a, ResultPoint b) {
        int x = (int) a.getX();
        int y = (int) a.getY();
        int x1 = (int) b.getX();
        int y1 = (int) b.getY();
        // Steep lines swap their axes so the loop always advances one pixel per step on the longer
        // axis.
        boolean steep = Math.abs(y1 - y) > Math.abs(x1 - x);
        if (steep) {
            int temp = x;
            x = y;
            y = temp;
            temp = x1;
            x1 = y1;
            y1 = temp;
        }

        int dx = Math.abs(x1 - x);
        int dy = Math.abs(y1 - y);
        // The error term starts at minus half the long-axis length; each time it turns positive
        // the short axis moves one pixel.
        int error = -dx / 2;
        int ystep = y < y1 ? 1 : -1;
        int xstep = x < x1 ? 1 : -1;
        int transitions = 0;
        // The colour at the start point is the reference, so the start pixel itself never counts
        // as a transition.
        boolean inBlack = bitMatrix.get(steep ? y : x, steep ? x : y);
        for (int px = x, py = y; px != x1; px += xstep) {
            boolean isBlack = bitMatrix.get(steep ? py : px, steep ? px : py);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }

            error += dy;
            if (error > 0) {
                // Stops early if the short axis would step past its end value.
                if (py == y1) {
                    break;
                }
                py += ystep;
                error -= dx;
            }
        }
        return transitions;
    }
}
