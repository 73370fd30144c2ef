package it.galrivex.mobile.appuni.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.commonassets.net.image.MenuIconCallback;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;

/**
 * BottomNavigationView with helpers to add items at runtime, load their icons, resize icons and
 * turn off shifting mode.
 */
public class ItemBottomNavigationView extends BottomNavigationView {

    public ItemBottomNavigationView(Context context) {
        this(context, null);
    }

    public ItemBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Add a new menu item
     *
     * @param title  title for the menu item
     * @param itemId id for the menu item
     * @return the created menu item, or null if it could not be added
     */
    public MenuItem addItem(String title, int itemId) {
        MenuItem item = null;
        try {
            // Items are added non-checkable. The menu throws IllegalArgumentException past its
            // item limit; that is logged and null is returned, so callers must check.
            item = getMenu().add(Menu.NONE, itemId, Menu.NONE, title).setCheckable(false);
        } catch (IllegalArgumentException e) {
            timber.log.Timber.d("Maximum number of items exceeded: %s", e.getMessage());
        }
        return item;
    }

    public static class ShiftingModeDisabler {
        /**
         * Disable Shifting Mode
         *
         * @param bottomNavigationView the layout
         */
        @SuppressLint("RestrictedApi")
        public static void disableShiftingMode(BottomNavigationView bottomNavigationView) {
            // Assumes the first child is the BottomNavigationMenuView.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
            try {
                // Reads a private field by name. If it is missing, the exception is caught and the
                // per-item loop is skipped too, since it sits in the same try.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");

                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);

                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    //noinspection RestrictedApi
                    item.setShifting(false);

                    // set once again checked value, so view will be updated
                    //noinspection RestrictedApi
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                timber.log.Timber.e(e, "Unable to get shift mode field");
            }
        }
    }

    /**
     * Set an image source for a menu item
     *
     * @param context  {@link BindingHolder}
     * @param menuItem menu item
     * @param id       id of the image to load
     */
    public void loadIcon(BindingHolder context, MenuItem menuItem, String id) {
        ((it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity) context.getContext()).getImageLoader().load(id, String.valueOf(menuItem.getItemId()))
                .into(new MenuIconCallback(context.getContext(), menuItem));
    }

    /**
     * Set icon size
     *
     * @param height height in dp
     * @param width  width in dp
     */
    public void setIconSize(int height, int width) {
        @SuppressLint({"RestrictedApi", "PrivateResource"})
        ViewGroup menuView = (BottomNavigationMenuView) getChildAt(0);
        // Every item view must contain a view with the icon id. The dp values are converted and
        // truncated, e.g. 24 dp at density 2.0 gives 48 px.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = menuView.getChildAt(i).findViewById(ViewIdRes.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Set padding around menu item without label
     *
     * @param context {@link BindingHolder}
     */
    public void setPaddingWithoutLabel(BindingHolder context) {
        // 16 dp top padding; the other sides are set to 0.
        setPadding(0, DeviceCapabilityUtils.dpToPx(16.0F, context.getContext()), 0, 0);
    }
}
