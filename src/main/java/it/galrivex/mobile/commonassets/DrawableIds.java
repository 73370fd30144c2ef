/*
 * Holds drawable and animator resource ids in public, non-final static fields grouped by the
 * screens that use them; most copy R values at class initialization, while icon is an integer
 * literal.
 */
package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

public abstract class DrawableIds {

    // Screens I: what the screens' code names.
    public static int button_minus_icon = R.drawable.button_minus_icon;
    public static int button_plus_icon = R.drawable.button_plus_icon;

    // Generation A's points progress bar (fidatyworld/views/PointsProgressView).
    public static int pointsprogress_coloredline_ok = R.drawable.pointsprogress_coloredline_ok;
    public static int pointsprogress_coloredline_ko = R.drawable.pointsprogress_coloredline_ko;
    public static int mondofidaty_reward_points_green = R.drawable.mondofidaty_reward_points_green;
    public static int mondofidaty_reward_points_red = R.drawable.mondofidaty_reward_points_red;
    public static int dot_selected = R.drawable.dot_selected;
    public static int dot_unselected = R.drawable.dot_unselected;
    /**
     * card_flip_front and card_flip_back hold R.animator ids despite the class name.
     */
    public static int card_flip_front = R.animator.card_flip_front;
    public static int card_flip_back = R.animator.card_flip_back;
     /**
      * A literal, so it tracks no R entry and keeps this number whatever the build assigns.
      */
     public static int icon = 2130837540;

    // Generation A screens: contact us.
    public static int text_pressed_selector = R.drawable.text_pressed_selector;
    // Generation A's personal coupon (profile.profile.fragment.ProfilePersonalCouponDetailFragment).
    public static int logo_galrivex = R.drawable.logo_galrivex;
}
