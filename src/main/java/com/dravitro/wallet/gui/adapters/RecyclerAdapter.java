/*
 * Adapts a list to a RecyclerView by handing view creation and binding to a RecyclerViewListener,
 * and asks it for more data as the user scrolls near the end. Null entries in the list are
 * reported as the progress view type, so a caller can append null as a loading row. After
 * onLoadMore fires, no further request is made until setLoaded is called, so the caller must call
 * it once the new items have arrived.
 */
package com.dravitro.wallet.gui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.wallet.gui.interfaces.RecyclerViewListener;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter {

	public final static int VIEW_PROG = 0;
	public final static int VIEW_ITEM = 1;

	private List list;

	//to know if the list is currently loading more elements
	private boolean loading;
	private int visibleThreshold;
	private int lastVisibleItem, totalItemCount;

	private RecyclerViewListener recyclerViewListener;

	public RecyclerAdapter(List list, RecyclerView recyclerView, int visibleThreshold, RecyclerViewListener recyclerViewListener) {

		this.list = list;
		this.visibleThreshold = visibleThreshold;
		this.recyclerViewListener = recyclerViewListener;

		// Endless loading works only with a LinearLayoutManager; with any other layout manager no
		// scroll listener is installed and onLoadMore is never called.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					// Example: with 20 items, last visible position 15 and a threshold of 5, the
					// check 20 <= 20 holds and a load is requested.
					if (!loading && totalItemCount <= (lastVisibleItem + RecyclerAdapter.this.visibleThreshold)) {

						if (recyclerViewListener != null) recyclerViewListener.onLoadMore();
						loading = true;
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position) == null ? VIEW_PROG : VIEW_ITEM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		recyclerViewListener.onBindViewHolder(holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return recyclerViewListener.onCreateViewHolder(parent, viewType);
	}

	public void setLoaded() {
		this.loading = false;
	}
}
