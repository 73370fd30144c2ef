/*
 * Finds a dark region that grows out from a small box around a start point, and returns four
 * corner points on its outline. The constructor fixes the box and checks that it lies inside the
 * image. find pushes each side outward until a whole edge line is white, then repeats while any
 * side moved. It then probes each corner diagonally with sampleAlongLine, and orderCorners nudges
 * and reorders the four hits. Reaching the image border, or any corner with no black, throws
 * NotFoundException.
 */
package app.barcode;

import barcodes.NotFoundException;
import barcodes.ResultPoint;

import imaging.BitMatrix;

public final class AlignmentPatternFinder {
  public final BitMatrix image;
  public final int minX;
  public final int maxX;
  public final int minY;
  public final int maxY;
  public final int width;
  public final int height;

  public AlignmentPatternFinder(BitMatrix image) throws NotFoundException {
    // Uses an allowance of 10 centred on the image: for a 100x80 image the box spans x 45..55 and
    // y 35..45.
    this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
  }

  public AlignmentPatternFinder(BitMatrix image, int allowance, int startX, int startY) throws NotFoundException {
    this.image = image;
    this.height = image.getHeight();
    this.width = image.getWidth();
    int halfAllowance = allowance / 2;
    this.minX = startX - halfAllowance;
    this.maxX = startX + halfAllowance;
    this.minY = startY - halfAllowance;
    this.maxY = startY + halfAllowance;
    // The start box must sit fully inside the image so the first scans in find stay in bounds; an
    // odd allowance drops its remainder, so 7 gives a half of 3.
    if (this.minY < 0 || this.minX < 0 || this.maxY >= this.height || this.maxX >= this.width) {
      throw NotFoundException.getNotFoundInstance();
    }

  }

  /**
   * The first point's x against half the image width picks which one-pixel nudges apply. Both
   * branches return the fourth input, then the second, third and first, each moved by one pixel.
   * For x1 = 30 in a 100-wide image the first branch runs and the first output is (x4 - 1, y4 +
   * 1).
   */
  public final ResultPoint[] orderCorners(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomRight, ResultPoint bottomLeft) {
    float x1 = topLeft.getX();
    float y1 = topLeft.getY();
    float x2 = topRight.getX();
    float y2 = topRight.getY();
    float x3 = bottomRight.getX();
    float y3 = bottomRight.getY();
    float x4 = bottomLeft.getX();
    float y4 = bottomLeft.getY();
    if (x1 < (float) this.width / 2f) {
      topLeft = new ResultPoint(x4 - 1.0f, y4 + 1f);
      topRight = new ResultPoint(x2 + 1.0f, y2 + 1.0f);
      bottomRight = new ResultPoint(x3 - 1.0f, y3 - 1.0f);
      bottomLeft = new ResultPoint(x1 + 1.0f, y1 - 1.0f);
      return new ResultPoint[]{topLeft, topRight, bottomRight, bottomLeft};
    } else {
      topLeft = new ResultPoint(x4 + 1.0f, y4 + 1.0f);
      topRight = new ResultPoint(x2 + 1.0f, y2 - 1.0f);
      bottomRight = new ResultPoint(x3 - 1.0f, y3 + 1.0f);
      bottomLeft = new ResultPoint(x1 - 1.0f, y1 - 1.0f);
      return new ResultPoint[]{topLeft, topRight, bottomRight, bottomLeft};
    }
  }

  /**
   * Scans the inclusive range start..end: along row pos when horizontal, down column pos
   * otherwise, and stops at the first set pixel.
   */
  public final boolean hasBlackPixels(int start, int end, int pos, boolean horizontal) {
    int i;
    if (horizontal) {
      for (i = start; i <= end; ++i) {
        if (this.image.get(i, pos)) {
          return true;
        }
      }
    } else {
      for (i = start; i <= end; ++i) {
        if (this.image.get(pos, i)) {
          return true;
        }
      }
    }
    return false;
  }

  public ResultPoint[] find() throws NotFoundException {
    int left = this.minX;
    int right = this.maxX;
    int top = this.minY;
    int bottom = this.maxY;
    boolean finished = false;
    boolean keepExpandingHorizontally = true;
    // keepExpandingBelow, keepExpandingLeft, keepExpandingAbove and blackFoundOnTop record, in
    // that order, whether the right, bottom, left and top scans have met black. Before that a side
    // steps over white lines; after it, the side stops at the first all-white line.
    boolean keepExpandingBelow = false;
    boolean keepExpandingLeft = false;
    boolean keepExpandingAbove = false;
    boolean blackFoundOnTop = false;
    // The four scans repeat while any of them found black, because a grown side lengthens the
    // lines the other sides must test.
    while (keepExpandingHorizontally) {
      keepExpandingHorizontally = false;

      boolean keepExpandingRight = true;
      while ((keepExpandingRight || !keepExpandingBelow) && right < this.width) {
        keepExpandingRight = this.hasBlackPixels(top, bottom, right, false);
        if (keepExpandingRight) {
          ++right;
          keepExpandingBelow = true;
          keepExpandingHorizontally = true;
        } else if (!keepExpandingBelow) {
          ++right;
        }
      }

      // Reaching the image border on any side sets finished and ends the search, which then
      // throws.
      if (right >= this.width) {
        finished = true;
        break;
      }

      keepExpandingRight = true;
      while ((keepExpandingRight || !keepExpandingLeft) && bottom < this.height) {
        keepExpandingRight = this.hasBlackPixels(left, right, bottom, true);
        if (keepExpandingRight) {
          ++bottom;
          keepExpandingLeft = true;
          keepExpandingHorizontally = true;
        } else if (!keepExpandingLeft) {
          ++bottom;
        }
      }

      if (bottom >= this.height) {
        finished = true;
        break;
      }

      keepExpandingRight = true;
      while ((keepExpandingRight || !keepExpandingAbove) && left >= 0) {
        keepExpandingRight = this.hasBlackPixels(top, bottom, left, false);
        if (keepExpandingRight) {
          --left;
          keepExpandingHorizontally = true;
          keepExpandingAbove = true;
        } else if (!keepExpandingAbove) {
          --left;
        }
      }

      if (left < 0) {
        finished = true;
        break;
      }

      keepExpandingRight = true;
      while ((keepExpandingRight || !blackFoundOnTop) && top >= 0) {
        keepExpandingRight = this.hasBlackPixels(left, right, top, true);
        if (keepExpandingRight) {
          --top;
          keepExpandingHorizontally = true;
          blackFoundOnTop = true;
        } else if (!blackFoundOnTop) {
          --top;
        }
      }

      if (top < 0) {
        finished = true;
        break;
      }
    }

    if (finished) {
      throw NotFoundException.getNotFoundInstance();
    } else {
      int diffX = right - left;
      ResultPoint topLeft = null;

      // Probes diagonals of growing size i across the box's top-left corner, from (left, top + i)
      // to (left + i, top), keeping the first black hit. The next three loops do the same at the
      // top-right, bottom-left and bottom-right corners, each bounded by the box width.
      for (int i = 1; topLeft == null && i < diffX; ++i) {
        topLeft = this.sampleAlongLine(left, top + i, left + i, top);
      }

      if (topLeft == null) {
        throw NotFoundException.getNotFoundInstance();
      } else {
        ResultPoint topRight = null;

        for (int i = 1; topRight == null && i < diffX; ++i) {
          topRight = this.sampleAlongLine(right, top + i, right - i, top);
        }

        if (topRight == null) {
          throw NotFoundException.getNotFoundInstance();
        } else {
          ResultPoint bottomRight = null;

          for (int i = 1; bottomRight == null && i < diffX; ++i) {
            bottomRight = this.sampleAlongLine(left, bottom - i, left + i, bottom);
          }

          if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
          } else {
            ResultPoint bottomLeft = null;

            for (int i = 1; bottomLeft == null && i < diffX; ++i) {
              bottomLeft = this.sampleAlongLine(right, bottom - i, right - i, bottom);
            }

            if (bottomLeft == null) {
              throw NotFoundException.getNotFoundInstance();
            } else {
              // The points go in as the box's bottom-right, bottom-left, top-right and top-left
              // hits, following how the variables above are filled.
              return this.orderCorners(bottomLeft, bottomRight, topRight, topLeft);
            }
          }
        }
      }
    }
  }

  /**
   * Checks the rounded line length's count of evenly spaced points from (x1, y1) toward (x2, y2),
   * excluding the endpoint, and returns the first set one or null. A rounded length of 3 checks i
   * = 0, 1 and 2; a length of 0 checks nothing and returns null.
   */
  public final ResultPoint sampleAlongLine(float x1, float y1, float x2, float y2) {
    int length = BarcodeMath.round(BarcodeMath.distance(x1, y1, x2, y2));
    float dx = (x2 - x1) / (float) length;
    float dy = (y2 - y1) / (float) length;

    for (int i = 0; i < length; ++i) {
      int point_x = BarcodeMath.round((float) i * dx + x1);
      int point_y = BarcodeMath.round((float) i * dy + y1);
      if (this.image.get(point_x, point_y)) {
        return new ResultPoint((float) point_x, (float) point_y);
      }
    }

    return null;
  }
}
