package fonts;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the app's font weight on a text view: 0 light, 1 regular, 2 medium, 3 bold; any other
 * value leaves the view's typeface as it is.
 */
public final class FontApplier {
    private FontApplier() {
    }

    public static void applyFont(TextView view, int fontStyle) {
        switch (fontStyle) {
            case 0:
                view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                break;
            case 1:
                view.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                break;
            case 2:
                view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                break;
            case 3:
                view.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                break;
            default:
                break;
        }
    }

    public static void applyTextFont(TextView view, int fontStyle) {
        applyFont(view, fontStyle);
    }

    public static void applyButtonFont(TextView view, int fontStyle) {
        applyFont(view, fontStyle);
    }
}
