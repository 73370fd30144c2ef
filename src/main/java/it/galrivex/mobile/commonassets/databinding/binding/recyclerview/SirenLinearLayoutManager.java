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
	public SirenEntityAdapter sirenAdapter;

	public SirenLinearLayoutManager(Context context, int orientation) {
		this(context, orientation, false, false, null);
	}

	public SirenLinearLayoutManager(Context context, int orientation, boolean reverse, boolean stackFromEnd, Marker marker) {
		// Always passes false here. The reverse argument is applied through G1 on the next line
		// instead.
		super(context, orientation, false);
		G1(reverse);
		L2(stackFromEnd);
		// Read once at construction. s, J and K all rely on this stored value.
		vertical = v2() == VERTICAL;
	}

	public SirenLinearLayoutManager(Context context, int orientation, boolean reverse, Marker marker) {
		this(context, orientation, reverse, false, marker);
	}

	@Override
	public void L0(RecyclerView.h_2 oldAdapter, RecyclerView.h_2 newAdapter) {
		super.L0(oldAdapter, newAdapter);
		// Cleared first, so replacing the adapter with one of another type leaves no reference to
		// the previous one.
		sirenAdapter = null;
		if (newAdapter instanceof SirenEntityAdapter) {
			sirenAdapter = (SirenEntityAdapter) newAdapter;
		}
	}

	@Override
	public Parcelable k1() {
		if (sirenAdapter != null) {
			// Lets the adapter save its state before the parent builds the Parcelable.
			sirenAdapter.saveState();
		}
		return super.k1();
	}

	@Override
	public boolean s(RecyclerView.q_2 lp) {
		// Rejects null params. Other params are accepted unless they are MATCH_PARENT along the
		// scrolling axis.
		return lp != null && (vertical ? lp.height != RecyclerView.q_2.MATCH_PARENT : lp.width != RecyclerView.q_2.MATCH_PARENT);
	}

	@Override
	public RecyclerView.q_2 J() {
		return vertical ? new RecyclerView.q_2(RecyclerView.q_2.MATCH_PARENT, RecyclerView.q_2.WRAP_CONTENT) : new RecyclerView.q_2(RecyclerView.q_2.WRAP_CONTENT, RecyclerView.q_2.MATCH_PARENT);
	}

	@Override
	public RecyclerView.q_2 K(Context context, AttributeSet attrs) {
		// The attributes are ignored, and the defaults from J() are always returned.
		return J();
	}
}
