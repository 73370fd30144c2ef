package app.res;

import it.galrivex.mobile.R;

/**
 * Drawable ids that the bindings and screens show, as plain, non-final ints. AppModule maps each
 * field by its resource entry name, so that a style from the server can name the drawable.
 */
public abstract class ViewIds {
    public static int DEFAULT_CATEGORY_ICON = R.drawable.default_category_icon;
    public static int TAIL_START = R.drawable.progress_tail_start;
    public static int TAIL_MID = R.drawable.progress_tail_center;
    public static int TAIL_END = R.drawable.progress_tail_end;
    public static int progressTailStart = R.drawable.progress_tail_start;
    public static int progressTailCenter = R.drawable.progress_tail_center;
    public static int progressTailEnd = R.drawable.progress_tail_end;
    public static int iconEnabled = R.drawable.icon_enabled;
    public static int iconDisabled = R.drawable.icon_disabled;
    public static int calendarIcon = R.drawable.calendar_icon;
    public static int pickerIcon = R.drawable.picker_icon;
    public static int flashOnIcon = R.drawable.ic_flash_on_white;
    public static int flashOffIcon = R.drawable.ic_flash_off_white;
    public static int clearValueIcon = R.drawable.clear_value_icon;
    public static int maskedValueIcon = R.drawable.masked_value_icon;
    public static int CLOSE_ICON = R.drawable.close_icon;
    public static int store_cluster_marker = R.drawable.store_cluster_marker;
    public static int store_marker = R.drawable.store_marker;
    public static int store_marker_alt = R.drawable.store_marker_alt;
    public static int user_location_marker = R.drawable.user_location_marker;
    public static int torchOnIcon = R.drawable.torch_on_icon;
    public static int torchOffIcon = R.drawable.torch_off_icon;
}
