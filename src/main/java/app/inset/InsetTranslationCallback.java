package app.inset;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import com.google.android.material.animation.AnimationUtils;

import android.view.View;

import java.util.List;

/**
 * Keeps the view drawn at its old screen position after a layout change, then moves it toward zero
 * offset as matching animations progress.
 */
public class InsetTranslationCallback extends WindowInsetsAnimationCompat.Callback {

    public final View view;
    public int screenYOrigin;
    public int translationOffset;
    public final int[] locationOnScreen = new int[2];

    public InsetTranslationCallback(View view){
        super(0);
        this.view = view;
    }


    @Override
    public void onPrepare(WindowInsetsAnimationCompat animation) {
        // Captures screen Y before the layout change; onStart measures against it.
        view.getLocationOnScreen(locationOnScreen);
        screenYOrigin = locationOnScreen[1];
    }

    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(
            WindowInsetsAnimationCompat animation,
            WindowInsetsAnimationCompat.BoundsCompat bounds) {
        view.getLocationOnScreen(locationOnScreen);
        int screenYDestination = locationOnScreen[1];
        // Example: origin 1500, destination 900 gives 600, drawing the view at its old spot.
        translationOffset = screenYOrigin -  screenYDestination;
        view.setTranslationY(translationOffset);
        return bounds;
    }

    @Override
    public WindowInsetsCompat onProgress(
            WindowInsetsCompat insets,
            List<WindowInsetsAnimationCompat> runningAnimations) {
        // Eases the view from its start offset back to zero while a matching animation runs
        for (WindowInsetsAnimationCompat animation : runningAnimations) {
            // Only the first animation whose type mask bits overlap this mask drives the translation.
            if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                float translation = AnimationUtils.lerp(translationOffset, 0, animation.getInterpolatedFraction());
                view.setTranslationY(translation);
                break;
            }
        }
        return insets;
    }

    @Override
    public void onEnd(WindowInsetsAnimationCompat animation) {
        // Clears any leftover offset.
        view.setTranslationY(0);
    }


}
