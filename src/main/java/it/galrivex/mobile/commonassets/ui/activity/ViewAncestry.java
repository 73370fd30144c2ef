package it.galrivex.mobile.commonassets.ui.activity;

import android.content.Context;
import android.view.View;

public final class ViewAncestry {

	/**
	 * Returns {@code true} when the view is nested inside the fragment container of its activity.
	 */
	public static boolean hasActivityAncestor(final View target) {
		if (target != null) {
			final Context context = target.getContext();
			// A wrapper context around the activity fails this check and yields false.
			if (context instanceof BaseSirenActivity) {
				final int containerId = ((BaseSirenActivity) context).getFragmentContainerId();
				View current = target;
				// Starts at the parent, so the target's own id never matches.
				while (current.getParent() instanceof View) {
					current = (View) current.getParent();
					if (current.getId() == containerId) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
