/*
 * Searches a binarized image for horizontal bar patterns whose run widths follow OUTSIDE_WIDTHS or
 * INSIDE_WIDTHS. findPatternsAt looks for an outer pattern and then for an inner one from the
 * outer pattern's top-right corner, merging both corner sets into one eight-point array.
 * findPatternRows repeats this rightwards, and then further down when multi is set. findRunRange
 * matches a single row, and findFinderPatterns grows that match into a block of rows. detect
 * retries on a rotated image when nothing is found.
 */
package app.rss;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import imaging.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class RssFinder {

    /**
     * copyByIndices puts corner i of a findFinderPatterns result at result[SUBSET[i]]. The outer
     * pattern's top-left, top-right, bottom-left and bottom-right go to 0, 4, 1 and 5, and the
     * inner pattern's go to 6, 2, 7 and 3.
     */
    public static final int[] LEFT_SUBSET = new int[] { 0, 4, 1, 5 };
    public static final int[] RIGHT_SUBSET = new int[] { 6, 2, 7, 3 };
    /**
     * Relative run widths: eight runs summing to 17 units, and nine runs summing to 18.
     */
    public static final int[] OUTSIDE_WIDTHS = new int[]{ 8, 1, 1, 1, 1, 1, 1, 3 };
    public static final int[] INSIDE_WIDTHS = new int[]{ 7, 1, 1, 3, 1, 1, 1, 2, 1 };

    public static void copyByIndices(ResultPoint[] dst, ResultPoint[] src, int[] indices) {
        for (int i = 0; i < indices.length; ++i) {
            int idx = indices[i];
            dst[idx] = src[i];
        }
    }

    public static DetectionResult detect(BinaryBitmap image, Map hints, boolean multi) throws NotFoundException {
        BitMatrix matrix = image.getBlackMatrix();

        List rows = findPatternRows(multi, matrix);
        if (rows.isEmpty()) {
            // Rotates a clone rather than the matrix the bitmap returned, and the result carries
            // the rotated one.
            matrix = matrix.clone();
            matrix.rotate180();
            rows = findPatternRows(multi, matrix);
        }
        return new DetectionResult(matrix, rows);
    }

    public static List findPatternRows(boolean multi, BitMatrix matrix) {

        List piars = new ArrayList();

        int row = 0;

        boolean next = false;
        int startColumn = 0;

        while (row < matrix.getHeight()) {
            ResultPoint[] pattern = findPatternsAt(matrix, row, startColumn);
            // Slot 0 is the outer top-left and slot 3 the inner bottom-right; when both are empty,
            // nothing was found at this position.
            if ((pattern[0] == null && pattern[3] == null)) {
                if (!next) {
                    break;
                }
                // restart at the first column, below the lowest pattern found so far
                next = false;
                startColumn = 0;
                // Only slots 1 and 3, both bottom corners, are read, and the scan then resumes 5
                // rows below the lowest of them.
                for (ResultPoint[] found : (List<ResultPoint[]>) piars) {
                    if (found[1] != null) {
                        row = (int) Math.max(row, found[1].getY());
                    }
                    if (found[3] != null) {
                        row = Math.max(row, (int) found[3].getY());
                    }
                }
                row += 5;
                continue;
            }
            next = true;
            piars.add(pattern);
            if (!multi) {
                break;
            }
            // Continues to the right of the last match on its top row: from the inner top-right
            // corner, or from the outer top-right when no inner pattern was found.
            if (pattern[2] != null) {
                startColumn = (int)pattern[2].getX();
                row = (int)pattern[2].getY();
            } else {
                startColumn = (int)pattern[4].getX();
                row = (int)pattern[4].getY();
            }
        }

        return piars;
    }

    public static int[] findRunRange(BitMatrix matrix, int startX, int y, int maxX, int[] p, int[] c) {

        Arrays.fill(c, 0, c.length, 0);

        int x = startX;

        // Backs up at most three pixels while they are dark, so a match may begin slightly left of
        // startX.
        int ll = 3;

        while (matrix.get(x, y) && x > 0) {
            if (ll-- == 0) {
                break;
            }
            x--;
        }

        int printX = x;

        final int max = p.length;
        int i = 0;
        boolean isWhite = false;
        while (x < maxX) {
            if (matrix.get(x, y) != isWhite) {
                c[i]++;
            } else {
                // Once every counter is filled, the window is tested. On failure its first two
                // runs are dropped and printX is advanced past them, so the window slides while
                // keeping its starting colour.
                if ((i == max - 1)) {

                    if (patternVariance(c, p) < 0.42F) {
                        // The end is the x of the first pixel after the window.
                        return new int[]{ printX, x };
                    }

                    printX += (c[0] + c[1]);
                    System.arraycopy(c, 2, c, 0, i - 1);

                    c[i - 1] = 0;
                    c[i] = 0;

                    i--;
                } else {
                    i++;
                }
                c[i] = 1;
                isWhite = !isWhite;
            }
            x++;
        }

        if ((i == max - 1)) {
            if (patternVariance(c, p) < 0.42F) {
                return new int[]{ printX, x - 1 };
            }
        }
        return null;
    }

    /**
     * Returns the average per-pixel deviation from target. It returns infinity when there are
     * fewer pixels than units or when any run is off by more than 0.8 units. Example:
     * OUTSIDE_WIDTHS with counts summing to 34 gives 2 pixels per unit and a limit of 1.6. Counts
     * {17,2,2,2,2,2,2,5} deviate by 1 twice and score 2/34, about 0.06, which is under the 0.42
     * threshold.
     */
    public static float patternVariance(int[] current, int[] target) {

        int s = current.length;

        int cs = 0, ts = 0;
        for (int i = 0; i < s; i++) {
            cs += current[i];
            ts += target[i];
        }

        if ((cs < ts)) {
            return Float.POSITIVE_INFINITY;
        }

        float unitBarWidth = ((float)cs) / ts;
        float maxIndividualVariance = 0.8F * unitBarWidth;

        float totalVariance = 0.0F;
        for (int i = 0; i < s; i++) {

            int cc = current[i];
            float scaledTarget = target[i] * unitBarWidth;
            float tc = scaledTarget;
            float variance = cc > tc ? (cc - tc) : (tc - cc);
            if ((variance > maxIndividualVariance)) {
                return Float.POSITIVE_INFINITY;
            }

            totalVariance += variance;
        }
        return totalVariance / (float)cs;
    }

    /**
     * Returns the top-left, top-right, bottom-left and bottom-right corners of the first matching
     * block at or below startY, trying every fifth row up to the limit ll. All four corners are
     * null when no block is found or when it spans fewer than 10 rows.
     */
    public static ResultPoint[] findFinderPatterns(BitMatrix matrix, int ll, int w, int startY, int startX, int[] p) {

        boolean found = false;

        ResultPoint[] result = new ResultPoint[4];

        int[] c = new int[p.length];

        int xx = startY;

        while (xx < ll) {
            int[] range = findRunRange(matrix, startX, xx, w, p, c);
            if (range == null) {
                xx += 5;
            } else {
                // move up to the first row that still shows the pattern
                while (xx > 0) {
                    int[] range2 = findRunRange(matrix, startX, xx - 1, w, p, c);
                    if ((range2 == null)) {
                        break;
                    }
                    range = range2;
                    xx--;
                }

                result[0] = new ResultPoint(range[0], xx);
                result[1] = new ResultPoint(range[1], xx);
                found = true;
                break;
            }
        }


        int endY = xx + 1;
        if (found) {


            int[] range = {(int) result[0].getX(), (int) result[1].getX()};
            int ll3 = 0;
            while (endY < ll) {
                int[] range2 = findRunRange(matrix, range[0], endY, w, p, c);
                // A row is accepted only if both ends stay within 4 pixels of the previously
                // accepted row; up to 26 consecutive misses are tolerated before the scan stops.
                if ((range2 != null) && (Math.abs(range[0] - range2[0]) < 5) && (Math.abs(range[1] - range2[1]) < 5)) {
                    range = range2;
                    ll3 = 0;
                } else {
                    if (ll3 > 25) {
                        break;
                    }
                    ll3++;
                }
                endY++;
            }
            // Steps back over the trailing misses to the last accepted row.
            endY -= (ll3 + 1);

            result[2] = new ResultPoint(range[0], endY);
            result[3] = new ResultPoint(range[1], endY);
        }

        if ((endY - xx) < 10) {
            Arrays.fill(result, null);
        }

        return result;
    }

    public static ResultPoint[] findPatternsAt(BitMatrix matrix, int y, int x) {

        int rows = matrix.getHeight();
        int w = matrix.getWidth();

        ResultPoint[] result = new ResultPoint[8];
        ResultPoint[] outside = findFinderPatterns(matrix, rows, w, y, x, OUTSIDE_WIDTHS);
        copyByIndices(result, outside, LEFT_SUBSET);
        ResultPoint h = result[4];

        if ((h != null)) {
            // The inner search starts at the outer pattern's top-right corner; without an outer
            // match it uses the given x and y.
            x = (int)h.getX();
            y = (int)result[4].getY();
        }

        ResultPoint[] inside = findFinderPatterns(matrix, rows, w, y, x, INSIDE_WIDTHS);
        copyByIndices(result, inside, RIGHT_SUBSET);
        return result;
    }

}
