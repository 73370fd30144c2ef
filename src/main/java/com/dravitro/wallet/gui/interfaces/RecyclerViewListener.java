/*
 * Takes over RecyclerView adapter work, creating and binding view holders, and receives a request
 * to load more items.
 */
package com.dravitro.wallet.gui.interfaces;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewListener {

    void onLoadMore();

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

}
