package app.list.swipe;

import androidx.recyclerview.widget.DiffUtil;

import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.util.List;

/**
 * Compares entity lists with equals only, so an equal entity counts as unchanged.
 */
public
class EntityDiffCallback
  extends DiffUtil.Callback
{
    public final List newList;
    public final List oldList;

    /**
     * The new list comes first; calculateDiff passes (next, prev).
     */
    public
    EntityDiffCallback( final List<SirenEntity> newList, final List<SirenEntity> oldList )
    {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public
    int e()
    {
        return oldList.size();
    }

    @Override
    public
    int d()
    {
        return newList.size();
    }

    @Override
    public
    boolean a( final int oldItemPosition, final int newItemPosition )
    {
        return oldList.get( oldItemPosition )
            .equals( newList.get( newItemPosition ) );
    }

    @Override
    public
    boolean b( final int oldItemPosition, final int newItemPosition )
    {
        // Gives the same answer as a.
        return this.a( oldItemPosition, newItemPosition );
    }
}
