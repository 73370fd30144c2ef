package app.inset;

import T.J0_2;
import T.w0_2;

import android.view.View;

import java.util.List;

/**
 * Keeps the view drawn at its old screen position after a layout change, then moves it toward zero
 * offset as matching animations progress.
 */
public class InsetTranslationCallback extends w0_2.b_2 {

    public final View view;
    public int screenYOrigin;
    public int translationOffset;
    public final int[] locationOnScreen = new int[2];

    public InsetTranslationCallback(View view){
        super(0);
        this.view = view;
    }


    @Override
    public void c(w0_2 animation) {
        // Captures screen Y before the layout change; e measures against it.
        view.getLocationOnScreen(locationOnScreen);
        screenYOrigin = locationOnScreen[1];
    }

    @Override
    public w0_2.a_2 e(
            w0_2 animation,
            w0_2.a_2 bounds) {
        view.getLocationOnScreen(locationOnScreen);
        int screenYDestination = locationOnScreen[1];
        // Example: origin 1500, destination 900 gives 600, drawing the view at its old spot.
        translationOffset = screenYOrigin -  screenYDestination;
        view.setTranslationY(translationOffset);
        return bounds;
    }

    @Override
    public J0_2 d(
            J0_2 insets,
            List<w0_2> runningAnimations) {
        // Eases the view from its start offset back to zero while a matching animation runs
        for (w0_2 animation : runningAnimations) {
            // Only the first animation whose c() bits overlap this mask drives the translation.
            if ((animation.c() & J0_2.m_2.b()) != 0) {
                float translation = O1.a_2.c(translationOffset, 0, animation.b());
                view.setTranslationY(translation);
                break;
            }
        }
        return insets;
    }

    @Override
    public void b(w0_2 animation) {
        // Clears any leftover offset.
        view.setTranslationY(0);
    }


}
