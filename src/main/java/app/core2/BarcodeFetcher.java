/*
 * Turns Picasso requests with the barcode scheme into generated barcode bitmaps. load reads the
 * payload from the URI host. It reads format, colours and extra margin from the query parameters
 * type, bgColor, fgColor and margin, and takes the size from the request's target dimensions.
 * encodeBarcode then draws the ZXing bit matrix into an ARGB bitmap, and a null bitmap makes load
 * return null instead of a Result.
 */
package app.core2;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import it.galrivex.mobile.commonassets.util.ColorUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;

import java.util.Collections;

import logging.Logger2;

public class BarcodeFetcher extends RequestHandler {
    @Override
    public boolean canHandleRequest(Request aRequest) {
        return "barcode".equals(aRequest.uri.getScheme());
    }

    @Override
    public Result load(Request aRequest, int aNetworkPolicy) {
        Uri uri = aRequest.uri;
        String data = uri.getHost();
        BarcodeFormat format = parseFormat(uri);
        int bgColor = parseBackgroundColor(uri);
        int fgColor = parseForegroundColor(uri);
        int margin = parseMargin(uri);
        // The request's targetHeight and targetWidth are passed in the height-then-width order
        // that encodeBarcode declares.
        Bitmap image = encodeBarcode(data, format, aRequest.targetHeight, aRequest.targetWidth, margin, bgColor, fgColor);
        // A generated image is reported as loaded from DISK, and a failed encode gives Picasso
        // null.
        return image != null ? new Result(image, Picasso.LoadedFrom.DISK) : null;
    }

    public Bitmap encodeBarcode(String data, BarcodeFormat format, int aHeight, int aWidth, int aMargin, int aBgColor, int aFgColor) {
        try {
            BitMatrix matrix = new MultiFormatWriter()
                    .encode(data, format, aWidth, aHeight, Collections.singletonMap(EncodeHintType.MARGIN, 1));
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            // Each dimension grows by the whole aMargin, so a 200x80 matrix with margin 10 gives a
            // 210x90 bitmap.
            var bitmap = Bitmap.createBitmap(matrixWidth + aMargin, matrixHeight + aMargin, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(aBgColor);
            // Half the margin goes before the code. An odd margin such as 5 gives shift 2, leaving
            // 2 pixels on the left and top and 3 on the right and bottom.
            int shift = aMargin / 2;

            // The bitmap starts filled with aBgColor, so the added margin shows the background;
            // matrix cells are then painted over it.
            for (int x = 0; x < matrixWidth; x++) {
                for (int y = 0; y < matrixHeight; y++) {
                    bitmap.setPixel(x + shift, y + shift, matrix.get(x, y) ? aFgColor : aBgColor);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught here and leads to the null return; any other
            // exception propagates to the caller.
            Logger2.e(e, "Error while generating barcode");
        }
        return null;
    }

    public final int parseBackgroundColor(Uri uri) {
        Integer bgColor = ColorUtils.parseColor(uri.getQueryParameter("bgColor"));
        // A null parse result falls back to white.
        return bgColor == null ? Color.WHITE : bgColor;
    }

    public BarcodeFormat parseFormat(Uri uri) {
        String aType = uri.getQueryParameter("type");
        // Switching on a null String throws, so a missing type becomes an empty string, which the
        // default branch maps to EAN-13.
        if (aType == null) {
            aType = "";
        }
        return toBarcodeFormat(aType);
    }

    public final BarcodeFormat toBarcodeFormat(String aType) {
        // Matching is exact and case-sensitive, so an unlisted name such as lowercase "qrcode"
        // falls through to EAN_13.
        switch (aType) {
            case "AZTEC":
                return BarcodeFormat.AZTEC;
            case "CODABAR":
                return BarcodeFormat.CODABAR;
            case "CODE39":
                return BarcodeFormat.CODE_39;
            case "CODE93":
                return BarcodeFormat.CODE_93;
            case "CODE128":
                return BarcodeFormat.CODE_128;
            case "DATAMATRIX":
                return BarcodeFormat.DATA_MATRIX;
            case "EAN8":
                return BarcodeFormat.EAN_8;
            case "ITF":
                return BarcodeFormat.ITF;
            case "MAXICODE":
                return BarcodeFormat.MAXICODE;
            case "PDF417":
                return BarcodeFormat.PDF_417;
            case "QRCODE":
                return BarcodeFormat.QR_CODE;
            case "RSS14":
                return BarcodeFormat.RSS_14;
            case "RSSEXPANDED":
                return BarcodeFormat.RSS_EXPANDED;
            case "UPCA":
                return BarcodeFormat.UPC_A;
            case "UPCE":
                return BarcodeFormat.UPC_E;
            case "UPCEANEXTENSION":
                return BarcodeFormat.UPC_EAN_EXTENSION;
            case "EAN13":
            default:
                return BarcodeFormat.EAN_13;
        }
    }

    public final int parseForegroundColor(Uri uri) {
        Integer fgColor = ColorUtils.parseColor(uri.getQueryParameter("fgColor"));
        // A null parse result falls back to black.
        return fgColor == null ? Color.BLACK : fgColor;
    }

    public final int parseMargin(Uri uri) {
        // The margin is parsed as an integer with 0 passed as the default; a margin of 0 makes the
        // bitmap exactly the matrix size.
        return ParseUtils.parseInt(uri.getQueryParameter("margin"), 0);
    }
}
