/*
 * Shows a welcome page whose text and footer colors come from the loaded entity. It also stores
 * the texts and colors for a battery dialog, taken from the first embedded entity, in shared
 * preferences. createContentView fetches the preferences and binds the views that onEntityLoaded
 * later colors, so it must run first. On each resume a handler is registered that makes the
 * "openShopLink" link navigate with the cache bypassed.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.binder.LinkHandler;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.prestospesa.R;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PrestoSpesaWelcomeFragment extends PrestoSpesaBaseFragment {

	public static class WelcomeFragmentFactory extends FragmentFactory<PrestoSpesaWelcomeFragment> {
		@Override
		protected PrestoSpesaWelcomeFragment createFragment() {
			final PrestoSpesaWelcomeFragment result = new PrestoSpesaWelcomeFragment();
			return result;
		}
	}

	@Inject
	protected StyleSheet styleSheet;

	/**
	 * Taken from the service locator in createContentView; onEntityLoaded writes the dialog values
	 * into it.
	 */
	private SharedPreferences preferences;

	private ImageView imgBack;

	private TextView btnNext;

	private TextView labelTop;
	
	private View footerBg;

	@Override
	public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		preferences = ServiceLocator.from(getActivity()).get(SharedPreferences.class);

		View rootView = inflater.inflate(R.layout.fragment_welcome_page, container, false);

		imgBack = rootView.findViewById(R.id.img_back);
		btnNext = rootView.findViewById(R.id.btn_next);
		labelTop = rootView.findViewById(R.id.label_top);
		footerBg = rootView.findViewById(R.id.footer_bg);

		// The back button description is set only while a context is available.
		if (getContext() != null) {
			AccessibilityDictionary dictionary = ServiceLocator.from(getContext()).get(AccessibilityDictionary.class);
			imgBack.setContentDescription(dictionary.getTexts().getText("backButton"));
		}

		// The back arrow hands off to the activity's normal back handling.
		imgBack.setOnClickListener(v -> getGalrivexActivity().onBackPressed());

		return rootView;
	}

	@Override
	public void onEntityLoaded(final INavigableEntity nav, final ISirenEntity entity) {
		super.onEntityLoaded(nav, entity);

		if (entity != null) {
			final Map<String, String> properties = entity.getPropertiesAsMap();
			if (properties != null) {
				String openShopColor = properties.get("openShopColor");
				String backgroundColor = properties.get("backgroundColor");
				String titleMsgColor = properties.get("titleMsgColor");

				List<ISirenEntity> list = entity.getEmbeddedEntities();
				if (list != null && !list.isEmpty()) {
					// Only the first embedded entity is read; it supplies the battery dialog
					// settings.
					final Map<String, String> batteryProperties = list.get(0).getPropertiesAsMap();

					// One editor collects all keys, and apply() writes them asynchronously. Blank
					// properties are skipped, so a value stored earlier under that key stays.
					final SharedPreferences.Editor editor = preferences.edit();
					putDialogString("DIALOG_BATTERY_TITLE", batteryProperties.get("title"), editor);
					putDialogString("DIALOG_BATTERY_TITLE_COLOR", batteryProperties.get("titleColor"), editor);
					putDialogString("DIALOG_BATTERY_DESCRIPTION", batteryProperties.get("description"), editor);
					putDialogString("DIALOG_BATTERY_DESCRIPTION_COLOR", batteryProperties.get("descriptionColor"), editor);
					putDialogString("DIALOG_BATTERY_BUTTON_LABEL", batteryProperties.get("buttonTitle"), editor);
					putDialogString("DIALOG_BATTERY_BUTTON_LABEL_COLOR", batteryProperties.get("buttonFontColor"), editor);
					putDialogString("DIALOG_BATTERY_BG_COLOR", batteryProperties.get("bgColor"), editor);
					putDialogString("DIALOG_BATTERY_BUTTON_BG_COLOR", batteryProperties.get("buttonBgColor"), editor);
					putDialogString("DIALOG_BATTERY_IMAGE_URL", batteryProperties.get("thumb"), editor);
					putDialogString("DIALOG_BATTERY_HEIGHT", batteryProperties.get("heightPercent"), editor);

					editor.apply();
				}

				// Each color property goes through Color.parseColor, for example "#FF0000"; a
				// blank value falls back to a color resource.
				if (!StringUtils.isBlank(openShopColor)) {
					btnNext.setTextColor(Color.parseColor(openShopColor));
				} else {
					btnNext.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				}

				if (!StringUtils.isBlank(backgroundColor)) {
					footerBg.setBackgroundColor(Color.parseColor(backgroundColor));
				} else {
					footerBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blu_color));
				}

				if (!StringUtils.isBlank(titleMsgColor)) {
					labelTop.setTextColor(Color.parseColor(titleMsgColor));
				} else {
					labelTop.setTextColor(ContextCompat.getColor(getContext(), R.color.welcome_page_title_text_blue));
				}

				// A blank value keeps the title's current content description.
				String accessibility = properties.get("titleMsg_accessibility");
				if (!StringUtils.isBlank(accessibility)) {
					labelTop.setContentDescription(accessibility);
				}
			}
		}
	}

	protected void registerShopLink() {
		// Called from onResume, so the handler is registered again on every resume.
		getBindingHolder().register("openShopLink", new OpenShopLinkHandler());
	}

	@Override
	protected void onToolbarAvailable() {
		super.onToolbarAvailable();
		// Once the toolbar exists, this page closes the progress dialog and locks the navigation
		// drawer.
		getGalrivexActivity().closeProgressDialog();
		getGalrivexActivity().lockDrawer();
	}

	private void putDialogString(final String eppsValue, final String attributeValue, final SharedPreferences.Editor editor) {
		// Blank values are neither logged nor stored.
		if (!StringUtils.isBlank(attributeValue)) {
			timber.log.Timber.d("Store '%s': %s", eppsValue, attributeValue);
			editor.putString(eppsValue, attributeValue);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerShopLink();
	}

	private class OpenShopLinkHandler extends LinkHandler {

		@Override
		protected void bindLink(final BindingHolder holder, final View view, final ISirenLink link) {
			// A click navigates through a LinkClickListener that bypasses the cache; the holder's
			// context is cast to CommonBaseActivity for it.
			setLinkAction(view,
					new LinkClickListener((CommonBaseActivity) holder.getContext(), link, INavigableEntity.Strategy.BYPASS_CACHE));
		}
	}
}
