package app.res;

/**
 * Layout ids of the widget catalogue read as Res.name; the fields are not final.
 */
public abstract class Res {
    public static int accordionLayout = R.layout.accordion_layout;
    public static int buttonContainerLayout = R.layout.button_container_layout;
    public static int iconLabelButtonRowLayout = R.layout.icon_label_button_row_layout;
    public static int imageChevronLayout = R.layout.image_chevron_layout;
    public static int imageTitleButtonLayout = R.layout.image_title_button_layout;
    public static int mediaCardLayout = R.layout.media_card_layout;
    public static int titleEmailLayout = R.layout.title_email_layout;
    public static int titleIconLayout = R.layout.title_icon_layout;
}
