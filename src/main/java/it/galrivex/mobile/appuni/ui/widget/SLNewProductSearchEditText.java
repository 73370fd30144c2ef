package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;

/**
 * Edit-text per la ricerca dei nuovi prodotti.
 */
public class SLNewProductSearchEditText extends SearchEditText {

    /**
     * Costruttore.
     *
     * @param context context di riferimento
     */
    public SLNewProductSearchEditText(final Context context) {
        super(context);
    }

    /**
     * Costruttore.
     *
     * @param context context di riferimento
     * @param attrs   insieme degli attributi di riferimento
     */
    public SLNewProductSearchEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Costruttore.
     *
     * @param context      context di riferimento
     * @param attrs        insieme degli attributi di riferimento
     * @param defStyleAttr attributo di stile
     */
    public SLNewProductSearchEditText(final Context context,
                                      final AttributeSet attrs,
                                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Costruttore.
     *
     * @param baseActivity activity di riferimento
     * @param baseFragment fragment di riferimento
     */
    public SLNewProductSearchEditText(final GalrivexCommonBaseActivity baseActivity,
                                      final CommonBaseFragment baseFragment) {
        // Constructor for creating the field in code, bound to an activity and fragment. All
        // constructors forward their arguments unchanged to SearchEditText, and this class adds no
        // behaviour of its own.
        super(baseActivity, baseFragment);
    }
}
