package it.galrivex.mobile.appuni.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;

import java.util.Collections;
import java.util.Map;

/**
 * The detail of an entity that has no screen of its own: its title in the toolbar, each other
 * property as a text, and each action and link (but the self link) as a button that sends the
 * action, with the values of its form, or follows the link. The payment screens of an entity
 * shown as it comes (cards, activations, settings) are such details.
 */
public class PlaceholderDetailFragment extends GalrivexDataBindingFragment {

    private ViewGroup content;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder_detail, container, false);
        content = view.findViewById(R.id.placeholder_detail_content);
        return view;
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
        super.bindEntity(navigableEntity, entity);
        applyTitleFromEntity();
        content.removeAllViews();
        for (ISirenProperty property : entity.getProperties()) {
            if (!"title".equals(property.getKey())) {
                TextView text = new TextView(getContext());
                text.setText(property.getValue());
                content.addView(text);
            }
        }
        for (ISirenAction action : entity.getActions()) {
            addButton(action.getTitle() != null ? action.getTitle() : action.getName(), action);
        }
        for (ISirenLink link : entity.getExternalLinks()) {
            addButton(link.getTitle(), link);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addButton(String label, final INavigableEntity target) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> values = target instanceof ISirenAction
                        ? ActionFormFactory.create((ISirenAction) target).getValues() : Collections.<String, Object>emptyMap();
                SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                        .setEntity(target)
                        .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                        .setKind(getGalrivexActivity().getForegroundNavigationTag())
                        .setParameters(values)
                        .build();
                getGalrivexActivity().getSirenNavigator().navigate(request);
            }
        });
        content.addView(button);
    }

    /**
     * Takes the registry that it is registered in (the activity's or a screen's), as its callers
     * hand it; the details that its buttons lead to are opened by the activity from there.
     */
    public static class Factory extends FragmentFactory<PlaceholderDetailFragment> {

        public Factory(ComponentRegistry<?> registry) {
        }

        @Override
        protected PlaceholderDetailFragment createFragment() {
            return new PlaceholderDetailFragment();
        }
    }
}
