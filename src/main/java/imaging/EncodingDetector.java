/*
 * Guesses the character encoding of raw bytes. A single pass tracks, side by side, whether the
 * bytes are still valid UTF-8, ISO-8859-1 and Shift_JIS, and gathers counts of multi-byte
 * sequences and runs. A charset given in the hints bypasses all of this. Otherwise the surviving
 * candidates are tried in a fixed priority order, with the platform default charset as the last
 * resort.
 */
package imaging;

import com.google.zxing.DecodeHintType;

import java.nio.charset.Charset;
import java.util.Map;

public abstract class EncodingDetector {

  /**
   * Computed once at class load from the JVM default charset. It serves both as the fallback
   * result and as the input to isJapaneseDefault.
   */
  public static final String defaultEncoding = Charset.defaultCharset().name();
  /**
   * When the platform default is a Japanese encoding, input that is still valid Shift_JIS is
   * reported as SJIS without further evidence.
   */
  public static final boolean isJapaneseDefault =
      "Shift_JIS".equalsIgnoreCase(defaultEncoding) || "EUC-JP".equalsIgnoreCase(defaultEncoding);

  /**
   * Determines the most likely character encoding for the supplied byte data using simple
   * heuristics. A character set given in the hints is returned as is.
   *
   * @param data encoded bytes
   * @param hints optional decode hints
   * @return Charset name to use
   */
  public static String detectEncoding(final byte[] data, final Map hints) {
    // toString is called on the hint value, so either a Charset or a name string works, but the
    // value must be non-null.
    if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
      return hints.get(DecodeHintType.CHARACTER_SET).toString();
    }

    // An empty array skips the loop with every flag still true, and because 0 * 10 >= 0 holds in
    // the tie-break below, the result is SJIS.
    int length = data.length;
    boolean canBeISO88591 = true;
    boolean canBeShiftJIS = true;
    boolean canBeUTF8 = true;
    int utf8BytesLeft = 0;
    int shiftJISBytesLeft = 0;
    int maybeDoubleBytesWidthChars = 0;
    int maybeSingleByteKatakana = 0;
    int currentShiftJISDoubleByteSeq = 0;
    int maxShiftJISDoubleByteSeq = 0;
    int maxHalfWidthKanaChars = 0;
    int currentShiftJISHalfWidthKanaChars = 0;
    int utf8FourByteSeq = 0;
    int utf8ThreeByteSeq = 0;
    int utf8TwoByteSeq = 0;
    // length > 3 requires at least one byte after the BOM, so data made up of only the three BOM
    // bytes does not set this flag.
    boolean hasUTF8BOM = length > 3 && data[0] == (byte) 0xEF && data[1] == (byte) 0xBB && data[2] == (byte) 0xBF;

    // The scan stops early once all three candidates are ruled out.
    for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {

      int value = data[i] & 0xFF;

      // UTF-8 stuff
      if (canBeUTF8) {
        if (utf8BytesLeft > 0) {
          // A continuation byte is only checked for its top bit being set.
          if ((data[i] & 0x80) != 0) {
            --utf8BytesLeft;
          } else {
            canBeUTF8 = false;
          }
        } else if ((data[i] & 0x80) != 0) {
          // The leading 1 bits set how many continuation bytes follow. 0xE3 (1110xxxx) adds two
          // and counts as a three-byte sequence; 10xxxxxx in lead position, or 11111xxx, rules
          // UTF-8 out.
          if ((data[i] & 0x40) != 0) {
            utf8BytesLeft++;
            if ((data[i] & 0x20) == 0) {
              utf8TwoByteSeq++;
            } else {
              utf8BytesLeft++;
              if ((data[i] & 0x10) == 0) {
                utf8ThreeByteSeq++;
              } else {
                utf8BytesLeft++;
                if ((data[i] & 0x08) == 0) {
                  utf8FourByteSeq++;
                } else {
                  canBeUTF8 = false;
                }
              }
            }
          } else {
            canBeUTF8 = false;
          }
        }
      }

      // ISO-8859-1 stuff
      if (canBeISO88591) {
        // Any byte from 0x80 to 0x9F rules out ISO-8859-1. Bytes 0xA0–0xBF, 0xD7 and 0xF7 are
        // counted for the tie-break between ISO-8859-1 and SJIS.
        if (value > 0x7F && value < 0xA0) {
          canBeISO88591 = false;
        } else if (value > 0x9F) {
          if (value < 0xC0 || value == 0xD7 || value == 0xF7) {
            maybeDoubleBytesWidthChars++;
          }
        }
      }

      // Shift_JIS stuff
      if (canBeShiftJIS) {
        if (shiftJISBytesLeft > 0) {
          // A second byte must lie between 0x40 and 0xFC and must not be 0x7F.
          if (value < 0x40 || value == 0x7F || value > 0xFC) {
            canBeShiftJIS = false;
          } else {
            --shiftJISBytesLeft;
          }
        } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
          canBeShiftJIS = false;
        } else if (value > 0xA0 && value < 0xE0) {
          maybeSingleByteKatakana++;
          currentShiftJISHalfWidthKanaChars++;
          if (currentShiftJISHalfWidthKanaChars > maxHalfWidthKanaChars) {
            maxHalfWidthKanaChars = currentShiftJISHalfWidthKanaChars;
          }
          currentShiftJISDoubleByteSeq = 0;
          continue;
        } else if (value > 0x7F) {
          shiftJISBytesLeft++;
          currentShiftJISDoubleByteSeq++;
          if (currentShiftJISDoubleByteSeq > maxShiftJISDoubleByteSeq) {
            maxShiftJISDoubleByteSeq = currentShiftJISDoubleByteSeq;
          }
          currentShiftJISHalfWidthKanaChars = 0;
        } else {
          currentShiftJISDoubleByteSeq = 0;
          currentShiftJISHalfWidthKanaChars = 0;
        }
      }
    }

    // A multi-byte sequence cut off at the end of the data rules that encoding out.
    if (canBeUTF8 && utf8BytesLeft > 0) {
      canBeUTF8 = false;
    }
    if (canBeShiftJIS && shiftJISBytesLeft > 0) {
      canBeShiftJIS = false;
    }

    // UTF-8 needs a BOM or at least one multi-byte sequence, so plain ASCII such as "abc" falls
    // through and ends as ISO8859_1, unless the default charset is Japanese.
    if (canBeUTF8 && (hasUTF8BOM || (utf8TwoByteSeq + utf8ThreeByteSeq + utf8FourByteSeq) > 0)) {
      return "UTF8";
    }
    // A run of three katakana, or of three double-byte characters, is enough to choose SJIS.
    if (canBeShiftJIS && (isJapaneseDefault || maxHalfWidthKanaChars >= 3 || maxShiftJISDoubleByteSeq >= 3)) {
      return "SJIS";
    }
    if (canBeISO88591 && canBeShiftJIS) {
      // When both readings fit, SJIS wins on exactly two katakana in a single run, or when the
      // counted symbol bytes make up at least a tenth of the data. For example, 2 such bytes in 20
      // gives 20 >= 20.
      if ((maxHalfWidthKanaChars == 2 && maybeSingleByteKatakana == 2) || (maybeDoubleBytesWidthChars * 10 >= length)) {
        return "SJIS";
      }
      return "ISO8859_1";
    }
    if (canBeISO88591) {
      return "ISO8859_1";
    }
    if (canBeShiftJIS) {
      return "SJIS";
    }
    if (canBeUTF8) {
      return "UTF8";
    }
    // Reached only when no candidate survived.
    return defaultEncoding;
  }
}
