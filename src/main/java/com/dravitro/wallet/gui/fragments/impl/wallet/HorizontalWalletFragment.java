/*
 * Shows the wallet's instruments as swipeable pages in a ViewPager, driven by hooks from
 * AbstractWalletFragment. newInstance stores the instrument group and flags in the fragment's
 * DataBundle and keeps the authorization handler, which goes to the pager adapter. onCreateView
 * inflates the layout, hides both status views and attaches the adapter. The base-class callbacks
 * then refresh the pages, toggle the loading and error views, or scroll to a given instrument.
 */
package com.dravitro.wallet.gui.fragments.impl.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.adapters.HorizontalInstrumentPagerAdapter;
import com.dravitro.wallet.gui.fragments.base.AbstractWalletFragment;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;

public class HorizontalWalletFragment extends AbstractWalletFragment {
    private static final String LOG_TAG = HorizontalWalletFragment.class.getSimpleName();

    private AuthorizationHandlerInterface handler;
    private ViewPager viewPager;
    private HorizontalInstrumentPagerAdapter pagerAdapter;
    private View loadingInProgress;
    private View loadingError;

    public HorizontalWalletFragment() {
        super("WalletFragment");
    }

    /**
     * Uses 0 as the customization flags.
     */
    public static HorizontalWalletFragment newInstance(int instruments, AuthorizationHandlerInterface handler) {
        return newInstance(instruments, 0, handler);
    }

    public static HorizontalWalletFragment newInstance(int instruments, final int customization, AuthorizationHandlerInterface handler) {
        HorizontalWalletFragment fragment = new HorizontalWalletFragment();
        // The instrument groups and flags that onCreate reads.
        DataBundle data = new DataBundle();
        data.put(MANAGED_INSTRUMENT_GROUP_KEY, instruments);
        data.put(FLAGS_KEY, customization);
        fragment.setData(data);
        // The handler is set only here; a fragment made with the plain constructor passes null to
        // the adapter.
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_instrument_list, container, false);
        viewPager = (ViewPager)view.findViewById(R.id.instrument_list);
        loadingInProgress = view.findViewById(R.id.loading_in_progress);
        loadingError = view.findViewById(R.id.loading_error);

        // Both status views are optional, so each use checks for null; they start hidden until a
        // loading status arrives.
        if (loadingInProgress != null) {
            loadingInProgress.setVisibility(View.GONE);
        }
        if (loadingError != null) {
            loadingError.setVisibility(View.GONE);
        }

        // The adapter gets this fragment and the handler; pages are not cached here, so later
        // changes only need notifyDataSetChanged.
        pagerAdapter = new HorizontalInstrumentPagerAdapter(getContext(), this, handler);
        viewPager.setAdapter(pagerAdapter);

        return view;
    }

    @Override
    protected void createLayoutComponent() {

    }

    @Override
    protected void onInstrumentDataSetChanged(boolean addedContents) {
        // Relies on the adapter created in onCreateView, so it must not run before the view
        // exists.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadingStatusChanged(LoadingStatus status) {
        if (loadingInProgress != null) {
            // LOADING shows only the progress view, ERROR shows only the error view, and any other
            // status hides both.
            loadingInProgress.setVisibility(status == LoadingStatus.LOADING ? View.VISIBLE : View.GONE);
        }
        if (loadingError != null) {
            loadingError.setVisibility(status == LoadingStatus.ERROR ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean performGotoInstrument(Instrument toSelect) {
        // Scans the pages for the first instrument with the same id and scrolls to it with
        // animation; null pages are skipped, and false means no page matched.
        for (int i=0; i<pagerAdapter.getCount(); i++) {
            Instrument instrument = pagerAdapter.getItem(i);
            if (instrument!=null && instrument.getId()==toSelect.getId()) {
                viewPager.setCurrentItem(i, true);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void messageReceived(int type, DataBundle response) {
    }

    @Override
    public void refresh(final OnRefreshCompleteListener listener) {
    }

    public void refresh() {
        // Shows the progress view first; it switches to READY only when the listener below is
        // called.
        onLoadingStatusChanged(LoadingStatus.LOADING);
        refresh(new OnRefreshCompleteListener() {
            @Override
            public void onRefreshCompleted(boolean contentsChanged) {
                onLoadingStatusChanged(LoadingStatus.READY);
            }
        });
    }

}
