/*
 * Provides static Android helpers: image download with downsampling, tag search in a view tree,
 * dp-to-pixel conversion, hex and Base64 decoding, and a connectivity check. Only the two image
 * methods work together: the private downloader fetches raw bytes under a size cap, and
 * downloadImage decodes, shrinks and re-encodes them as PNG. The private constructor keeps the
 * class from being instantiated.
 */
package com.dravitro.utils.various;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Utils {

    private Utils() {

    }

    /**
     * 4096 bytes, used both as the input buffer size and as the initial capacity of the output
     * stream.
     */
    private static final int IO_BUFFER_SIZE_BYTES = 4 * 1024;

    /**
     * Returns the response body, or null when the status is not 200, when the body exceeds the
     * limit, or on any I/O error.
     */
    private static byte[] downloadBitmapToMemory(String urlString, int maxFileSizeInBytes) {
        HttpURLConnection urlConnection = null;
        BufferedInputStream inputStream = null;
        ByteArrayOutputStream out = null;

        try {
            urlConnection = (HttpURLConnection) new URL(urlString).openConnection();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                inputStream = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE_BYTES);

                out = new ByteArrayOutputStream(IO_BUFFER_SIZE_BYTES);

                long memory = 0;
                // Reads in 128-byte chunks, adding each chunk to a running total before it is
                // written out.
                byte[] buffer = new byte[128];
                int bytesRead = inputStream.read(buffer);

                while (bytesRead != -1) {
                    memory += bytesRead;
                    // The check is cumulative; with the 2,097,152-byte cap, the chunk that takes
                    // the total past the cap makes the method return null, and nothing partial is
                    // kept.
                    if (memory > maxFileSizeInBytes) {
                        // Returning here still runs the finally block, so the connection and
                        // streams are released on every path.
                        return null;
                    }

                    out.write(buffer, 0, bytesRead);
                    bytesRead = inputStream.read(buffer);
                }

                return out.toByteArray();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static byte[] downloadImage(String imageUrl, boolean skipSizeCheck) {
        // Unless skipSizeCheck is set, the limit is 2 * 1024 * 1024 = 2,097,152 bytes. The result is a downsampled PNG, or an
        // empty array (never null) on any failure.
        byte[] imageBytes = downloadBitmapToMemory(imageUrl, skipSizeCheck ? Integer.MAX_VALUE : 2 * 1024 * 1024);
        Bitmap imageBitmap = null;
        if (imageBytes == null) {
            imageBitmap = null;
        } else {
            // Calculate inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the width and height into options; no pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

            // Target bound in pixels for the longer side; images with both sides at 150 or less
            // keep a sample size of 1.
            int maxSideSize = 150;

            int inSampleSize = 1;

            if (options.outHeight > maxSideSize || options.outWidth > maxSideSize) {
                final int halfHeight = options.outHeight / 2;
                final int halfWidth = options.outWidth / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) > maxSideSize
                        && (halfWidth / inSampleSize) > maxSideSize) {
                    // For example, at 1000 by 800 the halves are 500 and 400; the size doubles to
                    // 2, then to 4, where 400 / 4 = 100 fails the test, so the image decodes at
                    // about 250 by 200.
                    inSampleSize *= 2;
                }
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            // Full decode at the reduced size; this returns null when the bytes are not a
            // decodable image, which leads to the empty-array result.
            imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        }

        if (imageBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

            return byteArrayOutputStream.toByteArray();
        } else {
            return new byte[0];
        }
    }

    /**
     * Walks the tree depth first and returns matches in traversal order, with a child group's
     * matching descendants listed before the group itself; the root's own tag is never tested.
     */
    public static ArrayList<View> findViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> allViews = new ArrayList<>();

        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = root.getChildAt(i);
            if (childView instanceof ViewGroup) {
                allViews.addAll(findViewsByTag((ViewGroup) childView, tag));
            }
            final Object viewTag = childView.getTag();
            if (viewTag != null && viewTag.equals(tag)) {
                allViews.add(childView);
            }
        }

        return allViews;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int getPixelsFromDp(int dp, Context context){
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Expects an even-length string of hex digits, and each pair becomes one byte; for example,
     * "0aFF" gives 0x0A and 0xFF (-1 as a Java byte), and null gives an empty array.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (s != null) {
            int len = s.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i+1), 16));
            }
            return data;
        }else{
            return new byte[0];
        }
    }

    /**
     * Returns true as soon as any network reports the CONNECTED state, and false when the service
     * or the network list is unavailable.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns null when the text is not valid Base64, and also when the decoded bytes are not an
     * image, since decodeByteArray then returns null.
     */
    public static Bitmap stringToBitmap(String encodedImage){
        try {
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

}
