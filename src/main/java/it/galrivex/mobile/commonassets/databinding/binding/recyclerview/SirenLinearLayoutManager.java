/*
 * Linear layout manager that sizes children to fill the cross axis and wrap along the scroll axis.
 * When a SirenEntityAdapter is attached, it asks that adapter to save its state each time the
 * layout manager's own state is saved. onAdapterChanged keeps the adapter reference current, and
 * onSaveInstanceState uses it.
 */
package it.galrivex.mobile.commonassets.databinding.binding.recyclerview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.util.Marker;

import app.list.swipe.SirenEntityAdapter;

public class SirenLinearLayoutManager extends LinearLayoutManager {

	public final boolean vertical;
	/**
	 * Set only by onAdapterChanged; null whenever the attached adapter is not a
	 * SirenEntityAdapter.
	 */
	public SirenEntityAdapter sirenAdapter;

	public SirenLinearLayoutManager(Context context, int orientation) {
		this(context, orientation, false, false, null);
	}

	public SirenLinearLayoutManager(Context context, int orientation, boolean reverse, boolean stackFromEnd, Marker marker) {
		// Always passes false here. The reverse argument is applied through setReverseLayout on the next line
		// instead.
		super(context, orientation, false);
		setReverseLayout(reverse);
		setStackFromEnd(stackFromEnd);
		// Read once at construction. the layout-params methods all rely on this stored value.
		vertical = getOrientation() == VERTICAL;
	}

	public SirenLinearLayoutManager(Context context, int orientation, boolean reverse, Marker marker) {
		this(context, orientation, reverse, false, marker);
	}

	/**
	 * Cleared before the type check so a replaced SirenEntityAdapter is not kept when the new
	 * adapter is of another type or null.
	 */
	@Override
	public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
		super.onAdapterChanged(oldAdapter, newAdapter);
		sirenAdapter = null;
		if (newAdapter instanceof SirenEntityAdapter) {
			sirenAdapter = (SirenEntityAdapter) newAdapter;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// The adapter's saveState runs before the superclass builds the saved scroll state.
		if (sirenAdapter != null) {
			sirenAdapter.saveState();
		}
		return super.onSaveInstanceState();
	}

	/**
	 * Rejects null and any params that MATCH_PARENT along the scroll axis (height when vertical,
	 * width when horizontal); wrap or fixed sizes pass.
	 */
	@Override
	public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
		return lp != null && (vertical ? lp.height != RecyclerView.LayoutParams.MATCH_PARENT : lp.width != RecyclerView.LayoutParams.MATCH_PARENT);
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return vertical ? new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT) : new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
	}

	@Override
	public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
		// The attributes are ignored, and the defaults from generateDefaultLayoutParams() are always returned.
		return generateDefaultLayoutParams();
	}
}
