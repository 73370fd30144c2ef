/*
 * Draws a payment card as a single custom view: a card image scaled to fit the padded area with a
 * drop shadow, an optional card-type logo in the bottom-right corner, and text fields placed at
 * fractional positions of the card. A LayoutModel supplies the background color or image URL and
 * per-field FieldAttributes. Values set through setValue override each field's default text.
 * setLayoutModel and setTypeLogoUrl swap in placeholders or defaults immediately, then replace
 * them when Picasso delivers a bitmap, toggling an optional loading view meanwhile. onDraw reads
 * the shared state (cardImage, typeLogoImage, usingCardImagePlaceholder, layoutModel) on every
 * frame.
 */
package com.dravitro.wallet.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dravitro.wallet.gui.R;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class CreditCardView extends View {

    private static final String LOG_TAG = CreditCardView.class.getSimpleName();

    /**
     * Logo margins and width are fractions of the scaled card size, so the logo keeps its position
     * and proportion at any view size.
     */
    private static final float TYPE_LOGO_HORIZONTAL_MARGIN = 0.046875f;
    private static final float TYPE_LOGO_VERTICAL_MARGIN = 0.083333336f;
    private static final float TYPE_LOGO_WIDTH = 0.178125f;
    /**
     * Multiplied by a field's fontSize and the scaled card height to get the text size in pixels.
     */
    private static final float TEXT_SIZE = 0.12631579f;

    /**
     * Keys for setValue/getValue and for the default layout's fields; a custom LayoutModel's field
     * names match these only if its map uses the same strings.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_PAN = "pan";
    public static final String KEY_EXIPRATION_DATE = "expirationDate";
    public static final String KEY_HOLDER = "holder";

    /**
     * The shadow is the card image itself drawn this many pixels down and right, darkened and at
     * this alpha (0x78, which is 120 of 255).
     */
    private static final int SHADOW_DISTANCE = 5;
    private static final byte SHADOW_ALPHA = (byte) 0x78;

    /**
     * Static, so the Typeface map is built by the first instance's init and then shared by every
     * CreditCardView in the process.
     */
    private static Typeface defaultFont = null;
    private static Map<String, Typeface> fontMapping = null;

    private final EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1, 1, 2}, 0.5f, 4, 4);

    private Paint textPaint;
    private Paint boldTextPaint;

    private String typeLogoUrl;

    /**
     * Caller-set values; a missing entry or a stored null falls back to the layout field's default
     * text in getValue.
     */
    private Map<String,String> filedValues = new HashMap<String,String>();
    private LayoutModel defaultLayoutModel;
    private LayoutModel layoutModel;

    /**
     * True while cardImage is the generated color placeholder for a custom layout; it suppresses
     * the type logo and switches field text to the layout's halved-alpha default color.
     */
    private boolean usingCardImagePlaceholder;
    private Drawable cardImage;
    private Drawable defaultCardImage;
    private Drawable typeLogoImage;
    private Drawable defaultTypeLogoImage;

    private View loadingView;

    /**
     * Held in fields because Picasso keeps only weak references to Targets, so a Target held
     * nowhere else could be collected before its callback runs.
     */
    private Target cardImageTarget;
    private Target typeLogoTarget;

    public CreditCardView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CreditCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Paints a rounded rectangle filled with the card color at half its alpha into a bitmap of the
     * given size. Corner radius and stroke width scale with width: for width 640 the radius is 20
     * px and the stroke 6 px.
     */
    private static Drawable createCardImagePlaceholder(Resources res, int width, int height, int cardColor) {
        final float radius = width * 0.03125f;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The stroke color is the arithmetic mean of the two int color values; the sum is taken in
        // long so adding two ints cannot overflow.
        gradientDrawable.setStroke((int) (width * 0.009375f),
            (int) (((long) applyPlaceholderAlpha(cardColor) + cardColor) / 2L));
        int fillColor = applyPlaceholderAlpha(cardColor);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setSize(width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, width, height);
        gradientDrawable.draw(canvas);
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * Keeps the RGB bits and halves the alpha with integer division, e.g. 0xFFECEFF0 becomes
     * 0x7FECEFF0 (alpha 255 to 127).
     */
    private static int applyPlaceholderAlpha(int color) {
        int redColor = (color & 0xFFFFFF);
        int newAlpha = Color.alpha(color) / 2;
        return (newAlpha << 24) + redColor;
    }

    public LayoutModel getLayoutModel() {
        return layoutModel;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public String getTypeLogoUrl() {
        return typeLogoUrl;
    }

    /**
     * Resolution order: caller value, then the current layout's field default, then "". Because
     * only non-null is tested, a stored "" hides the field in onDraw, while storing null restores
     * the default.
     */
    public String getValue(String fieldName) {
        Object value = filedValues.get(fieldName);
        if(value == null) {
            FieldAttributes fieldAttributes = layoutModel.getFields().get(fieldName);
            if(fieldAttributes != null) {
                value = fieldAttributes.getDefaultValue();
            }
        }
        if(value == null) {
            value = "";
        }
        return (String) value;
    }

    /**
     * Uses the bundled default image's intrinsic size, so the placeholder has the same aspect
     * ratio as the default card and onDraw scales it the same way.
     */
    private Drawable createCardImagePlaceholder() {
        return createCardImagePlaceholder(getResources(),
            defaultCardImage.getIntrinsicWidth(),
            defaultCardImage.getIntrinsicHeight(),
            layoutModel.getCardColor());
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        if(attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CreditCardView, defStyle, defStyleAttr);
            typedArray.recycle();
        }
        // Both paints are shared by all fields and mutated per field in onDraw, so typeface, size
        // and color carry over from one drawText call to the next.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        boldTextPaint = new Paint(textPaint);
        boldTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Keyed in lower case because getFont lowercases the requested name; the default layout
        // asks for "Roboto" and resolves to this entry.
        if (fontMapping == null) {
            fontMapping = new HashMap<String, Typeface>();
            Typeface defaultFontFile = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            if(defaultFontFile != null) {
                fontMapping.put("roboto", defaultFontFile);
                defaultFont = fontMapping.get("roboto");
            }
        }

        // The built-in layout uses the no-arg LayoutModel constructor and writes its fields
        // directly, since only here is defaultLayout set to true.
        defaultLayoutModel = new LayoutModel();
        defaultLayoutModel.cardImageUrl = null;
        defaultLayoutModel.cardColor = 0xFFECEFF0;
        defaultLayoutModel.defaultTextColor = 0xFF444444;
        defaultLayoutModel.fields.put(KEY_NAME, new FieldAttributes(FieldType.TEXT, 0.05f, 0.05f, "Roboto", 0.8f, 0xFF666666, Color.WHITE, false, ""));
        defaultLayoutModel.fields.put(KEY_PAN, new FieldAttributes(FieldType.TEXT, 0.07f, 0.56f, "Roboto", 1f, 0xFF444444, Color.WHITE, true, "**** **** **** ****"));
        defaultLayoutModel.fields.put(KEY_EXIPRATION_DATE, new FieldAttributes(FieldType.TEXT, 0.19f, 0.71f, "Roboto", 0.8f, 0xFF444444, Color.WHITE, true, "** - **"));
        defaultLayoutModel.fields.put(KEY_HOLDER, new FieldAttributes(FieldType.TEXT, 0.07f, 0.85f, "Roboto", 0.8f, 0xFF444444, Color.WHITE, true, "********** **********"));

        defaultLayoutModel.defaultLayout = true;

        defaultCardImage = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.credit_card_generic));
        defaultTypeLogoImage = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.cc_neutral_credit_card));

        setLayerType(LAYER_TYPE_HARDWARE, null);

        // Starts with the default layout, bundled card image and neutral logo, so the view draws
        // something before any setter is called.
        layoutModel = defaultLayoutModel;
        cardImage = defaultCardImage;
        typeLogoImage = defaultTypeLogoImage;
        usingCardImagePlaceholder = false;
    }

    /**
     * Case-insensitive lookup; unknown or unmapped names fall back to defaultFont, which stays
     * null if the asset did not yield a Typeface, and onDraw skips null.
     */
    private static Typeface getFont(String type) {
        Typeface typeface = fontMapping != null ? fontMapping.get(type.toLowerCase()) : null;
        return typeface != null ? typeface : defaultFont;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Content area inside the padding, clamped to 0 so oversized padding never yields a
        // negative size.
        int imageAreaWidth = Math.max(getWidth() - paddingLeft - paddingRight, 0);
        int imageAreaHeight = Math.max(getHeight() - paddingTop - paddingBottom, 0);

        // Falls back to the bundled image if cardImage is null.
        Drawable cardImage = this.cardImage != null ? this.cardImage : defaultCardImage;

        int intrinsicDrawableWidth = cardImage.getIntrinsicWidth();
        int intrinsicDrawableHeight = cardImage.getIntrinsicHeight();
        // A drawable with no intrinsic size cannot be scaled, so nothing at all is drawn in that
        // case.
        if(intrinsicDrawableWidth > 0 && intrinsicDrawableHeight > 0) {
            double scaleWidth = (double) imageAreaWidth / intrinsicDrawableWidth;
            double scaleHeight = (double) imageAreaHeight / intrinsicDrawableHeight;
            // Fits the card inside the area keeping its aspect ratio, then centers it. Example:
            // area 1000x400, image 600x380: scales 1.667 and 1.053, so 1.053 gives 631x400, offset
            // (1000-631)/2 = 184 px horizontally and 0 vertically.
            double scale = Math.min(scaleWidth, scaleHeight);
            int deviceScaledDrawableWidth = (int) (intrinsicDrawableWidth * scale);
            int deviceScaledDrawableHeight = (int) (intrinsicDrawableHeight * scale);
            final int drawDeltaX = (imageAreaWidth - deviceScaledDrawableWidth) / 2;
            final int drawDeltaY = (imageAreaHeight - deviceScaledDrawableHeight) / 2;

            canvas.save();
            canvas.translate(paddingLeft + drawDeltaX, paddingTop + drawDeltaY);
            // Shadow pass: the same drawable shifted by SHADOW_DISTANCE, multiplied with black and
            // made translucent.
            cardImage.setBounds(SHADOW_DISTANCE, SHADOW_DISTANCE, deviceScaledDrawableWidth + SHADOW_DISTANCE, deviceScaledDrawableHeight + SHADOW_DISTANCE);
            cardImage.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            cardImage.setAlpha(SHADOW_ALPHA);
            cardImage.draw(canvas);
            // The drawable's filter and alpha persist, so they are reset before the real pass and
            // left reset for the next frame.
            cardImage.setBounds(0, 0, deviceScaledDrawableWidth, deviceScaledDrawableHeight);
            cardImage.setColorFilter(null);
            cardImage.setAlpha(255);
            cardImage.draw(canvas);

            // The logo is drawn only over the built-in layout; a custom layout or its placeholder
            // never shows it, and it is skipped while a logo URL is loading (typeLogoImage is
            // null).
            if(!usingCardImagePlaceholder && layoutModel.isDefaultLayout() && typeLogoImage != null) {
                final int typeLogoWidth = (int) (TYPE_LOGO_WIDTH * deviceScaledDrawableWidth);
                // Height follows the logo's own aspect ratio. For a 640x404 card the logo is 114
                // px wide with margins of 30 px right and 33 px bottom.
                final int typeLogoHeight = (int) (typeLogoWidth * (float) typeLogoImage.getIntrinsicHeight() / (float) typeLogoImage.getIntrinsicWidth());
                final int typeLogoHorizontalMargin = (int) (TYPE_LOGO_HORIZONTAL_MARGIN * deviceScaledDrawableWidth);
                final int typeLogoVerticalMargin = (int) (TYPE_LOGO_VERTICAL_MARGIN * deviceScaledDrawableHeight);

                typeLogoImage.setBounds(deviceScaledDrawableWidth - typeLogoWidth - typeLogoHorizontalMargin,
                    deviceScaledDrawableHeight - typeLogoHeight - typeLogoVerticalMargin,
                    deviceScaledDrawableWidth - typeLogoHorizontalMargin,
                    deviceScaledDrawableHeight - typeLogoVerticalMargin
                );
                typeLogoImage.draw(canvas);
            }

            for(final Map.Entry<String, FieldAttributes> fieldAttributesEntry : layoutModel.getFields().entrySet()) {
                final String filedName = fieldAttributesEntry.getKey();
                final FieldAttributes fieldAttributes = fieldAttributesEntry.getValue();

                // Fields whose resolved value is empty are not drawn, which is how a default of ""
                // keeps a field invisible until set.
                String value = getValue(filedName);
                if(TextUtils.isEmpty(value)) {
                    continue;
                }

                // Field positions are fractions of the scaled card, measured from its top-left
                // corner after the translate above.
                final int x = (int) (deviceScaledDrawableWidth * fieldAttributes.getX());
                final int y = (int) (deviceScaledDrawableHeight * fieldAttributes.getY());

                // Only TEXT has a branch here, so fields of other types produce no drawing.
                switch (fieldAttributes.getType()) {
                    case TEXT: {
                        // The name field uses the bold paint, but a resolved typeface from getFont
                        // replaces the paint's bold default.
                        Paint paint = (filedName.equals(KEY_NAME)) ? boldTextPaint : textPaint;
                        if(!isInEditMode()) {
                            Typeface typeface = getFont(fieldAttributes.getFontType());
                            if(typeface != null) {
                                paint.setTypeface(typeface);
                            }
                        }
                        // Example: fontSize 0.8 on a card 400 px high gives 0.8 * 400 * 0.1263 ≈
                        // 40.4 px.
                        paint.setTextSize(fieldAttributes.getFontSize() * deviceScaledDrawableHeight * TEXT_SIZE);
                        if(!isInEditMode() && fieldAttributes.isEmbossEnabled()) {
                        }
                        // Over the placeholder, text uses the layout's default text color at half
                        // alpha instead of each field's own color.
                        if(usingCardImagePlaceholder) {
                            paint.setColor(applyPlaceholderAlpha(layoutModel.getDefaultTextColor()));
                        } else {
                            paint.setColor(fieldAttributes.getPrimaryColor());
                        }
                        // ascent() is negative, so subtracting it moves the baseline down and y
                        // marks the top of the text rather than its baseline.
                        canvas.drawText(value, x, y - paint.ascent(), paint);
                        break;
                    }
                }
            }

            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is capped at width * 380/600, rounded up: a width of 1080 limits the height to
        // 684.
        final int height = Math.min(getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec), (int) Math.ceil(width * 380d / 600d));
        setMeasuredDimension(width, height);
    }

    /**
     * Null selects the built-in layout. A custom layout shows a color placeholder at once and then
     * loads its card image through Picasso.
     */
    public void setLayoutModel(LayoutModel newLayoutModel) {
        if(newLayoutModel == null) {
            newLayoutModel = defaultLayoutModel;
        }
        // Compared by identity, so passing the same instance again does nothing, even if its
        // contents were changed.
        if (layoutModel != newLayoutModel) {
            layoutModel = newLayoutModel;
            if(layoutModel.isDefaultLayout()) {
                cardImage = defaultCardImage;
                usingCardImagePlaceholder = false;
                invalidate();
            } else {
                // The placeholder uses the new layout's card color and stays in place if the image
                // load fails.
                cardImage = createCardImagePlaceholder();
                usingCardImagePlaceholder = true;
                invalidate();

                String cardImageUrl = newLayoutModel.getCardImageUrl();

                // In the layout editor no network load is started, so the placeholder remains.
                if(!isInEditMode()) {
                    final LayoutModel requestedLayoutModel = newLayoutModel;
                    cardImageTarget = new Target() {
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            // A layout set after this request began makes the result stale; it is
                            // dropped so an older image never replaces a newer layout.
                            if (layoutModel != requestedLayoutModel) {
                                return;
                            }
                            cardImage = new BitmapDrawable(getResources(), bitmap);
                            usingCardImagePlaceholder = false;
                            postInvalidate();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    // The target is replaced on each call, leaving the previous one referenced
                    // only by Picasso.
                    Picasso.get().load(cardImageUrl).into(cardImageTarget);
                }
            }
        }
    }

    /**
     * The outgoing view is hidden so it is not left visible when detached from callbacks; the new
     * one starts hidden until a load begins.
     */
    public void setLoadingView(View loadingView) {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        this.loadingView = loadingView;
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    public void setTypeLogoUrl(String typeLogoUrl) {
        // Acts only when the URL changes, including to or from null; repeating the same URL keeps
        // the current logo.
        if((typeLogoUrl == null && this.typeLogoUrl != null) || (typeLogoUrl != null && !typeLogoUrl.equals(this.typeLogoUrl))) {
            this.typeLogoUrl = typeLogoUrl;
            if(typeLogoUrl != null) {
                // Cleared so no logo is drawn while the new one loads, rather than showing the
                // previous one.
                typeLogoImage = null;
                invalidate();

                if(!isInEditMode()) {
                    typeLogoTarget = new Target() {
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            CreditCardView.this.typeLogoImage = new BitmapDrawable(getResources(), bitmap);
                            invalidate();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    Picasso.get().load(typeLogoUrl).into(typeLogoTarget);

                }
            } else {
                // Null restores the bundled neutral logo.
                typeLogoImage = defaultTypeLogoImage;
                invalidate();
            }
        }
    }

    /**
     * Redraws only if the effective value changes, so setting a value equal to the current default
     * causes no invalidate.
     */
    public void setValue(String fieldName, String value) {
        final String oldValue = getValue(fieldName);
        filedValues.put(fieldName, value);
        if (!getValue(fieldName).equals(oldValue)) {
            invalidate();
        }
    }

    /**
     * Placement and style of one field: x and y are fractions of the scaled card width and height,
     * fontSize is a multiplier of the base text size, and defaultValue is shown when no value was
     * set.
     */
    public static class FieldAttributes {
        private FieldType type;
        private float x;
        private float y;
        private String fontType;
        private float fontSize;
        private int primaryColor;
        private int secondaryColor;
        private boolean embossEnabled;
        private String defaultValue;

        /**
         * The shorter constructors default embossEnabled to false and defaultValue to null.
         */
        public FieldAttributes(final FieldType type, final float x, final float y, String fontType, final float fontSize, final int primaryColor, final int secondaryColor) {
            this(type, x, y, fontType, fontSize, primaryColor, secondaryColor, false, null);
        }

        public FieldAttributes(final FieldType type, final float x, final float y, String fontType, final float fontSize, final int primaryColor, final int secondaryColor, String defaultValue) {
            this(type, x, y, fontType, fontSize, primaryColor, secondaryColor, false, defaultValue);
        }

        public FieldAttributes(final FieldType type, final float x, final float y, String fontType, final float fontSize, final int primaryColor, final int secondaryColor, boolean embossEnabled) {
            this(type, x, y, fontType, fontSize, primaryColor, secondaryColor, embossEnabled, null);
        }

        public FieldAttributes(final FieldType type, final float x, final float y, String fontType, final float fontSize, final int primaryColor, final int secondaryColor, boolean embossEnabled, String defaultValue) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.fontType = fontType;
            this.fontSize = fontSize;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.embossEnabled = embossEnabled;
            this.defaultValue = defaultValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getFontType() {
            return fontType;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }

        public int getSecondaryColor() {
            return secondaryColor;
        }

        public FieldType getType() {
            return type;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public boolean isEmbossEnabled() {
            return embossEnabled;
        }
    }

    /**
     * Card background and the set of fields to draw. Only the private constructor, used by the
     * outer class, can produce a layout with defaultLayout true; every layout built through the
     * public constructors is treated as custom.
     */
    public static class LayoutModel {
        private boolean defaultLayout;
        private String cardImageUrl;
        private int cardColor;
        private int defaultTextColor;
        private Map<String, FieldAttributes> fields;

        private LayoutModel() {
            this(null, 0, 0);
        }

        public LayoutModel(String cardImageUrl, int cardColor, int defaultTextColor) {
            this(cardImageUrl, cardColor, defaultTextColor, new HashMap<String, FieldAttributes>());
        }

        public LayoutModel(String cardImageUrl, int cardColor, int defaultTextColor, Map<String, FieldAttributes> fields) {
            this.cardImageUrl = cardImageUrl;
            this.cardColor = cardColor;
            this.defaultTextColor = defaultTextColor;
            // The caller's map is stored as given, so later changes to it show up on the next
            // draw.
            this.fields = fields;
        }

        public int getCardColor() {
            return cardColor;
        }

        public String getCardImageUrl() {
            return cardImageUrl;
        }

        public int getDefaultTextColor() {
            return defaultTextColor;
        }

        public Map<String, FieldAttributes> getFields() {
            return fields;
        }

        public boolean isDefaultLayout() {
            return defaultLayout;
        }
    }

    public static enum FieldType {
        TEXT, IMAGE
    }

}
