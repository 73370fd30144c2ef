/*
 * Tells DiffUtil how an old and a new list of Siren entities differ, treating two entries as the
 * same item exactly when they are equal.
 */
package app.list.swipe;

import androidx.recyclerview.widget.DiffUtil;

import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.util.List;

public
class EntityDiffCallback
  extends DiffUtil.Callback
{
    public final List newList;
    public final List oldList;

    /**
     * The new list comes first; calculateDiff in SirenEntityAdapter passes its lists in that
     * order.
     */
    public
    EntityDiffCallback( final List<SirenEntity> newList, final List<SirenEntity> oldList )
    {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public
    int getOldListSize()
    {
        return oldList.size();
    }

    @Override
    public
    int getNewListSize()
    {
        return newList.size();
    }

    @Override
    public
    boolean areContentsTheSame( final int oldItemPosition, final int newItemPosition )
    {
        // Relies on the entities' equals, so an entity that changed and is no longer equal is
        // reported as a removal plus an insertion, not as an in-place update.
        return oldList.get( oldItemPosition )
            .equals( newList.get( newItemPosition ) );
    }

    @Override
    public
    boolean areItemsTheSame( final int oldItemPosition, final int newItemPosition )
    {
        // Gives the same answer as areContentsTheSame.
        return this.areContentsTheSame( oldItemPosition, newItemPosition );
    }
}
