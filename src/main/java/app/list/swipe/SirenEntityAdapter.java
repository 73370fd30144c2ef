/*
 * Feeds a RecyclerView, or another container view, from lists of Siren entities, binding each
 * entity's children into rows through the host and a SirenEntityBinder. Two list fields are kept:
 * entities holds everything loaded and displayedEntities is what the view shows; they are one list
 * unless a filter is applied, and each change is reported through DiffUtil results or notify
 * calls. Scrolling near either end posts a task asking the EntityViewController pager to load the
 * adjacent page; the default SirenPagingState hands pages back through appendEntity or appendPage.
 * saveState writes scroll position and page to the host cache, which restoreSavedPage and
 * restorePosition read and then clear.
 */
package app.list.swipe;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;
import app.siren2.SirenBindings;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.databinding.binding.BindingHelper;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import logging.Logger;

/**
 * Connect our beans collection with the single view.
 */
public
class SirenEntityAdapter
  extends RecyclerView.Adapter
{

    // a list of recyclable view types with associated binding elements
    final public SparseArray viewTypes;

    /**
     * Receives the paging calls; the constructor registers this adapter as its listener.
     */
    public final EntityViewController pager;
    public int pageCount;
    // flag indicating that a filter is applied to the displayed list
    public boolean updating;
    /**
     * Passed to host.swapItems for every bound row; set together with nodeBinder by setRootNode.
     */
    public SirenNode rootNode;
    /**
     * Null unless the container is a RecyclerView, in which case the constructor creates both
     * tasks.
     */
    public SirenEntityAdapter.NextPageTask nextPageTask;
    public SirenEntityAdapter.PreviousPageTask previousPageTask;
    /**
     * Binds entity children in populateEntities; rebuilt by setRootNode so later bindings use the
     * new root.
     */
    public SirenEntityBinder nodeBinder;

    // all the loaded entities
    public List entities;
    // reference to the displayed list to diff against
    public List displayedEntities;
    // the native recyclerview
    public final View container;
    /**
     * Supplies widget creation, row binding and the cache that holds the saved state.
     */
    public final BindingHost host;

    // enables the selection state of the items
    public final boolean selectable;
    // position of the selected item
    public int selectedPosition;
    /**
     * The filter re-run by replaceEntity while updating is true; null whenever the full list is
     * shown.
     */
    public EntityFilter pendingFilter;

    // the threshold to trigger automatic loading of the adjacent page.
    public final int preloadThreshold;

    /**
     * Uses a preload threshold of 3 rows and a SirenPagingState built for the same host and view.
     */
    public
    SirenEntityAdapter( final BindingHost host, final View container, final boolean selectable )
    {
        this( host, container, selectable, 3, new SirenPagingState( host, container ) );
    }

    public
    SirenEntityAdapter( final BindingHost host, final View container, final boolean selectable, int threshold,
                        EntityViewController controller )
    {
        this.host = host;
        this.container = container;
        this.selectable = selectable;
        this.preloadThreshold = threshold;
        this.viewTypes = new SparseArray();
        // A negative value, so the selectedPosition == position test in bindItem matches no row.
        this.selectedPosition = -42;
        this.pager = controller;
        this.pager.setListener( this );
        this.pageCount = 0;
        this.updating = false;
        // Both fields start as the same list; they only differ while a filter is applied.
        this.displayedEntities = entities = newList();

        this.nodeBinder = new SirenEntityBinder( this.getView(), host, null );
        //
        // Only a recyclerView can Page
        final RecyclerView recyclerView = getRecyclerView();
        // Without a RecyclerView no scroll listener is added and the page tasks stay null, so no
        // automatic paging happens.
        if( recyclerView != null )
        {

            recyclerView.addOnScrollListener( new ScrollListener() );

            this.nextPageTask = new NextPageTask();
            this.previousPageTask = new PreviousPageTask();
        }
    }

    /**
     * Runs on every scroll event. The previous page wins over the next one when both apply.
     * Example with threshold 3: 20 items, 5 visible children and first visible item 12 give 20 - 5
     * = 15 <= 12 + 3, so the next page is scheduled if the pager reports a pending update; an
     * empty list always schedules it.
     */
    public final
    void scheduleLoadIfNeeded( int dx, int dy )
    {
        final RecyclerView view = this.getRecyclerView();
        if( this.updating || view == null )
        {
            return;
        }
        final int visibleCount = view.getChildCount();
        final int itemCount = view.getLayoutManager().getItemCount();
        final int firstVisibleItem = RecyclerViewHelper.getFirstVisiblePosition( view );
        final boolean regressing = pager.isEmpty();
        final boolean autoPrevious = regressing && firstVisibleItem <= preloadThreshold;
        final boolean autoNext =
            (pager.hasPendingUpdate()
                && ((itemCount - visibleCount) <= (firstVisibleItem + this.preloadThreshold)))
                || itemCount == 0;

        if( autoPrevious )
        {
            // Removing before posting keeps at most one copy of each task queued, however many
            // scroll events arrive.
            this.container.removeCallbacks( this.previousPageTask );
            this.container.post( this.previousPageTask );
        }
        else if( autoNext )
        {
            this.container.removeCallbacks( this.nextPageTask );
            this.container.post( this.nextPageTask );
        }
    }

    public
    void clearEntities()
    {
        // The pager is reset first so a load in progress cannot add to the emptied list; the full
        // refresh covers any previous filtered view.
        this.getPager().clear();
        this.entities.clear();
        this.displayedEntities = this.entities;
        this.notifyDataSetChanged();
    }

    public
    void clearSavedPositionOfContainer()
    {
        // The keys are built from the view key of the container, the same key saveState and the
        // restore methods use.
        clearSavedPosition( getViewId( this.container ) );
    }

    public
    void clearSavedPosition( final String viewId )
    {
        // Each key string must stay identical to the one used in saveState, restoreSavedPage and
        // restorePosition, or the saved values are never found or cleared.
        host.getCache().setRawFieldValue(
            "RECYCLER_VIEW_ADAPTER_SAVED_CONFIGURATION_" + viewId, null );
        host.getCache().setRawFieldValue(
            "RECYCLER_VIEW_CURRENT_PAGE_" + viewId, null );
        host.getCache().setRawFieldValue(
            "RECYCLER_VIEW_PAGE_RELATIVE_POSITION_" + viewId, null );
        host.getCache().setRawFieldValue(
            "RECYCLER_VIEW_POSITION_OFFSET" + viewId, null );
    }

    public
    void setFilterEnabled( final boolean b )
    {
        // Enabling shows only offline-enabled entities while keeping the full list; disabling
        // shows the full list again.
        if( b )
        {
            filterEntities( new OfflineEntityFilter() );
        }
        else
        {
            commitList();
        }
    }

    /**
     * Binds the children of the entity and adds them to the given list.
     *
     * @param e the entity carrying the source data to bind.
     * @param l the list to fill
     *
     * @return the filled list.
     */
    @SuppressWarnings( "unchecked" )
    public
    List populateEntities( final SirenEntity e, final List l )
    {
        // Adds to l rather than replacing it, so callers can pass either a fresh list or the live
        // entities list.
        SirenBindings.bindChildren( this.host, this.container, e, l, this.nodeBinder );
        return l;
    }

    public
    void filterEntities( final EntityFilter filter )
    {
        this.applyFilter( filter, true );
    }

    /**
     * Displays the entities accepted by the filter. When keepEntities is true the loaded
     * entities are kept and the filter is remembered, otherwise the filtered list replaces them.
     */
    public
    void applyFilter( final EntityFilter filter, final boolean keepEntities )
    {
        // The position passed to the filter is the index in entities, not in the displayed list.
        // Example: entities [a, b, c] where only a and c are offline-enabled yield [a, c], and the
        // diff removes the row at position 1.
        List l = newList();
        for( int i = 0; i < entities.size(); i++ )
        {
            SirenEntity e = (SirenEntity)entities.get( i );
            if( filter.accepts( i, e ) )
            {
                l.add( e );
            }
        }

        // The diff is taken against the list shown before this call, so it must be computed before
        // displayedEntities is replaced.
        final DiffUtil.DiffResult result = calculateDiff( l, displayedEntities );
        if( !keepEntities )
        {
            // Without keepEntities the filtered list becomes the loaded list, so rejected entities
            // are dropped for good.
            displayedEntities = l;
            entities = l;
            updating = false;
            pendingFilter = null;
        }
        else
        {
            displayedEntities = l;
            updating = true;
            pendingFilter = filter;
        }

        // Dispatch comes after the fields are set because the RecyclerView reads getItemCount and
        // getItem while applying the updates.
        result.dispatchUpdatesTo( this );
    }

    public
    List newList()
    {
        // A LinkedList makes the insertions at index 0 in replaceWithPage and in the pager's
        // loading row cheap, but each get by position walks the list.
        return new LinkedList();
    }

    public
    DiffUtil.DiffResult calculateDiff( List next, List prev )
    {
        // The new list goes first, matching the EntityDiffCallback constructor.
        return DiffUtil.calculateDiff( new EntityDiffCallback( next, prev ) );
    }

    public
    View getView()
    {
        return this.container;
    }

    public
    RecyclerView getRecyclerView()
    {
        // Null for any other container type; callers check this to skip RecyclerView-only work.
        return this.container instanceof RecyclerView
            ? (RecyclerView)this.container
            : null;
    }

    public
    BindingHost getHost()
    {
        return this.host;
    }

    public
    String nameOf( SirenNode o )
    {
        return o.getNodeName();
    }

    public
    EntityViewController getPager()
    {
        return this.pager;
    }

    public
    List<SirenEntity> getDisplayedList()
    {
        // Returns the live list, not a copy; SirenPagingState adds and removes its loading row in
        // it directly and notifies the adapter itself.
        return this.displayedEntities;
    }

    public
    SirenNode getItem( int position )
    {
        // The position indexes the displayed list, which may hold the pager's loading row as well
        // as bound entities.
        return (SirenNode)this.displayedEntities.get( position );
    }

    public
    String getViewId( final View view )
    {
        return BindingHelper.getViewKey( view );
    }

    @Override
    public
    boolean onFailedToRecycleView( final RecyclerView.ViewHolder holder )
    {
        // Because shouldRecycle returns true, the RecyclerView recycles the holder even when it
        // failed to recycle normally.
        return this.shouldRecycle( (ItemViewHolder)holder );
    }

    public
    void applySelection( final View host, final SirenNode node, final boolean isCurrentlyAccessible, int position )
    {
        // Only the selected state of the row view changes; the node and the position are not read.
        host.setSelected( isCurrentlyAccessible );
    }

    public
    void autoNextPage()
    {
        // Drops a queued copy of the task when this runs directly; the load itself is skipped
        // while a filter is applied.
        this.container.removeCallbacks( this.nextPageTask );
        if( !this.updating )
        {
            // Any page load in progress is dropped first, so only the newly requested page is
            // fetched.
            this.pager.invalidate();
            this.pager.refresh();
        }
    }

    public
    void autoPreviousPage()
    {
        this.container.removeCallbacks( this.previousPageTask );
        // Same order as autoNextPage, but the pager's detach asks for the page before the loaded
        // ones.
        if( !this.updating )
        {
            this.pager.invalidate();
            this.pager.detach();
        }
    }

    @Override
    public
    int getItemCount()
    {
        // Counts the displayed list, so a filter or the loading row changes the row count.
        return this.displayedEntities.size();
    }

    /**
     * Binds the item at the given position to the view of the holder.
     */
    public
    void bindItem( final ItemViewHolder holder, int position )
    {
        try
        {
            // The host swaps the node's data into the row view; the row view itself comes from
            // onCreateViewHolder.
            final SirenNode node = getItem( position );
            final View strip = holder.getItemView();
            host.swapItems( strip, this.container, node, this.rootNode );
            if( this.selectable )
            {
                applySelection( strip, node, this.selectedPosition == position, position );
            }
        }
        catch( RuntimeException e )
        {
            // A failing binding is logged instead of thrown, so one bad row does not abort layout
            // of the whole list.
            Logger.error( e, "RecyclerView item databinding failed." );
        }
    }

    @Override
    public
    int getItemViewType( int position )
    {
        // Each node name gets a widget from the host, and the hash code of the widget identifier
        // is the view type. The first widget seen for a type is kept in viewTypes so
        // onCreateViewHolder can build rows for it. A null node or a missing widget leaves the
        // type at -42, for which this method registers nothing.
        final SirenNode node = getItem( position );
        int viewId = -42;
        if( node != null )
        {
            final String name = nameOf( node );
            final BindingElement w = host.createWidget( this.container, name );
            if( w != null )
            {
                viewId = w.getIdentifier().hashCode();
                if( this.viewTypes.get( viewId ) == null )
                {
                    this.viewTypes.put( viewId, w );
                }
            }
        }

        return viewId;
    }

    public
    boolean shouldRecycle( final ItemViewHolder holder )
    {
        return true;
    }

    @Override
    public
    void onBindViewHolder( final RecyclerView.ViewHolder holder, final int p )
    {
        this.bindItem( (ItemViewHolder)holder, p );
    }

    @Override
    public
    ItemViewHolder onCreateViewHolder( final ViewGroup group, final int t )
    {
        // t is a value returned by getItemViewType; a type with no registered widget gets an empty
        // Space row instead.
        final BindingElement w = (BindingElement)this.viewTypes.get( t );
        if( w != null )
        {
            // The widget creates its view with an empty attribute map.
            View itemView = (View)w.create( group.getContext(), Collections.emptyMap() );
            return new ItemViewHolder( itemView );
        }
        return new ItemViewHolder( new Space( group.getContext() ) );
    }

    @Override
    public
    void onViewAttachedToWindow( final RecyclerView.ViewHolder holder )
    {
        // Only forwards to the default RecyclerView behaviour through recycleView.
        this.recycleView( (ItemViewHolder)holder );
    }

    @Override
    public
    void onViewRecycled( RecyclerView.ViewHolder v )
    {
        // Before the holder is reused, the host relinks its row view with the RecyclerView; errors
        // are logged in unbindView.
        this.unbindView( (ItemViewHolder)v );
    }

    /**
     * Saves the scroll position and the current page into the host cache.
     */
    public
    void saveState()
    {
        final View v = this.container;
        final String key = this.getViewId( v );
        // A container without a view key saves nothing.
        boolean b = key != null;
        if( b )
        {
            host.getCache().setRawFieldValue( "RECYCLER_VIEW_ADAPTER_SAVED_CONFIGURATION_" + key, String.valueOf(
                true ) );

            final RecyclerView r = getRecyclerView();
            final int firstVisiblePosition = RecyclerViewHelper.getFirstVisiblePosition( r );
            // The offset of the first visible row lets restorePosition put it back at the same
            // pixel position, not just at the same index.
            final int siblingPosition = RecyclerViewHelper.getOffsetOfPosition( r, firstVisiblePosition );

            host.getCache().setRawFieldValue( "RECYCLER_VIEW_POSITION_OFFSET" + key, String.valueOf(
                siblingPosition ) );

            // With SirenPagingState this call also writes the visited links to the cache, and
            // reports whether there were any.
            final boolean persistState = pager.canAttach( this.host );

            // An empty list or a missing first visible row stores the flag and the offset but no
            // position, so restorePosition later finds no relative position and does not scroll.
            if( firstVisiblePosition >= 0 && firstVisiblePosition < displayedEntities.size() )
            {
                final SirenEntity child = ((SirenEntity)displayedEntities.get( firstVisiblePosition ));

                // the current page is saved only if the pager saved its visited links
                if( persistState )
                {
                    String lastNavigatedPage = SirenNavigationUtils.getSelfHref( SirenNavigationUtils.getRoot( child ) );
                    if( lastNavigatedPage != null )
                    {
                        host.getCache().setRawFieldValue( "RECYCLER_VIEW_CURRENT_PAGE_" + key, lastNavigatedPage );
                    }
                }

                SirenNode parent = child.getParent();
                if( parent instanceof SirenEntity )
                {
                    // The parent's children are bound again to find the row's index within its own
                    // page. Example: first visible row 25 whose page binds 20 children, the row
                    // being the sixth, saves 5. This relies on SirenEntity equality for indexOf.
                    final List page = this.populateEntities( (SirenEntity)parent, this.newList() );
                    final int pageRelativePosition = page.indexOf( child );
                    if( pageRelativePosition >= 0 )
                    {
                        host.getCache().setRawFieldValue( "RECYCLER_VIEW_PAGE_RELATIVE_POSITION_" + key, String
                            .valueOf(
                                pageRelativePosition ) );
                    }
                }
                else
                {
                    // An entity with no entity parent stores its absolute position instead.
                    host.getCache().setRawFieldValue( "RECYCLER_VIEW_PAGE_RELATIVE_POSITION_" + key, String.valueOf(
                        firstVisiblePosition ) );
                }
            }
        }
    }

    public
    void recycleView( final ItemViewHolder holder )
    {
        // Calls the default onViewAttachedToWindow; the adapter's own override forwards here, so
        // this must not call this.onViewAttachedToWindow.
        super.onViewAttachedToWindow( holder );
    }

    public
    void unbindView( ItemViewHolder v )
    {
        View strip = v.getItemView();
        try
        {
            // A RuntimeException from the host is logged so recycling continues.
            host.linkViews( strip, this.getRecyclerView() );
        }
        catch( RuntimeException ex )
        {
            Logger.error( ex, "Failed to unbind view %s", strip );
        }
    }

    /**
     * Binds the entity into a new page and puts it before the loaded entities.
     */
    public
    void appendPage( final SirenEntity e )
    {
        // The page is bound into a fresh list so that replaceWithPage can put it in front of the
        // loaded entities.
        final List l = this.populateEntities( e, this.newList() );
        this.replaceWithPage( l );
    }

    /**
     * Puts the page before the loaded entities and displays the result.
     */
    public
    void replaceWithPage( final List page )
    {
        // The page list is mutated and becomes both lists. Example: a page of 10 before 30 loaded
        // entities inserts rows 0 to 9 and shifts the old rows to 10 to 39.
        final int size = page.size();
        page.addAll( entities );
        this.displayedEntities = page;
        this.entities = page;
        notifyItemRangeInserted( 0, size );
    }

    /**
     * Displays all the loaded entities again, removing the filter.
     */
    public
    void commitList()
    {
        // Fields are set before dispatch so the RecyclerView reads the full list while applying
        // the diff.
        final DiffUtil.DiffResult result = calculateDiff( entities, displayedEntities );
        displayedEntities = entities;
        result.dispatchUpdatesTo( this );
        updating = false;
        pendingFilter = null;
    }

    /**
     * Navigates back to the saved page if it differs from the page of the entity.
     */
    public
    boolean restoreSavedPage( final SirenEntity tEntity )
    {
        final View v = this.container;
        final String key = getViewId( v );
        boolean b = key != null;
        // Short-circuiting makes attach run only when the view has a key, and the saved flag is
        // read only when attach restored the links.
        b = b && this.pager.attach( this.host );
        b = b && ParseUtils.parseBoolean( this.host.getCache()
            .getRawFieldValue( "RECYCLER_VIEW_ADAPTER_SAVED_CONFIGURATION_" + key ), false );

        if( !b )
        {
            return false;
        }

        final String lastNavigatedPageRelativePosition = this.host.getCache()
            .getRawFieldValue( "RECYCLER_VIEW_PAGE_RELATIVE_POSITION_" + key );
        final String lastNavigatedPageOffset = this.host.getCache()
            .getRawFieldValue( "RECYCLER_VIEW_POSITION_OFFSET" + key );
        final String lastNavigatedPage = this.host.getCache()
            .getRawFieldValue( "RECYCLER_VIEW_CURRENT_PAGE_" + key );
        final String pageUri = SirenNavigationUtils.getSelfHref( SirenNavigationUtils.getRoot( tEntity ) );

        // When the entity already comes from the saved page there is nothing to navigate to; the
        // saved positions stay in the cache for restorePosition.
        if( StringUtils.isBlank( pageUri ) || pageUri.equals( lastNavigatedPage ) )
        {
            return false;
        }

        final int pageRelativePosition = ParseUtils.parseInt( lastNavigatedPageRelativePosition, 0 );
        final int offset = ParseUtils.parseInt( lastNavigatedPageOffset, 0 );
        // With SirenPagingState a match starts loading the saved page, which scrolls to this
        // position and offset once it arrives.
        final boolean result = this.pager.matches( lastNavigatedPage, pageRelativePosition, offset );
        // clears saved variables when done
        this.clearSavedPosition( key );
        return result;
    }

    /**
     * Restore the scrolling position
     */
    public
    boolean restorePosition( final SirenEntity tEntity )
    {
        final View v = this.container;
        final String key = this.getViewId( v );

        if( key != null && v instanceof RecyclerView )
        {
            final RecyclerView recyclerView = (RecyclerView)v;
            final String pageRelativePositionString = this.host.getCache()
                .getRawFieldValue( "RECYCLER_VIEW_PAGE_RELATIVE_POSITION_" + key );
            final String positionOffsetString = this.host.getCache()
                .getRawFieldValue( "RECYCLER_VIEW_POSITION_OFFSET" + key );

            Logger.log(
                "SirenEntityAdapter.restorePositionFromInstance %s: pageRelativePositionString: %s, positionOffsetString: %s",
                key,
                pageRelativePositionString,
                positionOffsetString );

            // Cleared before the scroll is posted, so the saved position is applied at most once.
            this.clearSavedPosition( key );

            // Both values must be present; a missing offset alone means no scroll.
            if( pageRelativePositionString != null && positionOffsetString != null )
            {
                final int pageRelativePosition = ParseUtils.parseInt( pageRelativePositionString, 0 );
                final int positionOffset = ParseUtils.parseInt( positionOffsetString, 0 );
                // Posting defers the scroll until the RecyclerView has handled the pending layout
                // for the new items.
                recyclerView.post( () -> restoreScrollPosition( recyclerView, pageRelativePosition, positionOffset ) );
                return true;
            }
        }

        this.clearSavedPosition( key );
        return false;
    }

    public static
    void restoreScrollPosition( RecyclerView recyclerView, int pageRelativePosition, int positionOffset )
    {
        RecyclerViewHelper.scrollToPositionWithOffset( recyclerView, pageRelativePosition, positionOffset );
    }

    public
    void setRootNode( final SirenNode r )
    {
        // Only bindings made after this call use the new root; rows already bound keep their data
        // until rebound.
        this.nodeBinder = new SirenEntityBinder( this.getView(), this.host, r );
        this.rootNode = r;
    }

    public void loadEntity( final SirenEntity entity, final boolean clear )
    {
        // clear decides both the list reuse in prepareList and the update mode in setEntities.
        List entities = prepareList( clear );
        entities = populateEntities( entity, entities );
        setEntities( entities, clear );
        // The pager is reset after the list is in place and then reads this entity's next-page
        // link to start paging afresh.
        this.pager.clear();
        this.pager.setEntity( entity );
    }

    public final
    List prepareList( final boolean clear )
    {
        List entities;
        // When clear is false the live list is emptied and refilled, so its old contents cannot be
        // diffed; when true a fresh list lets setEntities diff against the old displayed list.
        if (!clear )
        {
            this.entities.clear();
            entities = this.entities;
        }
        else
        {
            entities = newList();
        }
        return entities;
    }

    public
    void replaceEntity( SirenEntity entity, int i )
    {
        // i indexes entities, which under a filter is not the displayed position.
        this.entities.set( i, entity );

        if( this.updating )
        {
            // While filtered, the filter runs again so the replaced entity appears, disappears or
            // updates in the displayed list.
            this.filterEntities( this.pendingFilter );
        }
        else
        {
            this.notifyItemChanged( i );
        }
    }

    public
    void setEntities( List entities, final boolean clear )
    {
        // Any selection and any filter are dropped because positions in the new list may mean
        // other entities.
        this.selectedPosition = -42;
        this.updating = false;

        if( clear )
        {
            // The diff is taken before the fields change, against the list shown so far.
            final DiffUtil.DiffResult calculated = calculateDiff( entities, displayedEntities );
            this.entities = entities;
            this.displayedEntities = entities;
            calculated.dispatchUpdatesTo( this );
        }
        else
        {
            this.entities = entities;
            this.displayedEntities = this.entities;
            // The list was refilled in place, so no old copy exists to diff against and the whole
            // list is refreshed.
            this.notifyDataSetChanged();
        }
    }

    public
    void appendEntity( SirenEntity entity )
    {
        // Children are bound straight into the live list. Example: 20 loaded entities plus a page
        // of 10 notify an insertion of 10 rows at position 20.
        final int size = entities.size();
        populateEntities( entity, entities );
        notifyItemRangeInserted( size, entities.size() - size );
    }

    public
    class ScrollListener
      extends RecyclerView.OnScrollListener
    {

        @Override
        public
        void onScrolled( final RecyclerView view, final int dx, final int dy )
        {
            // Every scroll event rechecks the thresholds; dx and dy are passed on without being
            // read.
            scheduleLoadIfNeeded( dx, dy );
        }
    }

    public
    class PreviousPageTask
      implements Runnable
    {

        @Override
        public
        void run()
        {
            // Runs on the main thread after being posted to the container by scheduleLoadIfNeeded.
            autoPreviousPage();
        }
    }

    public
    class NextPageTask
      implements Runnable
    {

        @Override
        public
        void run()
        {
            // Runs on the main thread after being posted to the container by scheduleLoadIfNeeded.
            autoNextPage();
        }
    }

    public static interface EntityFilter
    {
        /**
         * The position is the index in entities, not in the displayed list.
         */
        boolean accepts( int position, SirenEntity entity );
    }

    public static
    class OfflineEntityFilter
      implements EntityFilter
    {
        @Override
        public
        boolean accepts( final int position, final SirenEntity entity )
        {
            // Keeps only entities whose isOfflineEnabled is true; setFilterEnabled( true ) applies
            // this filter.
            return entity.isOfflineEnabled();
        }
    }
}
