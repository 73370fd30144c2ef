/*
 * Renders a credit card image asynchronously and stores it as a PNG in app-private storage.
 * drawCreditCard parses the card's layout JSON into a layout model, then loadCreditCardImage asks
 * Picasso to fetch the model's card image URL into a Target. On success the Target copies the
 * bitmap into a mutable ARGB_8888 one, wraps it in a Canvas and hands both to the listener. The
 * listener draws fields on the canvas and then writes the bitmap out with saveBitmap. The static
 * pendingTargets set is shared by all calls and holds each Target until a load callback removes
 * it.
 */
package com.dravitro.wallet.gui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.views.CreditCardView;
import com.dravitro.wallet.gui.views.CreditCardViewSupport;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class InstrumentDrawer {
    private static final float TEXT_SIZE = 0.12631579f;
    /**
     * Picasso keeps only a weak reference to a Target, so this set holds each one strongly until
     * onBitmapLoaded or onBitmapFailed removes it. Without it, the anonymous target could be
     * collected before the image arrives and no callback would run.
     */
    private static final Set<Target> pendingTargets = new HashSet<>();

    private static String buildPan(String pan) {
        StringBuilder builder = new StringBuilder();
        char[] panChars = pan.toCharArray();
        for (int i = 0; i < pan.length(); i++) {
            if (i != 0 && i % 4 == 0) {
                builder.append(" ");
            }
            builder.append(panChars[i]);
        }

        return builder.toString();
    }

    /**
     * Callback from loadCreditCardImage: proceed receives the mutable bitmap together with a
     * Canvas that draws straight into it.
     */
    private interface AsyncInstrumentDrawListener {
        void proceed(Canvas canvas, Bitmap bitmap);

        void error();
    }

    public static void drawCreditCard(final Context context, final CreditCard creditCard) {
        // A card with no layout string returns at once, so no image is requested and nothing is
        // saved.
        if (TextUtils.isEmpty(creditCard.getCardLayout())) {
            return;
        }
        CreditCardView.LayoutModel layoutModel = null;
        try {
            layoutModel = CreditCardViewSupport.createLayoutModel(creditCard.getCardLayout());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The anonymous listener may capture only effectively final locals, and layoutModel is
        // assigned inside the try, so a final copy is needed.
        final CreditCardView.LayoutModel finalLayoutModel = layoutModel;
        loadCreditCardImage(context, layoutModel,
                new AsyncInstrumentDrawListener() {
                    @Override
                    public void proceed(Canvas canvas, Bitmap bitmap) {
                        drawFields(context, creditCard, finalLayoutModel, canvas);
                        // Saving runs after drawing, so whatever drawFields paints on the shared
                        // canvas ends up in the PNG.
                        saveBitmap(context, bitmap);
                    }

                    @Override
                    public void error() {

                    }
                });
    }

    private static Canvas drawCreditCardImage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        return canvas;
    }

    private static void drawFields(Context context, CreditCard creditCard, CreditCardView.LayoutModel layoutModel, Canvas canvas) {
        Paint paintText = new Paint();
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(48);
        canvas.drawText("CIAO", 100, 100, paintText);
    }

    private static void loadCreditCardImage(Context context, CreditCardView.LayoutModel layoutModel, final AsyncInstrumentDrawListener listener) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                // Removing the target first releases its strong reference even if the drawing that
                // follows throws.
                pendingTargets.remove(this);
                // Copy into a mutable bitmap so it can be drawn on
                Bitmap finalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = drawCreditCardImage(finalBitmap);
                listener.proceed(canvas, finalBitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                listener.error();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                listener.error();
            }
        };
        pendingTargets.add(target);
        // The load is asynchronous, so this method returns before any Target callback fires.
        Picasso.get().load(layoutModel.getCardImageUrl()).into(target);
    }

    /**
     * Every card is written to the same file name in the app's private files directory, which
     * other apps cannot read, so each save replaces the previous image.
     */
    private static void saveBitmap(Context context, Bitmap bitmap) {
        String root = context.getFilesDir().toString();
        File myDir = new File(root);
        File file = new File(myDir, "Carta.png");
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so Android ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            }

        } catch (IOException e) {
            // Write failures are only logged, and the caller of drawCreditCard is not told.
            e.printStackTrace();
        }
    }
}
