package app.list.swipe;

import app.databinding.BindingHost;
import app.navigation.NavigatorContract;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that manages auto loading and siren entities history for a Recycler View.
 */
public
class SirenPagingState
  extends StubSirenCallback
  implements EntityViewController
{

    /**
     * Shared sentinel row for every pager; setLoadingRow finds it with List.remove(Object), so it
     * must stay one instance and never be rebuilt.
     */
    public static final SirenEntity loadingRow = SirenEntity.Builder
        .create()
        .addClassType( "itemLoadingRow" )
        .build();

    // the navigation in progress, null when no page is being loaded
    public ItemPlacement pendingRequest = null;
    // flag to indicate that a navigation started by this object is in progress
    public boolean navigating;
    // Visited page links being stored as a stack, indexed from 0
    public List visitedLinks;
    // index of the last loaded page inside visitedLinks
    public int currentIndex;
    // index of the first loaded page inside visitedLinks
    public int startIndex;
    // the adapter to notify events
    public SirenEntityAdapter adapter;
    public final View view;
    public BindingHost host;
    public String lastNavigatedLink;
    public String selfHref;
    public final NavigatorContract store;

    public
    SirenPagingState( final BindingHost host, final View view )
    {
        super( true );
        this.host = host;
        this.view = view;
        this.store = host.getContext().getSirenNavigator();
        // Starts as an empty string rather than null so the equals check in startNavigation needs
        // no null test.
        this.lastNavigatedLink = "";
        this.visitedLinks = new ArrayList( 0 );
        this.navigating = false;
        // -1 in both indexes means no page is loaded; matches relies on this to seed them from a
        // restored link.
        this.startIndex = -1;
        this.currentIndex = -1;
        this.pendingRequest = null;
    }

    /**
     * Get the visited link that follows (direction 0) or precedes (direction 1)
     * the loaded pages.
     *
     * @return the adjacent link or null if it is not defined
     */
    public final
    ItemKey findAdjacentLink( final int direction )
    {
        if( visitedLinks.isEmpty() )
        {
            return null;
        }

        // Direction 0 looks up the entry after the current page; direction 1 looks up the entry
        // before the start page; any other value returns null.
        switch( direction )
        {
        case 0:
        {
            // currentIndex must point at an entry whenever the list is not empty. For links [A, B,
            // C] with currentIndex 1, the loop matches B and returns C. A match on the last entry
            // returns nothing.
            final String type = ((ItemKey)visitedLinks.get( currentIndex )).getType();

            for( int k = 0, s = visitedLinks.size(); k < s; )
            {
                final String l = ((ItemKey)visitedLinks.get( k )).getType();
                // k is advanced before the test, so a match returns the entry that follows it.
                k++;

                if( k < s && l.equals( type ) )
                {
                    return (ItemKey)visitedLinks.get( k );
                }
            }
            break;
        }
        case 1:
        {
            // startIndex must point at an entry here. For [A, B, C] with startIndex 2, this
            // returns B.
            final String type = ((ItemKey)visitedLinks.get( startIndex )).getType();

            for( int k = 0; k < visitedLinks.size(); k++ )
            {
                final String l = ((ItemKey)visitedLinks.get( k )).getType();
                int j = k - 1;
                if( j >= 0 && l.equals( type ) )
                {
                    // Returning the first entry sets startIndex to -1, which makes isEmpty false
                    // and stops further previous-page loads.
                    if( j == 0 )
                    {
                        startIndex = -1;
                    }
                    return (ItemKey)visitedLinks.get( j );
                }
            }
        }
        break;
        default:
        }

        return null;
    }

    /**
     * Check if there is a page load in progress.
     *
     * @return true if there is an ongoing request.
     */
    public
    boolean hasPendingRequest()
    {
        return this.pendingRequest != null;
    }

    /**
     * Start loading the page of the given link, unless another page is already being loaded.
     *
     * @param key never null
     */
    public final
    void startNavigation( final int direction, final int scrollTo, final int offset, final ItemKey key )
    {
        // Only one load runs at a time; a call made during a load is dropped, along with its
        // scroll target.
        if( this.hasPendingRequest() )
        {
            return;
        }

        // pendingRequest is null at this point, so this only clears a leftover navigating flag.
        this.cancelPendingRequest();
        // The scroll fields are read back in loadEntity: start is the direction, end the
        // scroll position, span the offset.
        this.pendingRequest = ItemPlacement.Builder.create()
            .withStart( direction )
            .withKey( key )
            .withSpan( offset )
            .withEnd( scrollTo )
            .build();

        final String type = key.getType();
        // Marked with the append rel; loadEntity ignores entities that
        // SirenNavigationUtils.isAppend rejects.
        final SirenLink link = SirenLink.Builder
            .newBuilder()
            .href( type )
            .nextStateClass( key.getName() )
            .addRel( "append" )
            .build();

        this.navigating = true;

        // This pager listens for the state class while the page loads, so the page reaches
        // loadEntity; cancelPendingRequest stops it.
        this.host.addListener( key.getName(), null, this );

        if( this.selfHref == null )
        {
            // The host name is taken once and then used as the request tag, so invalidate can
            // cancel by the same tag.
            this.selfHref = this.host.getName();
        }

        String tag = this.selfHref;
        // the last navigated link is loaded again without the cache
        SirenLinkLike.CachePolicy cachePolicy = SirenLinkLike.CachePolicy.CONDITIONAL_TIME_CACHE;
        // Requesting the same link again skips the cache.
        if( lastNavigatedLink.equals( type ) )
        {
            cachePolicy = SirenLinkLike.CachePolicy.BYPASS_CACHE;
        }
        SimpleNavigationRequest nav = SimpleNavigationRequest.Builder.create()
            .setCacheStrategy( cachePolicy )
            .setSkipCache( false )
            .setNode( link )
            .setResetOnSuccess( false )
            .setTag( tag )
            .build();
        this.store.navigate( nav );
    }

    /**
     * Prepare the navigation
     *
     * @param direction 0 for the next page, 1 for the previous one
     */
    public final
    void navigateAdjacent( final int direction )
    {
        ItemKey n = this.hasPendingRequest() ? null : findAdjacentLink( direction );
        if( n != null )
        {
            // The loading row goes in before the request starts, at the end for direction 0 or at
            // the top for direction 1.
            this.setLoadingRow( true, direction );
            // -42 means no scroll after the load; loadEntity checks for it.
            startNavigation( direction, -42, 0, n );
        }
    }

    /**
     * Ends the navigation state and hands the listener of the pending request back to the host.
     */
    public final
    void cancelPendingRequest()
    {
        // Runs only while navigating. It removes the listener but leaves pendingRequest set, so
        // callers still read it afterward.
        if( !(!this.navigating) )
        {
            this.navigating = false;
            if( this.pendingRequest != null )
            {
                this.host.removeListener( this.pendingRequest.getKey().getName(), null, this );
            }
        }
    }

    @Override
    public
    boolean handlesAppend()
    {
        return true;
    }

    @Override
    public
    void setEntity( final SirenEntity n )
    {
        // The old history is dropped first. Without a next-page link the list stays empty and
        // paging stays off.
        this.clear();
        final SirenLink link = SirenNavigationUtils.getNextPageLink( n );

        if( link != null )
        {
            // Example: root page P1 with a next link to P2 gives [P1, P2] with both indexes at 0,
            // so hasPendingUpdate is true.
            this.currentIndex = 0;
            this.startIndex = 0;

            String href;
            String displayStateClass;
            String strategy;
            SirenNode root = SirenNavigationUtils.getRoot( n );
            if( root instanceof SirenEntity )
            {
                href = ((SirenEntity)root).getSirenCompleteLink();
                displayStateClass = root.getNodeName();
                strategy = n.getNodeName();
                if( href != null )
                {
                    // The root page is stored first, so its position is 0.
                    addVisitedLink( href, displayStateClass, strategy );
                }
            }
            updateIndex( n, 0 );
            href = link.getHref();
            displayStateClass = link.getNextStateClass();
            strategy = n.getNodeName();
            addVisitedLink( href, displayStateClass, strategy );
        }
    }

    @Override
    public
    void clear()
    {
        this.invalidate();
        this.visitedLinks.clear();
        this.lastNavigatedLink = "";
        this.pendingRequest = null;
        this.currentIndex = -1;
        this.startIndex = -1;
    }

    /**
     * Saves the visited links into the host cache.
     *
     * @return true if there were visited links to save
     */
    @Override
    public
    boolean canAttach( final BindingHost host )
    {
        // Nothing is written for an empty history, so attach later finds no count and returns
        // false.
        boolean value = !this.visitedLinks.isEmpty();

        if( value )
        {
            // Every key ends with the view id, so several lists in one host keep separate
            // histories.
            host.getCache().setRawFieldValue( "NUMBER_OF_VISITED_LINKS_FOR_RECYCLER_VIEW_" + this.view.getId(),
                String.valueOf( this.visitedLinks.size() ) );

            for( int i = 0; i < this.visitedLinks.size(); i++ )
            {
                ItemKey k = (ItemKey)this.visitedLinks.get( i );
                host.getCache().setRawFieldValue( "VISITED_LINKS_FOR_RECYCLER_VIEW_" + i
                    + this.view.getId(), k.toKey() );
            }

            host.getCache().setRawFieldValue( "NAVIGATED_LINKS_FOR_RECYCLER_VIEW_" + this.view.getId(), this.lastNavigatedLink );
        }

        return value;
    }

    /**
     * Loads the page preceding the loaded ones.
     */
    @Override
    public
    void detach()
    {
        this.navigateAdjacent( 1 );
    }

    /**
     * Restores the visited links saved into the host cache.
     */
    @Override
    public
    boolean attach( BindingHost host )
    {
        boolean response = false;

        final String size = host.getCache().getRawFieldValue( "NUMBER_OF_VISITED_LINKS_FOR_RECYCLER_VIEW_" + this.view.getId() );
        // A missing or unreadable count gives -1. The loop is then skipped and the method returns
        // false. A count of 0 returns true with no links.
        int visitedLinksSize = ParseUtils.parseInt( size, -1 );

        for( int i = 0; i < visitedLinksSize; i++ )
        {
            final String key = "VISITED_LINKS_FOR_RECYCLER_VIEW_" + i + this.view.getId();
            final String value = host.getCache().getRawFieldValue( key );

            // Each entry is erased as soon as it is read, so a saved history can be restored only
            // once.
            host.getCache().setRawFieldValue( key, null );

            if( StringUtils.isBlank( value ) )
            {
                // A blank entry makes the history unusable; the history is cleared and the restore
                // is reported as failed.
                this.clear();
                return false;
            }

            ItemKey link = ItemKey.parse( value );
            // Entries that do not parse are skipped, so the list can end up shorter than the saved
            // count.
            if( link != null )
            {
                this.visitedLinks.add( link );
            }
        }

        final String current = host.getCache().getRawFieldValue( "NAVIGATED_LINKS_FOR_RECYCLER_VIEW_" + this.view.getId() );
        this.lastNavigatedLink = (current == null ? "" : current);

        if( visitedLinksSize >= 0 )
        {
            response = true;
        }
        return response;
    }

    @Override
    public
    boolean isEmpty()
    {
        // True when a page before the first loaded one can be loaded automatically. It is false
        // while a previous-page load is running.
        return (this.pendingRequest != null && this.pendingRequest.getStart() == 1)
            ? false
            : (startIndex > 0);
    }

    /**
     * Loads the page following the loaded ones.
     */
    @Override
    public
    void refresh()
    {
        this.navigateAdjacent( 0 );
    }

    @Override
    public
    void setListener( final SirenEntityAdapter view )
    {
        this.adapter = view;
    }

    @Override
    public
    void onTagCancelled( final String href )
    {
        // Nothing can match before the first navigation sets selfHref.
        if( this.selfHref == null )
        {
            return;
        }

        if( this.selfHref.equals( href ) )
        {
            this.invalidate();
        }
    }

    /**
     * Drops the page load in progress: removes the loading row and cancels the request
     * of this tag in the store.
     */
    @Override
    public
    void invalidate()
    {
        // pendingRequest must still be set here, because setLoadingRow reads its direction before
        // it is cleared.
        if( this.pendingRequest != null )
        {
            this.cancelPendingRequest();
            this.navigating = false;
            this.setLoadingRow( false, this.pendingRequest.getStart() );
            this.pendingRequest = null;
            if( this.selfHref != null )
            {
                // The same tag that startNavigation gave the request.
                this.store.cancelTag( this.selfHref );
            }
        }
    }

    @Override
    public
    void onError( final SirenLinkLike n, final Exception ex )
    {
        if( this.pendingRequest == null )
        {
            return;
        }

        if( n == null )
        {
            return;
        }

        final String url = n.getHref();
        final ItemKey l = this.pendingRequest.getKey();

        // Only a failure of the page being loaded drops the load. The href comparison is case
        // sensitive.
        if( l.getType().equals( url ) )
        {
            this.invalidate();
        }
    }

    @Override
    public
    void onRequestFailed( ISirenUseCasesExecutor.INavigationRequest r, final Exception e )
    {
        this.onError( r.getNode(), e );
    }

    @Override
    public
    boolean hasPendingUpdate()
    {
        // True when the history has a link after the current page. Example: 3 links with
        // currentIndex 1 gives true, with 2 gives false. It is false while a next-page load is
        // running.
        return (pendingRequest != null && pendingRequest.getStart() == 0)
            ? false
            : (this.currentIndex + 1 < this.visitedLinks.size());
    }

    /**
     * Try to fast-navigate to the visited page.
     */
    @Override
    public
    boolean matches( final String sirenUri, final int pageRelativePosition, final int offset )
    {
        // we need to search for this siren link inside our visited links
        if( !this.visitedLinks.isEmpty() )
        {
            // The lookup ignores case. A null uri matches nothing, so the method returns false.
            final ItemKey key = this.findVisitedLink( sirenUri );
            if( key != null )
            {
                final int k = key.getPosition();
                // After attach both indexes are still -1, so they start from the restored page's
                // stored position.
                if( this.startIndex < 0 && this.currentIndex < 0 )
                {
                    this.currentIndex = this.startIndex = k;
                }
                // The saved page is appended as a next page. The scroll values are applied once it
                // arrives.
                this.startNavigation( 0, pageRelativePosition, offset, key );
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the loaded page to the adapter and scrolls to the requested position, if any.
     */
    @Override
    public
    void loadEntity( final SirenLinkLike link, SirenEntity entity )
    {
        // Loads not marked as append belong to other navigations.
        if( !SirenNavigationUtils.isAppend( entity, link ) )
        {
            return;
        }

        if( this.pendingRequest == null )
        {
            return;
        }
        else
        {
            // The listener is removed here, but pendingRequest is kept because the code below
            // still reads it.
            this.cancelPendingRequest();
        }

        final ItemKey key = this.pendingRequest.getKey();

        if( this.adapter == null )
        {
            this.pendingRequest = null;
            return;
        }

        // The key id is the node name that held the next link. A response with another root is
        // searched for a child of that name, and the load is dropped if none exists.
        final String nodeName = key.getId();
        if( !nodeName.equals( entity.getNodeName() ) )
        {
            entity = entity.getChildrenByName( nodeName, SirenEntity.class );
            if( entity == null )
            {
                this.pendingRequest = null;
                return;
            }
        }

        final SirenLink nextPage = SirenNavigationUtils.getNextPageLink( entity );

        String href;
        String displayStateClass;
        String strategy;

        if( nextPage != null )
        {
            href = nextPage.getHref();
            displayStateClass = nextPage.getNextStateClass();
            strategy = entity.getNodeName();
            this.addVisitedLink( href, displayStateClass, strategy );
        }
        else
        {
            // On the last page, a later request for any link is not treated as a repeat, so it
            // does not skip the cache.
            this.lastNavigatedLink = "";
        }

        final int code = this.pendingRequest.getStart();

        this.setLoadingRow( false, code );

        switch( code )
        {
        // A previous page goes before the list and moves startIndex. Any other direction is
        // appended and moves currentIndex.
        case 1:
        {
            this.updateIndex( entity, 1 );
            this.adapter.appendPage( entity );
            break;
        }
        default:
        {
            this.updateIndex( entity, 0 );
            this.adapter.appendEntity( entity );
        }
        }

        final int pendingScrollPosition = pendingRequest.getEnd();
        final int pendingScrollPositionOffset = pendingRequest.getSpan();

        if( pendingScrollPosition != -42 )
        {
            // Only a RecyclerView can scroll to a position.
            if( this.view instanceof RecyclerView )
            {
                RecyclerViewHelper.scrollToPositionWithOffset(
                    (RecyclerView)this.view,
                    pendingScrollPosition,
                    pendingScrollPositionOffset );
            }
        }

        this.pendingRequest = null;
    }

    /**
     * Update the index of the last (operation 0) or first (operation 1) loaded page
     * by searching for the root link in our visited links collection.
     */
    public final
    void updateIndex( final SirenEntity entity, final int operation )
    {
        // A null root, a root that is not an entity, or a link not in the history leaves both
        // indexes unchanged.
        final SirenNode root = SirenNavigationUtils.getRoot( entity );

        if( root instanceof SirenEntity )
        {
            String uri = ((SirenEntity)root).getSirenCompleteLink();
            if( uri != null )
            {
                // Matched with isSamePage, so the same page counts even when the other query
                // parameters differ.
                int k = this.indexOfLink( uri );
                if( k >= 0 )
                {
                    switch( operation )
                    {
                    case 0:
                    {
                        this.currentIndex = k;
                        break;
                    }
                    case 1:
                    {
                        this.startIndex = k;
                        break;
                    }
                    }
                }
            }
        }
    }

    /**
     * Checks whether both links have the same path and the same "start" and "length"
     * query parameters.
     */
    public final
    boolean isSamePage( final String k, final String p )
    {
        final Uri parsedLink = Uri.parse( k );
        final Uri parsedPio = Uri.parse( p );
        // Paths are compared ignoring case. Example: /list?start=20&length=10 matches
        // /LIST?length=10&start=20.
        final boolean hostMatch = parsedLink.getPath().equalsIgnoreCase( parsedPio.getPath() );

        // start and length must both be present in both links. Two identical links without them do
        // not match.
        if( parsedLink.getQueryParameter( "start" ) != null
            && parsedPio.getQueryParameter( "start" ) != null
            && parsedLink.getQueryParameter( "length" ) != null
            && parsedPio.getQueryParameter( "length" ) != null
            && hostMatch
            && parsedLink.getQueryParameter( "start" )
                .equalsIgnoreCase( parsedPio.getQueryParameter( "start" ) )
            && parsedLink.getQueryParameter( "length" )
                .equalsIgnoreCase( parsedPio.getQueryParameter( "length" ) ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Removes the loading row and, when enabled, adds it again at the end (operation 0)
     * or at the start (operation 1) of the displayed list.
     */
    public
    void setLoadingRow( final boolean enabled, final int operation )
    {

        // This is the adapter's displayed list itself, so the adapter must be set and changes here
        // are visible to it directly.
        final List models = this.adapter.getDisplayedList();

        // Removing first keeps at most one loading row in the list. With 10 items plus the row at
        // the end, the notice passes 10, the row's former index.
        if( models.remove( SirenPagingState.loadingRow ) )
        {
            switch( operation )
            {
            case 0:
            {
                this.adapter.notifyItemRemoved( models.size() );
            }
            break;
            case 1:
            {
                this.adapter.notifyItemRemoved( 0 );
            }
            break;
            }
        }

        if( enabled )
        {
            switch( operation )
            {
            case 0:
            {
                models.add( SirenPagingState.loadingRow );
                this.adapter.notifyItemInserted( models.size() - 1 );
                break;
            }
            case 1:
            {
                models.add( 0, SirenPagingState.loadingRow );
                this.adapter.notifyItemInserted( 0 );
                break;
            }
            }
        }
    }

    public final
    void addVisitedLink( final String href, final String displayStateClass, String x )
    {
        // A link already stored by exact href is ignored, and lastNavigatedLink is then left
        // unchanged.
        for( Object i : this.visitedLinks )
        {
            ItemKey k = (ItemKey)i;
            if( k.getType().equals( href ) )
            {
                return;
            }
        }
        this.lastNavigatedLink = href;
        // The position is the list index at insertion, and matches uses it to seed the indexes.
        // The x value becomes the id that loadEntity uses to find the page node.
        final ItemKey key = ItemKey.Builder.create()
            .withId( x )
            .withType( href )
            .withPosition( this.visitedLinks.size() )
            .withName( displayStateClass )
            .build();
        this.visitedLinks.add( key );
    }

    public final
    ItemKey findVisitedLink( final String href )
    {
        for( Object i : this.visitedLinks )
        {
            ItemKey k = (ItemKey)i;
            // Returns the first entry that matches, ignoring case.
            if( k.getType().equalsIgnoreCase( href ) )
            {
                return k;
            }
        }
        return null;
    }

    public final
    int indexOfLink( final String l )
    {
        final List lk = this.visitedLinks;
        for( int k = 0; k < lk.size(); k++ )
        {
            ItemKey ik = (ItemKey)lk.get( k );
            if( this.isSamePage( ik.getType(), l ) )
            {
                return k;
            }
        }
        return -1;
    }
}
