/*
 * Pairs the bit matrix a search ran on, possibly rotated by 180 degrees, with the list of
 * ResultPoint arrays found in it, so the points' coordinates refer to that matrix.
 */
package app.rss;

import com.google.zxing.ResultPoint;
import imaging.BitMatrix;

import java.util.List;

public final class DetectionResult {

    public final BitMatrix bits;

    public final List patterns;

    public DetectionResult(BitMatrix matrix, List<ResultPoint[]> patterns) {
        this.bits = matrix;
        this.patterns = patterns;
    }

    public BitMatrix getBits() {
        return bits;
    }

    public List getPatterns() {
        return patterns;
    }
}
