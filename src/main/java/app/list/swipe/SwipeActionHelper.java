package app.list.swipe;

import app.databinding.BindingHost;
import app.widget.SwipeActionView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import imageloader.ImageManager;
import imageloader.ViewTarget;

import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Helper class to manage swipe actions for RecyclerViews.
 * Handles drawing swipe backgrounds, icons, and invoking actions on swipe.
 */
public class SwipeActionHelper {

    // Map to cache loaded swipe icon bitmaps
    public HashMap imageCache = new HashMap();

    // Helper for touch events
    public ItemTouchHelper touchHelper;
    // Callback for handling swipe actions
    public SwipeActionCallback swipeCallback;
    // Reference to the attached RecyclerView
    public RecyclerView recyclerView;

    /**
     * Constructor: initializes the SwipeActionHelper and its components.
     */
    public SwipeActionHelper() {
        // Runs in the constructor so touchHelper exists before setRecyclerView attaches it.
        init();
    }

    /**
     * Callback for handling swipe actions and drawing backgrounds/icons.
     */
    public class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {

        // Currently active RecyclerView ViewHolder
        public RecyclerView.ViewHolder activeHolder = null;
        // Left swipe action view
        public SwipeActionView leftAction;
        // Right swipe action view
        public SwipeActionView rightAction;

        /**
         * Constructor for SwipeActionCallback.
         * @param dragDirs Allowed drag directions
         * @param swipeDirs Allowed swipe directions
         */
        public SwipeActionCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        /**
         * Handles swipe action (left or right) and triggers the corresponding action.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read before the delay; the lambda uses this captured value 500 ms
            // later, even if the holder has since been rebound.
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Notifies the adapter after a short delay
                new Handler().postDelayed(() -> notifyItemChanged(position), 500);
            }

            // Uses the helper's recyclerView field, so setRecyclerView must have run first. An
            // attached adapter of another type throws ClassCastException here.
            SirenEntityAdapter adapter = (SirenEntityAdapter) recyclerView.getAdapter();
            EntityActionListener listener = null;
            SirenEntity selectedEntity = null;

            if (adapter != null) {
                BindingHost host = adapter.getHost();
                if (host != null) {
                    BaseSirenActivity context = host.getContext();
                    CommonBaseFragment2 fragment = context.getTopFragment();
                    // A listener and entity are set only when the top fragment implements
                    // EntityActionListener and the row still has an adapter position. Otherwise
                    // only the action view's click runs.
                    if (fragment instanceof EntityActionListener && position != RecyclerView.NO_POSITION) {
                        // retrieve fragment that implements EntityActionListener
                        listener = (EntityActionListener) fragment;
                        selectedEntity = adapter.getDisplayedList().get(position);
                    }
                }
            }

            // Handle left swipe action
            if (direction == ItemTouchHelper.LEFT && leftAction != null) {
                // The action view's own click runs before the fragment listener is told.
                leftAction.performClick(); // Triggers click action on left icon
                if (listener != null) {
                    listener.onEntityAction(selectedEntity, ItemTouchHelper.LEFT);
                }
            }

            // Handle right swipe action
            if (direction == ItemTouchHelper.RIGHT && rightAction != null) {
                rightAction.performClick(); // Triggers click action on right icon
                if (listener != null) {
                    listener.onEntityAction(selectedEntity, ItemTouchHelper.RIGHT);
                }
            }
        }

        /**
         * Draws the swipe background and icons during swipe gesture.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView,
                               RecyclerView.ViewHolder viewHolder, float dX, float dY,
                               int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            // activeHolder refers to a holder only while it is being drawn; it is cleared again
            // when the gesture ends.
            activeHolder = viewHolder;
            // The sign of dX picks the side: negative means the row moved left and reveals its
            // right edge. At zero nothing is drawn.
            if (dX < 0) {
                drawSwipeBackground(c, viewHolder, dX, false);
            } else if (dX > 0) {
                drawSwipeBackground(c, viewHolder, dX, true);
            }
        }

        /**
         * Draws the background and icon for the swipe action.
         * @param c Canvas
         * @param holder ViewHolder
         * @param dX Swipe distance
         * @param isRightSwipe true if right swipe, false if left swipe
         */
        public final void drawSwipeBackground(Canvas c, RecyclerView.ViewHolder holder, float dX, boolean isRightSwipe) {
            View itemView = holder.itemView;
            Paint paint = new Paint();

            if (isRightSwipe) {
                if (rightAction != null) {
                    // A right swipe fills from the item's left edge to left + dX, e.g. left 0 and
                    // dX 120 give 0..120.
                    RectF background = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
                    paint.setColor(rightAction.getSwipeColor());
                    // Zero corner radii make this a plain rectangle.
                    c.drawRoundRect(background, 0f, 0f, paint);
                    drawSwipeImage(rightAction.getSwipeImage(), c, background, paint, true, itemView.getHeight());
                }
            } else {
                if (leftAction != null) {
                    // On a left swipe dX is negative, so right + dX lies inside the row, e.g.
                    // right 1080 and dX -200 give 880..1080.
                    RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    paint.setColor(leftAction.getSwipeColor());
                    c.drawRoundRect(background, 0f, 0f, paint);
                    drawSwipeImage(leftAction.getSwipeImage(), c, background, paint, false, itemView.getHeight());
                }
            }
        }

        /**
         * Draws the swipe icon on the background.
         * @param icon Bitmap of the icon
         * @param c Canvas
         * @param background RectF background area
         * @param paint Paint object
         * @param alignLeft true if icon should be aligned to the left
         * @param totalHeight total height for icon scaling
         */
        public final void drawSwipeImage(Bitmap icon, Canvas c, RectF background, Paint paint, boolean alignLeft, float totalHeight) {
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);

            if (icon == null) {
                return;
            }

            // Calculate icon width based on aspect ratio
            float aspectRatio = (float) icon.getWidth() / icon.getHeight();
            // The icon is scaled to the full row height with its aspect ratio kept. A 48x24 bitmap
            // in a 120 px row becomes 240 px wide.
            float iconWidth = totalHeight * aspectRatio;
            RectF targetRect = new RectF();
            // drawSwipeBackground passes the row height, which equals the background height, so
            // both offsets are zero and the icon spans the row vertically.
            targetRect.top = background.top + (background.height() - totalHeight) / 2;
            targetRect.bottom = background.bottom - (background.height() - totalHeight) / 2;

            // Set horizontal position based on alignment
            if (alignLeft) {
                // The inset is 30 px from the revealed area's outer edge. The position does not
                // depend on dX, so the full icon is drawn even while the revealed area is
                // narrower.
                targetRect.left = background.left + 30;
                targetRect.right = targetRect.left + iconWidth;
                c.drawBitmap(icon, null, targetRect, paint);
            } else {
                targetRect.left = background.right - iconWidth - 30;
                targetRect.right = targetRect.left + iconWidth;
                c.drawBitmap(icon, null, targetRect, paint);
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        /**
         * Notifies the adapter that the item at the given position has changed.
         * @param position Item position
         */
        public final void notifyItemChanged(int position) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }

        /**
         * Cleans up after drag or swipe action is cleared.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Cleared when the gesture ends, so a finished row is no longer treated as active.
            activeHolder = null;
        }

        /**
         * Returns allowed swipe directions for the given ViewHolder.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Flags are computed per holder. Only lists backed by SirenEntityAdapter can be
            // swiped; anything else gets 0.
            if (recyclerView.getAdapter() instanceof SirenEntityAdapter) {
                int swipeFlags = 0;
                int dragFlags = 0;
                SirenEntityAdapter notificationAdapter = (SirenEntityAdapter) recyclerView.getAdapter();

                int position = viewHolder.getAdapterPosition();
                // A holder with no adapter position, for example one being removed, gets no
                // movement at all.
                if (position == RecyclerView.NO_POSITION) {
                    return 0;
                }

                SirenEntity entity = notificationAdapter.getDisplayedList().get(position);
                // Handles "selectedConfiguration" and "unselectedConfiguration"
                if (entity.getChildByName("selectedConfiguration") != null &&
                        entity.getChildByName("unselectedConfiguration") != null) {
                    if (SirenNavigationUtils.isSelected(entity)) {
                        entity = (SirenEntity) entity.getChildByName("selectedConfiguration");
                    } else {
                        entity = (SirenEntity) entity.getChildByName("unselectedConfiguration");
                    }
                }

                // Finds swipe actions in embedded entities; stops after the second one
                for (SirenEntity embedded : entity.getEmbeddedEntities()) {
                    List<String> tag = embedded.getClassType();
                    if (tag.contains("swipeLeft")) {
                        // One action view per side is created once and shared by every row;
                        // swapItems is called with it for the current row each time.
                        if (leftAction == null) {
                            leftAction = new SwipeActionView(notificationAdapter.getHost().getContext());
                        }
                        try {
                            leftAction.setTag("swipeLeft");
                            notificationAdapter.getHost().swapItems(leftAction, viewHolder.itemView, embedded, entity);
                            // The shared view drops the previous row's icon; a row without a
                            // known image name draws none.
                            leftAction.setItemSwipeImage(null);
                            // Try to get image from "imgSwipe" or Android resource
                            for (SirenEntity internal : embedded.getEmbeddedEntities()) {
                                if (internal.getClassType().contains("imgSwipe")) {
                                    String imageUrl = internal.getProperties().get("url");
                                    // Loading starts only on a cache miss; the URL is handed
                                    // to the action view every time. The cache is filled
                                    // asynchronously, so calls made before a load finishes start
                                    // further loads.
                                    if (!imageCache.containsKey(imageUrl)) {
                                        ImageManager imageManager = notificationAdapter.getHost().getContext().getImageLoader();
                                        loadImageInto(imageManager, imageUrl);
                                    }
                                    leftAction.setItemSwipeImageUrl(imageUrl);

                                    // androidImageName is read from the swipe entity itself, not
                                    // the imgSwipe child, and is looked up only when an imgSwipe
                                    // child exists.
                                    String androidImage = embedded.getProperties().get("androidImageName");
                                    if (!StringUtils.isBlank(androidImage)) {
                                        Bitmap bitmap = resolveBitmap(recyclerView.getContext(), androidImage);
                                        if (bitmap != null) {
                                            leftAction.setItemSwipeImage(bitmap);
                                        }
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            // A binding failure drops the action view and disables swiping for
                            // this row. The next call creates a new view.
                            leftAction = null;
                            return 0;
                        }
                        if (swipeFlags == 0) {
                            swipeFlags = ItemTouchHelper.LEFT;
                        } else {
                            swipeFlags |= ItemTouchHelper.LEFT;
                            break;
                        }
                    } else if (tag.contains("swipeRight")) {
                        if (rightAction == null) {
                            rightAction = new SwipeActionView(notificationAdapter.getHost().getContext());
                        }
                        try {
                            rightAction.setTag("swipeRight");
                            notificationAdapter.getHost().swapItems(rightAction, viewHolder.itemView, embedded, entity);
                            rightAction.setItemSwipeImage(null);
                            // Tries to load image action from embedded entities
                            for (SirenEntity internal : embedded.getEmbeddedEntities()) {
                                if (internal.getClassType().contains("imgSwipe")) {
                                    String imageUrl = internal.getProperties().get("url");
                                    if (!imageCache.containsKey(imageUrl)) {
                                        ImageManager imageManager = notificationAdapter.getHost().getContext().getImageLoader();
                                        loadImageInto(imageManager, imageUrl);
                                    }
                                    rightAction.setItemSwipeImageUrl(imageUrl);

                                    String androidImage = embedded.getProperties().get("androidImageName");
                                    if (!StringUtils.isBlank(androidImage)) {
                                        Bitmap bitmap = resolveBitmap(recyclerView.getContext(), androidImage);
                                        if (bitmap != null) {
                                            rightAction.setItemSwipeImage(bitmap);
                                        }
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            rightAction = null;
                            return 0;
                        }
                        if (swipeFlags == 0) {
                            swipeFlags = ItemTouchHelper.RIGHT;
                        } else {
                            swipeFlags |= ItemTouchHelper.RIGHT;
                            break;
                        }
                    }
                }

                if (leftAction == null && rightAction == null) {
                    return 0;
                }

                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE,
                        swipeFlags));
            }

            return 0;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return super.isItemViewSwipeEnabled();
        }

        /**
         * Loads the image from the given URL into the given ImageManager.
         * @param imageManager The image loader manager
         * @param imageUrl The image URL to load
         */
        public final void loadImageInto(ImageManager imageManager, String imageUrl) {
            // The loaded bitmap is not shown on a view; the target only stores it in imageCache
            // under its URL.
            imageManager.load(imageUrl,"").into(new SwipeImageTarget(imageUrl, imageCache));
        }

    }

    // ---------------- HELPER METHODS ----------------

    /**
     * Converts a drawable resource to a Bitmap.
     * @param context Application context
     * @param drawable Drawable resource ID
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Context context, int drawable) {
        Drawable icon = ContextCompat.getDrawable(context, drawable);
        // A BitmapDrawable's own bitmap is returned as is. Vector drawables are rasterized at
        // intrinsic size in ARGB_8888, and any other type throws IllegalArgumentException.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        } else if (icon instanceof VectorDrawableCompat || icon instanceof VectorDrawable) {
            // A drawable without a positive intrinsic width and height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(
                    icon.getIntrinsicWidth(),
                    icon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * Initializes the SwipeActionHelper and its components.
     */
    public final void init() {
        // Swipe is allowed left and right; drag directions are zero.
        swipeCallback = new SwipeActionCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
        // Creates and initializes the ItemTouchHelper with the custom callback
        touchHelper = new ItemTouchHelper(swipeCallback);
    }

    /**
     * Sets the RecyclerView to which swipe actions are attached.
     * @param recyclerView The RecyclerView instance
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        // SwipeActionCallback reads this field on swipe and when rows are refreshed, so it must be
        // set before the first gesture.
        touchHelper.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Loads a Bitmap by logical name.
     * @param context Application context
     * @param name Logical name of the bitmap
     * @return Bitmap or null if not found
     */
    public final Bitmap resolveBitmap(Context context, String name) {
        // switch on a null string throws NullPointerException; callers pass only non-blank names.
        // Unknown names return null, and the row then draws no icon.
        switch (name) {
            case "delete_shopping_list_product":
                return drawableToBitmap(context, LayoutIds.layoutItem);
            case "mark_shopping_list_product_not_completed":
                return drawableToBitmap(context, LayoutIds.layoutFooter);
            case "mark_shopping_list_product_completed":
                return drawableToBitmap(context, LayoutIds.layoutHeader);
            case "mark_notification_as_read":
                return drawableToBitmap(context, LayoutIds.layoutRow);
            case "mark_notification_as_unread":
                return drawableToBitmap(context, LayoutIds.layoutCard);
        }

        return null;
    }

    /**
     * Target per il caricamento delle immagini nelle viste swipe.
     */
    public static class SwipeImageTarget extends ViewTarget {
        public final String key;
        public HashMap imageCache;

        public SwipeImageTarget(String key, HashMap imageCache) {
            this.key = key;
            this.imageCache = imageCache;
        }

        @Override
        public void onBitmapLoaded(Bitmap resource) {
            // Writes into the helper's shared map, keyed by URL. A failed load stores nothing, so
            // the URL is loaded again on the next miss.
            imageCache.put(key, resource); // Salva immagine caricata a runtime
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(Drawable placeholder) {}

        @Override
        public View getView() { return null; }
    }
}
