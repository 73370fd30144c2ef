package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The action behind a list row's swipe: bound from its "swipeLeft"/"swipeRight" entity like any
 * view (background colour, click action), it gives SwipeActionHelper the colour and icon to draw
 * and performs the click when the swipe ends.
 */
public class SwipeActionView extends View {

    public Bitmap swipeImage;
    public String swipeImageUrl;

    public SwipeActionView(Context context) {
        super(context);
    }

    /** The bound background colour, grey when the entity sets none. */
    public int getSwipeColor() {
        Drawable background = getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.GRAY;
    }

    public Bitmap getSwipeImage() {
        return swipeImage;
    }

    public void setItemSwipeImage(Bitmap bitmap) {
        swipeImage = bitmap;
    }

    public void setItemSwipeImageUrl(String url) {
        swipeImageUrl = url;
    }
}
