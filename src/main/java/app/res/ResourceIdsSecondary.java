/*
 * Holds Android resource ids as static int fields, some written as fixed numbers and some read
 * from the generated R class. The fields are not final, so code can reassign them at runtime.
 */
package app.res;

import it.galrivex.mobile.R;

public abstract class ResourceIdsSecondary
{
    /**
     * These six literals are consecutive, 2131820555 through 2131820560. Unlike the R.raw fields
     * below, they do not change when R is regenerated.
     */
    public static int resourceIdLowerA = 2131820555;
    public static int resourceIdLowerB = 2131820556;
    public static int resourceIdLowerC = 2131820557;
    public static int resourceIdLowerD = 2131820558;
    public static int resourceIdLowerE = 2131820559;
    public static int resourceIdLowerF = 2131820560;

    // The shopping list's tutorial clips (ShoppingListVideoBinding).
    public static int raw_shopping_list_tutorial_video_1 = R.raw.shopping_list_tutorial_video_1;
    /**
     * Clips 2 through 6 continue the numbering that clip 1 starts.
     */
    public static int raw_shopping_list_tutorial_video_2 = R.raw.shopping_list_tutorial_video_2;
    public static int raw_shopping_list_tutorial_video_3 = R.raw.shopping_list_tutorial_video_3;
    public static int raw_shopping_list_tutorial_video_4 = R.raw.shopping_list_tutorial_video_4;
    public static int raw_shopping_list_tutorial_video_5 = R.raw.shopping_list_tutorial_video_5;
    public static int raw_shopping_list_tutorial_video_6 = R.raw.shopping_list_tutorial_video_6;
}
