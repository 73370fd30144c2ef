/*
 * Shows a flyer as a PDF and, when the loaded entity carries a usable share link, puts one
 * always-visible share action in the toolbar. loadPdfEntity stores the link only if both its href
 * and title are non-empty. onToolbarAvailable reads that stored field, so the share item depends
 * on loadPdfEntity having run before it. The nested factory builds the fragment through the shared
 * factory and then sets the CONFIGURE_TOOLBAR_BUNDLE_KEY argument to false.
 */
package it.galrivex.mobile.promotions.fragment;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import it.galrivex.mobile.appuni.q.ShareListener;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.fragment.PdfFragment;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.R;

import java.util.Map;

import javax.inject.Inject;

public class FlyerReaderFragment extends PdfFragment
{
	@Inject
	AccessibilityDictionary accessibility;

	private ISirenLink shareLink;

	@Override
	protected void loadPdfEntity(ISirenEntity entity)
	{
		// Looks up the link whose rel is share. The local variable shadows the field, which is
		// assigned only after validation.
		final ISirenLink shareLink = SirenModelUtil.getLinkByRel(entity, "share");

		// A link missing either its href or its title is ignored, and the field keeps its previous
		// value, which is null on a new fragment.
		final boolean validateLink = shareLink != null
		                             && !StringUtils.isEmpty(shareLink.getHref())
		                             && !StringUtils.isEmpty(shareLink.getTitle());

		if (validateLink)
		{
			this.shareLink = shareLink;
		}
	}

	/**
	 * Page changes trigger nothing in this fragment.
	 */
	@Override
	protected void onPageChanged(int page)
	{
	}

	@Override
	protected void onToolbarAvailable()
	{
		super.onToolbarAvailable();

		if (shareLink != null)
		{
			final String shareHref = shareLink.getHref();
			final String shareTitle = shareLink.getTitle();

			final ShareListener shareListener = new ShareListener(getActivity(), shareHref, shareTitle);

			final Menu menu = getToolbar().getMenu();

			// Clearing first removes any items the toolbar already held, so the share item is the
			// only one left.
			menu.clear();

			// The label comes from the accessibility dictionary under the key sharePdf, and the
			// click goes to the ShareListener built from the same href and title.
			final MenuItem shareItem = menu.add(accessibility.getTexts().getText("sharePdf"));
			shareItem.setIcon(DrawableUtils.getDrawable(getContext(), R.drawable.abc_ic_menu_share_material));
			shareItem.setOnMenuItemClickListener(shareListener);
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	public static class FlyerReaderFactory extends FragmentFactory<FlyerReaderFragment>
	{
		@Override
		public FlyerReaderFragment create(Context context, Map<String, Object> data)
		{
			FlyerReaderFragment fragment = super.create(context, data);

			// Writes false under CONFIGURE_TOOLBAR_BUNDLE_KEY into the arguments that super.create
			// has just prepared.
			fragment.getArguments().putBoolean("CONFIGURE_TOOLBAR_BUNDLE_KEY", false);

			return fragment;
		}

		@Override
		protected FlyerReaderFragment createFragment()
		{
			return new FlyerReaderFragment();
		}
	}
}
