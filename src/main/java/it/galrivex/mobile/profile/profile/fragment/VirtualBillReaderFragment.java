/*
 * Shows a user's virtual receipt as a PDF through PdfFragment, with a share action in the toolbar.
 * createLoader gives the base class a PdfLoader built with the "receiptUrl" key, the injected
 * executor and the dialog builder. loadPdfEntity keeps the entity's "share" link and its title.
 * onToolbarAvailable then replaces the menu with a single share item if a usable link was stored.
 * The thumbnail view is hidden, and the page mode is always set with 0.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.q.ShareListener;
import it.galrivex.mobile.appuni.ui.fragment.PdfFragment;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

import javax.inject.Inject;

/**
 * Fragment che visualizza lo scontrino virtuale dell'utente.
 *
 * @see it.galrivex.mobile.appuni.ui.fragment.PdfFragment
 */
public class VirtualBillReaderFragment extends PdfFragment {

    @Inject
    protected ISirenUseCasesExecutor sirenUseCasesExecutor;

    @Inject
    protected DialogBuilder dialogBuilder;

    private ISirenLink shareLink;
    private String title;

    @Override
    protected void createLoader() {
        // Assigns the loader field that the base class works with.
        pdfLoader = new PdfLoader(this, sirenUseCasesExecutor, "receiptUrl", dialogBuilder);
    }

    @Override
    protected void showThumbView() {
        // Overrides the base behaviour so the thumbnail view stays hidden.
        thumbView.setVisibility(View.GONE);
    }

    @Override
    protected void onPageChanged(int newPage) {
        //nothing to do
    }

    @Override
    protected void setPageMode(int pageNumber) {
        // Ignores the requested page number and always passes 0.
        super.setPageMode(0);
    }

    public static class VirtualBillReaderFragmentFactory extends FragmentFactory<VirtualBillReaderFragment> {
        @Override
        public VirtualBillReaderFragment create(Context context, Map<String, Object> contextBundle) {
            VirtualBillReaderFragment fragment = super.create(context, contextBundle);
            // Adds a flag to the arguments that super.create built, before the fragment is
            // returned.
            fragment.getArguments().putBoolean("CONFIGURE_TOOLBAR_BUNDLE_KEY", false);
            return fragment;
        }

        @Override
        protected VirtualBillReaderFragment createFragment() {
            return new VirtualBillReaderFragment();
        }
    }

    @Override
    protected void loadPdfEntity(ISirenEntity entity) {
        ISirenLink link = SirenModelUtil.getLinkByRel(entity, "share");
        // A link is used only if both its href and its title are non-empty, because ShareListener
        // receives both.
        boolean isEnabled = link != null &&
                !StringUtils.isEmpty(link.getHref()) &&
                !StringUtils.isEmpty(link.getTitle());

        // An unusable link leaves shareLink as it was, which is null on a new fragment.
        if (isEnabled) {
            this.shareLink = link;
        }
        title = SirenModelUtil.getProperty("title", entity);
    }

    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();

        // Without a stored link, the toolbar and menu set up by the base class are left as they
        // are.
        if (shareLink != null) {
            String shareUrl = shareLink.getHref();
            String shareTitle = shareLink.getTitle();
            ShareListener listener = new ShareListener(getActivity(), shareUrl, shareTitle);
            Menu menu = getToolbar().getMenu();
            menu.clear();

            applyBackgroundColor(title);

            // The item is always shown as an action icon. A click runs ShareListener with the
            // link's href and title.
            MenuItem item = menu.add("Condividi");
            item.setIcon(DrawableUtils.getDrawable(getContext(), R.drawable.abc_ic_menu_share_material));
            item.setOnMenuItemClickListener(listener);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

}
