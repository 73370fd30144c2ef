/*
 * Converts a grayscale luminance image into a black-and-white BitMatrix using a local threshold
 * for each 8x8 block. getBlackMatrix computes and caches the result. For images at least 40 pixels
 * on each side, blockAverages gives each block a black point, thresholdBlocks averages the 5x5
 * neighbourhood of those values, and setBlackPixels marks the pixels at or below that average.
 * Smaller images use the superclass result instead. All helpers share the same block geometry, in
 * which the last row and column of blocks are shifted inward to stay inside the image.
 */
package imaging;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;

public final class HybridBinarizer
    extends GlobalHistogramBinarizer {

  /**
   * Filled on the first getBlackMatrix call and returned unchanged after that; setting it to null
   * makes the next call recompute it.
   */
  public BitMatrix cachedMatrix;

  public HybridBinarizer(final LuminanceSource source) {
    super(source);
  }

  @Override
  public Binarizer createBinarizer(final LuminanceSource source) {
    // Returns a fresh instance for the new source, so its cache starts empty.
    return new HybridBinarizer(source);
  }

  @Override
  public BitMatrix getBlackMatrix() {
    if (cachedMatrix != null) {
      return cachedMatrix;
    }
    final LuminanceSource source = getLuminanceSource();
    final int width = source.getWidth();
    final int height = source.getHeight();
    // 40 pixels gives at least 5 blocks per side, which the 5x5 neighbourhood in thresholdBlocks
    // needs.
    if (width >= 40 && height >= 40) {
      final byte[] matrix = source.getMatrix();
      // Rounds up. A width of 45 gives 5 full blocks plus a partial one, so 6 blocks.
      int subWidth = width >> 3;
      if ((width & 0x07) != 0) {
        subWidth++;
      }
      int subHeight = height >> 3;
      if ((height & 0x07) != 0) {
        subHeight++;
      }

      final int[][] blackPoints = blockAverages(matrix, subWidth, subHeight, width, height);
      final BitMatrix newMatrix = new BitMatrix(width, height);
      thresholdBlocks(matrix, subWidth, subHeight, width, height, blackPoints, newMatrix);
      cachedMatrix = newMatrix;
    } else {
      cachedMatrix = super.getBlackMatrix();
    }
    return cachedMatrix;
  }

  public static int[][] blockAverages(
      final byte[] luminances,
      final int blocksX,
      final int blocksY,
      final int width,
      final int height) {
    final int blockSize = 8;
    final int supplementalLuminanceDelta = 24;
    // The last, partial block starts at width - 8 (or height - 8), so it overlaps its neighbour
    // instead of reading past the edge. With width 45, the sixth block starts at 37.
    final int maxY = height - blockSize;
    final int maxX = width - blockSize;

    final int[][] averages = new int[blocksY][blocksX];
    for (int y = 0; y < blocksY; y++) {
      int yoffset = y << 3;
      if (yoffset > maxY) {
        yoffset = maxY;
      }
      for (int x = 0; x < blocksX; x++) {
        int sum = 0;
        int max = 0;
        int min = 255;
        int xoffset = x << 3;
        if (xoffset > maxX) {
          xoffset = maxX;
        }
        for (int row = 0, offset = yoffset * width + xoffset; row < blockSize; row++, offset += width) {
          for (int column = 0; column < blockSize; column++) {
            final int pixel = luminances[offset + column] & 0xFF;
            sum += pixel;
            if (pixel < min) {
              min = pixel;
            }
            if (pixel > max) {
              max = pixel;
            }
          }
          // Once a row shows enough contrast, the remaining rows are only summed, without updating
          // min and max. The outer increment then ends the row loop.
          if (max - min > supplementalLuminanceDelta) {
            for (row++, offset += width; row < blockSize; row++, offset += width) {
              for (int column = 0; column < blockSize; column++) {
                sum += luminances[offset + column] & 0xFF;
              }
            }
          }
        }
        // Shifting right by 6 divides by the 64 pixels in a block.
        int average = sum >> 6;
        // A low-contrast block gets half its minimum, or the weighted black point of its upper and
        // left neighbours if its minimum is below that. For example, min 80 gives 40, but
        // neighbours at 120 raise it to 120.
        if (max - min <= supplementalLuminanceDelta) {
          average = min / 2;
          if (y > 0 && x > 0) {
            final int averageNeighborBlackPoint =
                (averages[y - 1][x] + (2 * averages[y][x - 1]) + averages[y - 1][x - 1]) / 4;
            if (min < averageNeighborBlackPoint) {
              average = averageNeighborBlackPoint;
            }
          }
        }
        averages[y][x] = average;
      }
    }
    return averages;
  }

  public static void thresholdBlocks(
      final byte[] luminances,
      final int blocksX,
      final int blocksY,
      final int width,
      final int height,
      final int[][] blackPoints,
      final BitMatrix result) {
    final int blockSize = 8;
    final int maxY = height - blockSize;
    final int maxX = width - blockSize;
    for (int y = 0; y < blocksY; y++) {
      int yoffset = y << 3;
      if (yoffset > maxY) {
        yoffset = maxY;
      }
      // clampBlock keeps the centre at least 2 blocks from each edge so that the 5x5 window fits.
      // With 6 blocks, x = 0 uses centre 2 and x = 5 uses centre 3.
      final int top = clampBlock(y, blocksY - 3);
      for (int x = 0; x < blocksX; x++) {
        int xoffset = x << 3;
        if (xoffset > maxX) {
          xoffset = maxX;
        }
        final int left = clampBlock(x, blocksX - 3);
        int sum = 0;
        for (int z = -2; z <= 2; z++) {
          final int[] blackRow = blackPoints[top + z];
          sum +=
              blackRow[left - 2]
                  + blackRow[left - 1]
                  + blackRow[left]
                  + blackRow[left + 1]
                  + blackRow[left + 2];
        }
        final int average = sum / 25;
        setBlackPixels(luminances, xoffset, yoffset, average, width, result);
      }
    }
  }

  public static int clampBlock(int value, final int max) {
    return value < 2 ? 2 : Math.min(value, max);
  }

  public static void setBlackPixels(
      final byte[] luminances,
      final int xoffset,
      final int yoffset,
      final int threshold,
      final int stride,
      final BitMatrix result) {
    final int blockSize = 8;
    for (int y = 0, offset = yoffset * stride + xoffset; y < blockSize; y++, offset += stride) {
      for (int x = 0; x < blockSize; x++) {
        // Pixels at or below the local threshold are the darker ones and are set as black.
        if ((luminances[offset + x] & 0xFF) <= threshold) {
          result.set(xoffset + x, yoffset + y);
        }
      }
    }
  }
}
