/*
 * Binds a model node to a RecyclerView. bind and configureModel lead to bindRecycler, which binds
 * an enclosing SwipeRefreshLayout, installs a touch guard, and creates the layout manager and
 * decoration once. It then ensures a SirenEntityAdapter, loads or restores its content, and
 * attaches a snap helper, an auto-scroller, a recycle listener and a scroll listener. unbind and
 * configure lead to unbindRecycler, which detaches the tagged helpers, saves adapter state and
 * removes the scroll listener. Scroll position passes through the host cache under the view id:
 * the scroll listener writes it and restoreScrollState reads and removes it. Subclasses supply the
 * layout manager.
 */
package app.list.swipe;

import app.databinding.BindingHost;
import app.siren2.BindingException;
import it.galrivex.mobile.commonassets.AccessibilityHelper;
import it.galrivex.mobile.commonassets.ViewIds;
import it.galrivex.mobile.commonassets.databinding.binding.BindingHelper;
import it.galrivex.mobile.commonassets.databinding.binding.TypedBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.PropertyUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import logging.Logger2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public abstract class RecyclerBinder extends TypedBinding {

    /**
     * Holds only the listener from the latest attachScrollListener call. unbindRecycler removes
     * the listener kept for its view in scrollListeners.
     */
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Scroll listeners are keyed by view, so one binder serving several lists removes the right
     * listener from each. The WeakHashMap keys do not keep views alive.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> scrollListeners = new WeakHashMap<>();
    /**
     * bindRecycler passes this as the addFooter argument of createAdapter.
     */
    public boolean saveStateEnabled;

    public RecyclerBinder(boolean saveStateEnabled) {
        this.saveStateEnabled = saveStateEnabled;
    }

    /**
     * Installed as the recycle listener. When a recycled item holds focus, it drops that focus and
     * hides the keyboard if the input method is accepting text. Any exception is only logged.
     */
    public static void clearHolderFocus(RecyclerView.ViewHolder holder) {
        try{
            //toglie il focus da ogni holder
            View v = holder.itemView;
            if (v.hasFocus()) {
                //ricordarsi di pensare all'accessibility se si aggiunge del codice qui
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }catch(Exception ex){
            //solo log
            Logger2.warn("Recyclerview clear focus exception : %s", ex.getCause());
        }
    }

    public static void scrollToPosition(RecyclerView view, int selectedIndex) {
        view.scrollToPosition(selectedIndex);
    }

    /**
     * Creates a SwipeActionHelper for the bound list. The helper is not kept by this binder.
     */
    public void onAfterBind(RecyclerView view, SirenEntity model, Map attributes, BindingHost host) {
        new SwipeActionHelper().setRecyclerView(view);
    }

    /**
     * Returns true only when the view has a view key and either the given parent is itself a
     * RecyclerView or the view has no RecyclerView ancestor. bindAdapter passes the bound list and
     * the recycler argument here. For example, a keyed list inside a FrameLayout with no list
     * above it returns true.
     */
    public boolean isNestedRecycler(SirenEntity model, View recycler, View parent) {
        String key = BindingHelper.getViewKey(recycler);
        boolean isParentRecycler = parent instanceof RecyclerView;
        RecyclerView topParent = RecyclerViewHelper.findParentRecyclerView(recycler);
        return key != null && (isParentRecycler || topParent == null);
    }

    public boolean needsNewAdapter(RecyclerView.Adapter currentAdapter) {
        return currentAdapter == null || !(currentAdapter instanceof SirenEntityAdapter);
    }

    /**
     * Restore is one-shot: all four cache entries are removed before use, so a second call finds
     * nothing until the scroll listener writes again. Only x and y are checked for blank values;
     * position and offset are parsed inside the posted task.
     */
    public void restoreScrollState(BindingHost host, RecyclerView recycler) {
        final String position = host.getCache().get(recycler.getId() + "_position");
        final String offset = host.getCache().get(recycler.getId() + "_offset");
        final String x = host.getCache().get(recycler.getId() + "_scrollX");
        final String y = host.getCache().get(recycler.getId() + "_scrollY");

        host.getCache().remove(recycler.getId() + "_position");
        host.getCache().remove(recycler.getId() + "_scrollX");
        host.getCache().remove(recycler.getId() + "_scrollY");
        host.getCache().remove(recycler.getId() + "_offset");

        if (!StringUtils.isBlank(x) && !StringUtils.isBlank(y)) {
            try {
                // Posted so that the scroll runs after the pending layout of the freshly bound
                // list.
                recycler.post(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerViewHelper.scrollToPositionWithOffset(recycler, Integer.parseInt(position), Integer.parseInt(offset));
                        // With no item animator, the change notification below redraws items
                        // without change animations.
                        recycler.setItemAnimator(null);
                        // A second post lets the scroll take effect before items from the saved
                        // position onward are marked changed.
                        recycler.post(() -> scrollToSavedPosition(recycler, position));
                    }

                    public static void scrollToSavedPosition(RecyclerView recycler, String position) {
                        recycler.getAdapter().notifyItemRangeChanged(Integer.parseInt(position), recycler.getAdapter().getItemCount());
                    }
                });
            } catch (Exception e) {
                Logger2.warn("Error while scrolling recyclerview: %s", e.getCause());
            }
        }
    }

    /**
     * Scrolls to the first displayed entity marked selected. For [a, b selected, c selected] it
     * scrolls to 1. If nothing is selected, or the view is null, nothing happens. The scroll is
     * posted so it runs after layout.
     */
    public void scrollToSelected(RecyclerView recyclerView, SirenEntityAdapter adapter) {
        if (recyclerView != null) {
            List modelObjects = adapter.getDisplayedList();
            int selectedIndex = -1;

            for (int i = 0; i < modelObjects.size(); i++) {
                SirenEntity entity = (SirenEntity) modelObjects.get(i);

                if (SirenNavigationUtils.isSelected(entity)) {
                    selectedIndex = i;
                    break;
                }
            }

            if (selectedIndex >= 0) {
                final int finalIndex = selectedIndex;
                recyclerView.post(() -> scrollToPosition(recyclerView, finalIndex));
            }
        }
    }

    @Override
    public void configureModel(BindingHost host, Object view, View recycler, Object model, Map attributes) throws BindingException {
        // Casts the view to RecyclerView, so binding any other view type throws
        // ClassCastException.
        bindRecycler(host, (RecyclerView) view, recycler, (SirenNode) model, attributes);
    }

    @Override
    public void configure(BindingHost host, Object view, View recycler) {
        unbindRecycler(host, (RecyclerView) view, recycler);
    }

    public void attachRecycleListener(RecyclerView recyclerView) {
        // setRecyclerListener holds a single listener, so this replaces any listener set earlier
        // on the view.
        recyclerView.setRecyclerListener(holder -> clearHolderFocus(holder));
    }

    /**
     * Hook for subclasses. By default it delegates to createSirenAdapter.
     */
    public RecyclerView.Adapter createAdapter(BindingHost host, RecyclerView recycler, SirenNode parentObject, List relatedViews, boolean addFooter) {
        return this.createSirenAdapter(host, recycler, parentObject, addFooter);
    }

    public RecyclerView.Adapter createSirenAdapter(BindingHost host, RecyclerView recycler,
                                                        SirenNode parentObject, boolean addFooter) {
        return new SirenEntityAdapter(host, recycler, addFooter);
    }

    /**
     * Called only while the view has no layout manager, so a subclass's manager is built at most
     * once per view.
     */
    public abstract RecyclerView.LayoutManager createLayoutManager(BindingHost host, RecyclerView recycler, SirenNode model);

    /**
     * Returning null means bindRecycler adds no decoration.
     */
    public RecyclerView.ItemDecoration createItemDecoration(BindingHost host, RecyclerView recycler, SirenNode model) {
        return null;
    }

    @Override
    public void bind(BindingHost host, View view, View recycler, SirenNode model, Map attributes) throws BindingException {
        bindRecycler(host, (RecyclerView) view, recycler, model, attributes);
    }

    /**
     * Undoes the helpers that setupAutoScroll and attachSnapHelper stored in view tags. Each tag
     * is cleared after its helper is detached, so a repeated release does nothing for them.
     */
    public final void releaseRecyclerView(BindingHost host, RecyclerView recycler) {
        Object viewButton = recycler.getTag(ViewIds.viewButton);
        if (viewButton instanceof AutoScroller) {
            AutoScroller scroller = (AutoScroller) viewButton;
            scroller.attach(null);
            recycler.setTag(ViewIds.viewButton, null);
        }
        // A separate check, so a tagged object that is also a scroll listener is both detached and
        // removed.
        if (viewButton instanceof RecyclerView.OnScrollListener) {
            recycler.removeOnScrollListener((RecyclerView.OnScrollListener) viewButton);
        }

        Object viewImage = recycler.getTag(ViewIds.viewImage);
        if (viewImage instanceof SnapHelper) {
            SnapHelper snapHelper = (SnapHelper) viewImage;
            snapHelper.attachToRecyclerView(null);
            recycler.setTag(ViewIds.viewImage, null);
        }

        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Adapter state is saved before the child views are relinked below.
        if (adapter instanceof SirenEntityAdapter) {
            ((SirenEntityAdapter) adapter).saveState();
        }

        // A failure from one child is logged, and the loop goes on with the remaining
        // children.
        for (int j = 0, NJ = recycler.getChildCount(); j < NJ; j++) {
            try {
                host.linkViews(recycler.getChildAt(j), recycler);
            } catch (RuntimeException e) {
                Logger2.error(e, "Error while unbinding view");
            }
        }

        // Removes the TapClickListener that installTouchGuard may have set.
        recycler.setOnTouchListener(null);
    }

    @Override
    public void unbind(BindingHost host, View view, View recycler) {
        unbindRecycler(host, (RecyclerView) view, recycler);
    }

    public void bindAdapter(BindingHost host, RecyclerView view, View recycler, SirenEntity model, SirenNode parentObject, RecyclerView.Adapter adapter) {
        // Only a SirenEntityAdapter gets a root node, a shared pool and content. Any other adapter
        // is left unchanged.
        if (adapter instanceof SirenEntityAdapter) {
            SirenEntityAdapter sirenAdapter = (SirenEntityAdapter) adapter;
            sirenAdapter.setRootNode(parentObject);
            shareRecycledViewPool(view, recycler);

            // Nested or keyed lists restore cached configuration. Other lists reload the model on
            // every bind.
            if (!isNestedRecycler(model, view, recycler)) {
                resetAdapter(host, view, model, sirenAdapter);
            } else {
                restoreConfiguration(host, view, model, sirenAdapter);
            }
        }
    }

    /**
     * Reuses cached content when the same model key was last shown here and its configuration was
     * saved. Otherwise it unbinds the children and loads the model afresh.
     */
    public void restoreConfiguration(BindingHost host,RecyclerView view, SirenEntity model, SirenEntityAdapter sirenAdapter) {
        String key = BindingHelper.getViewKey(view);

        String lastAdapterConfig = host.getCache().get("RECYCLER_VIEW_LAST_CONFIGURATION_" + key);
        String currentAdapterConfig = host.resolveKey(model);

        // The saved configuration is the last model's: a new model (an answer that refreshes the
        // screen) is loaded. When the flag is absent from the cache, the false default applies.
        boolean savedConfiguration = currentAdapterConfig.equals(lastAdapterConfig)
                && ParseUtils.parseBoolean(host.getCache().get("RECYCLER_VIEW_ADAPTER_SAVED_CONFIGURATION_" + key), false);
        boolean loaded = false;

        if (savedConfiguration) {
            // With an empty list, restoreSavedPage decides whether the saved page could be loaded.
            // A false result falls through to a fresh load.
            if (sirenAdapter.getDisplayedList().isEmpty()) {
                loaded = sirenAdapter.restoreSavedPage(model);
            } else {
                sirenAdapter.filterEntities((position, entity) -> false);
                loaded = true;
            }
        }

        if (!loaded){
            BindingHelper.unbindAll(host, view);
            sirenAdapter.loadEntity(model, false);

            // This can only be true when restoreSavedPage returned false, so the position is
            // restored after reloading.
            if (savedConfiguration) {
                sirenAdapter.restorePosition(model);
            } else {
                String scrollToSelected = model.getProperties().get("scroll_to_selected");
                // Boolean.parseBoolean accepts "true" in any letter case. Any other value skips
                // scrolling to the selected item.
                if (!StringUtils.isBlank(scrollToSelected) && Boolean.parseBoolean(scrollToSelected)) {
                    this.scrollToSelected(view, sirenAdapter);
                }
            }

            // The key is recorded only after a fresh load. Restored content keeps the key it
            // already had.
            host.getCache().put("RECYCLER_VIEW_LAST_CONFIGURATION_" + key, currentAdapterConfig);
        }

        // Runs on both paths, and before commitList.
        this.restoreScrollState(host, view);

        // Called once per restore, after the list is either reused or reloaded.
        sirenAdapter.commitList();
    }

    /**
     * Hook for lists that are not nested: the model is loaded without consulting the cache.
     */
    public void resetAdapter(BindingHost host, RecyclerView view, SirenEntity model, SirenEntityAdapter sirenAdapter) {
        sirenAdapter.loadEntity(model,false);
    }

    public void applyLayoutManager(RecyclerView recycler, RecyclerView.LayoutManager layoutManager) {
        // Hook so that subclasses can adjust the manager or how it is set.
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * Nested lists share the holder pool of the enclosing list, so rows reuse item views across
     * parents. The pool comes from the recycler argument when it is a RecyclerView, otherwise from
     * the nearest ancestor RecyclerView. Without either, the view gets a new pool of its own.
     */
    public final void shareRecycledViewPool(RecyclerView view, View recycler) {
        RecyclerView.RecycledViewPool recyclerPool = null;

        if (recycler instanceof RecyclerView) {
            recyclerPool = ((RecyclerView) recycler).getRecycledViewPool();
        } else {
            RecyclerView parentRecycler = RecyclerViewHelper.findParentRecyclerView(view);

            if (parentRecycler != null) {
                recyclerPool = parentRecycler.getRecycledViewPool();
            }
        }

        if (recyclerPool == null) {
            view.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        } else {
            view.setRecycledViewPool(recyclerPool);
        }

    }

    public void bindRecycler(BindingHost host, RecyclerView view, View recycler, SirenNode model, Map attributes) throws BindingException {
        ViewParent parent = view.getParent();
        // A pull-to-refresh container directly around the list is bound first, with the same model
        // and attributes.
        if(parent instanceof SwipeRefreshLayout){
            SwipeRefreshLayout refreshContainer = (SwipeRefreshLayout)parent;
            host.getBinding(refreshContainer).bind(host, refreshContainer, recycler, model, attributes);
        }

        // Runs before super.bind, so the touch listener is in place when the base binding runs.
        installTouchGuard(view);

        super.bind(host, view, recycler, model, attributes);

        // Only SirenEntity models get the list setup. Any other node gets just the base binding.
        if (model instanceof SirenEntity) {
            SirenEntity sirenModel = (SirenEntity) model;

            PropertyUtils.applyPropertiesDefault(host, sirenModel);

            // se non è già stato fatto
            if (view.getLayoutManager() == null) {
                RecyclerView.LayoutManager layoutManager = this.createLayoutManager(host, view, sirenModel);
                this.applyLayoutManager(view, layoutManager);

                RecyclerView.ItemDecoration itemDecoration = this.createItemDecoration(host, view, sirenModel);

                if (itemDecoration != null) {
                    view.addItemDecoration(itemDecoration, 0);
                }
            }
            RecyclerView.Adapter adapter = view.getAdapter();

            // An existing SirenEntityAdapter is kept across binds, so its content and state carry
            // over.
            if (this.needsNewAdapter(adapter)) {
                adapter = createAdapter(host, view, sirenModel, null, this.saveStateEnabled);
                view.setAdapter(adapter);
            }

            // parentObject is null when the attributes do not contain it.
            SirenNode parentObject = (SirenNode)attributes.get("parentObject");
            this.bindAdapter(host, view, recycler, sirenModel, parentObject, adapter);
            // filterEnabled is true while offline. updateAdapterState acts only when it is false,
            // turning filtering off once the device is connected, and leaves the adapter unchanged
            // while offline.
            this.updateAdapterState(view, !host.getContext().isConnected());
            this.attachSnapHelper(view, sirenModel, attributes);
            this.setupAutoScroll(view, sirenModel, attributes);
            this.onAfterBind(view, sirenModel, attributes, host);

            // These listeners are attached last, after the adapter and helpers are in place.
            this.attachRecycleListener(view);
            this.attachScrollListener(host, view);
        }
    }

    /**
     * Runs the base unbind, then releases the tagged helpers, then removes only the scroll
     * listener recorded for this view.
     */
    public void unbindRecycler(BindingHost host, RecyclerView view, View recycler) {
        super.unbind(host, view, recycler);

        this.releaseRecyclerView(host, view);
        RecyclerView.OnScrollListener attached = scrollListeners.remove(view);
        if (attached != null) {
            view.removeOnScrollListener(attached);
        }

        Logger2.info("RecyclerView %d scrolled unbind", view.getId());
    }

    /**
     * An entity property wins over an attribute of the same name. An attribute counts only when it
     * is a String. For example, with no property and an Integer attribute, the result is null.
     */
    public final String getStringProperty(String name, SirenEntity entity, Map attributes) {
        String value = entity.getProperties().get(name);
        if (value != null) return value;

        Object attr = attributes.get(name);
        if (attr instanceof String) {
            return (String) attr;
        }

        return null;
    }

    public void setupAutoScroll(RecyclerView recycler, SirenEntity model, Map attributes) {
        // Auto-scroll is off unless the autoscroll value parses to true.
        boolean autoscroll = ParseUtils.parseBoolean(getStringProperty("autoscroll", model, attributes), false);

        if (autoscroll) {
            // The timer is in seconds and defaults to 1.
            double timerSeconds = ParseUtils.parseDouble(this.getStringProperty("autoscrollTimer", model, attributes), 1);

            // Seconds become milliseconds by multiplying by 1000 and truncating: 2.5 becomes 2500,
            // and 0.0015 becomes 1. toMillis on a millisecond value returns it unchanged.
            AutoScroller autoScroller = new AutoScroller(recycler, TimeUnit.MILLISECONDS.toMillis((long) (timerSeconds * 1000)));

            // Tagged so that releaseRecyclerView can find and detach it.
            recycler.setTag(ViewIds.viewButton, autoScroller);

            autoScroller.attach(recycler);
        }
    }

    public void updateAdapterState(RecyclerView recyclerView, boolean filterEnabled) {
        if (!filterEnabled) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            if (adapter instanceof SirenEntityAdapter) {
                ((SirenEntityAdapter)adapter).setFilterEnabled(filterEnabled);
            }
        }
    }

    /**
     * With accessibility services on, the list keeps its default focus and touch handling.
     * Otherwise taps are turned into clicks by TapClickListener, which replaces any touch listener
     * set earlier.
     */
    public void installTouchGuard(RecyclerView recycler) {
        if (!AccessibilityHelper.isAccessibilityEnabled(recycler.getContext())) {
            disableInteraction(recycler);
            recycler.setOnTouchListener(new TapClickListener());
        }
    }

    /**
     * Keeps the list itself from taking focus on touch, so that a tap reaches TapClickListener.
     */
    public void disableInteraction(RecyclerView recycler) {
        recycler.setFocusableInTouchMode(false);
    }

    // Performs a click when a touch ends without any movement in between.
    public static class TapClickListener implements View.OnTouchListener {
        /**
         * Set on DOWN and cleared by any MOVE event, with no distance threshold. A CANCEL leaves
         * it as is until the next DOWN resets it.
         */
        public boolean pressed = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.pressed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.pressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.pressed) {
                        v.performClick();
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets the RecyclerView handle every event itself as well, so
            // scrolling still works.
            return false;
        }
    }

    public void attachScrollListener(BindingHost host, RecyclerView recycler) {
        // The listener is also stored in the public scrollListener field. Only the scrollListeners
        // map is used for removal.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.getLayoutManager();

                int scrollX = recyclerView.computeHorizontalScrollOffset();
                int scrollY = recyclerView.computeVerticalScrollOffset();

                // The first visible item may be only partly visible. An empty linear list gives
                // -1.
                int firstCompletelyVisibleItemPosition = RecyclerViewHelper.getFirstVisiblePosition(recyclerView);
                // Pixel position of that item's leading edge, negative when it is scrolled partly
                // out of view. It is 0 when the item is not laid out.
                int offset = RecyclerViewHelper.getOffsetOfPosition(recyclerView, firstCompletelyVisibleItemPosition);

                // Cached under the view id, in the form that restoreScrollState reads back.
                host.getCache().put(recyclerView.getId() + "_position", String.valueOf(firstCompletelyVisibleItemPosition));
                host.getCache().put(recyclerView.getId() + "_scrollX", String.valueOf(scrollX));
                host.getCache().put(recyclerView.getId() + "_scrollY", String.valueOf(scrollY));
                host.getCache().put(recyclerView.getId() + "_offset", String.valueOf(offset));
            }
        };

        // Only one listener per view stays attached: rebinding removes the one attached by the
        // previous bind.
        RecyclerView.OnScrollListener previous = scrollListeners.put(recycler, scrollListener);
        if (previous != null) {
            recycler.removeOnScrollListener(previous);
        }
        recycler.addOnScrollListener(scrollListener);
    }

    public void attachSnapHelper(RecyclerView recyclerView, SirenEntity model, Map attributes) {
        SnapHelper snapHelper = null;
        // Only "linear" and "pager" attach a snap helper. Any other value, or none, attaches
        // nothing.
        String snapMode = getStringProperty("snapping", model, attributes);

        if ("linear".equals(snapMode)) {
            snapHelper = new LinearSnapHelper();
        } else if ("pager".equals(snapMode)) {
            snapHelper = new PagerSnapHelper();
        }

        if (snapHelper != null) {
            recyclerView.setTag(ViewIds.viewImage, snapHelper);
            // SnapHelper.attachToRecyclerView throws if the list already has a fling listener.
            // releaseRecyclerView detaches the tagged helper, which clears it.
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }
}
