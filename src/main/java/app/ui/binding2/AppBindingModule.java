/*
 * Registers, in its constructor, an extra adapter registry and a binder instance for each of
 * several view types on the BindingSet it extends: RecyclerView, ViewGroup, the auto-scrolling
 * pager with indicator, and the extended floating action button. Everything is registered once, at
 * construction, and each createItem call is chained with forType to name the view class that
 * binder handles.
 */
package app.ui.binding2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.binding2.FabSirenBinding;
import app.config.AppAdapterRegistry;
import app.databinding.BindingSet;
import it.galrivex.mobile.commonassets.databinding.binding.ViewGroupBinder;
import it.galrivex.mobile.commonassets.databinding.binding.SirenPagerBinding;
import it.galrivex.mobile.commonassets.widget.AutoScrollViewPagerWithIndicator;
import navigation.tabbar.ViewElementsOptions;

public final class AppBindingModule extends BindingSet {

    /**
     * Registration runs in the order written. A new module repeats it from scratch, because
     * nothing here is static.
     */
    public AppBindingModule() {
        // Modulo adapter aggiuntivo.
        append(new AppAdapterRegistry());

        // Binder per RecyclerView.
        createItem(new ViewElementsOptions()).forType(RecyclerView.class);

        // Binder per ViewGroup.
        createItem(new ViewGroupBinder()).forType(ViewGroup.class);

        // Lo stesso binder serve il carosello e l'indicatore di pagina.
        final SirenPagerBinding sirenPagerBinding =
                new SirenPagerBinding();
        createItem(sirenPagerBinding).forType(AutoScrollViewPagerWithIndicator.class);
        createItem(sirenPagerBinding).forType(AutoScrollViewPagerWithIndicator.class);

        // Binder per i bottoni fluttuanti estesi.
        createItem(new FabSirenBinding()).forType(ExtendedFloatingActionButton.class);
    }
}
