package it.galrivex.mobile.commonassets;

/**
 * View ids and View.setTag keys as plain, non-final ints.
 */
public abstract class ViewIds {

    /**
     * Key of the per-view list returned by BindingHelper.getTagList.
     */
    public static int tagKey = 2131296477;

    public static int view270 = 2131296880;
    public static int view271 = 2131296881;
    public static int view272 = 2131296882;
    public static int view273 = 2131296883;
    public static int view274 = 2131296884;
    public static int view275 = 2131296885;
    public static int view276 = 2131296886;
    public static int view277 = 2131296887;
    public static int view278 = 2131296888;
    public static int view279 = 2131296889;
    public static int view27A = 2131296890;
    public static int view499 = 2131297433;

    public static int viewButton = 2131296437;
    public static int viewImage = 2131296439;

    public static int tagList = 2131296440;
    /**
     * Key read by BindingHelper.getStringTag and getViewKey.
     */
    public static int tagString = 2131298179;
    /**
     * Key used by BindingHelper.getTextWatcher and setTextWatcher.
     */
    public static int tagWatcher = 2131296470;
    public static int tagTextWatcher = 2131296472;
    public static int tagBinding = 2131296473;

    public static int contentContainer = it.galrivex.mobile.R.id.contentContainer;
    public static int overlayContainer = it.galrivex.mobile.R.id.overlayContainer;
}
