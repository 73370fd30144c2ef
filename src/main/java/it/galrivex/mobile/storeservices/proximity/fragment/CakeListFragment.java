/*
 * Shows the cakes from the bound Siren entity in a horizontal snapping list and copies the
 * centered cake's title, message and link title into the description area above it. bindData fills
 * the adapter from the "list" sub-entity and resolves the "goWelcome" link. Each time the list
 * selects a view, showItem is called, and it rewires the discover button to navigate to that
 * cake's own link. The close button and onFinish both leave through the welcome link.
 * selectedPosition is kept across rebinding, so a cake opened earlier is selected again instead of
 * the one the entity marks as selected.
 */
package it.galrivex.mobile.storeservices.proximity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.n_2;

import it.galrivex.mobile.appuni.binding.navigation.NavigationBinder;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.injection.ServiceLocator;
import it.galrivex.mobile.commonassets.interaction.events.back.listener.BackPressListener;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.siren.SirenStyleSheet;
import it.galrivex.mobile.commonassets.siren.binder.TextViewPropertyBinder;
import it.galrivex.mobile.commonassets.siren.context.BindingHelper;
import it.galrivex.mobile.commonassets.siren.factory.SirenFragmentFactory;
import it.galrivex.mobile.commonassets.util.CollectionUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.proximity.R;
import it.galrivex.mobile.proximity.binding.navigation.BottomNavigationBinder;
import it.galrivex.mobile.storeservices.proximity.view.CakeAdapter;
import it.galrivex.mobile.storeservices.proximity.view.SnappingOptions;
import it.galrivex.mobile.storeservices.proximity.view.SnappingRecyclerView;
import it.galrivex.mobile.storeservices.proximity.view.model.CakeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fragment per la visualizzazione della lista torte
 */
public class CakeListFragment extends GalrivexDataBindingFragment implements BackPressListener {

    @Inject
    SirenStyleSheet sirenStyleSheet;

    /**
     * Used by bindData and populateCakes to resolve named sub-entities and links, so it must be
     * set before bindData runs.
     */
    @Inject
    SpathExecutor spathExecuter;

    private SnappingRecyclerView cakeList;
    private ScrollView descriptionContainer;
    private TextView cakeTitleView;
    private TextView cakeDescriptionView;
    private Button discoverButton;
    private TextView closeButton;

    /**
     * Created in onCreate and handed to the list in setupRecyclerView, so onCreate has to run
     * before createContentView or the list gets a null adapter.
     */
    private CakeAdapter cakeAdapter;

    /**
     * link per effettuare la navigazione
     */
    private ISirenLink welcomeLink;

    /**
     * Set only by onFinish; once true, isBackPressAllowed refuses every later back press.
     */
    private boolean finished = false;

    /**
     * lista degli oggetti visualizzati nella lista
     */
    private ArrayList<CakeItem> cakeItems;

    /**
     * posizione dell'elemento selezionato precedentemente
     */
    private int selectedPosition= -1;

    /**
     * fabbrica del fragment
     */
    public static class CakeListFragmentFactory extends SirenFragmentFactory<CakeListFragment> {
        @Override
        protected CakeListFragment createFragment() {
            return new CakeListFragment();
        }
    }

    /**
     * Stays on the same screen flow: conditional cache use, the activity's refresh tag, and a
     * back-stack entry. welcomeLink is only set once bindData resolves "goWelcome", so a tap on
     * close before binding passes a null link.
     */
    private void navigateWithLink() {
        SimpleNavigationRequest request = SimpleNavigationRequest.Builder.create()
                .withLink(welcomeLink)
                .withStrategy(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE)
                .withTag(getGalrivexActivity().getRefreshTag())
                .withAddToBackStack(true)
                .build();
        getGalrivexActivity().getNavigator().navigate(request);
    }

    /**
     * Called from onResume, so these registrations are made again on every resume and not only
     * once.
     */
    protected void registerNavigation() {
        BindingHelper dbh = getBindingHelper();
        dbh.getEntityBinders().register("navigation", new NavigationBinder());
        dbh.bindView(R.id.page_title, new ListTextColorStyler());
        dbh.bindViewType(ItemBottomNavigationView.class, new BottomNavigationBinder());
    }

    @Override
    public void onFinish() {
        // The flag is set before navigating, so a back press that arrives while navigation is in
        // progress is already refused.
        finished = true;
        navigateWithLink();
    }

    /**
     * Stileggiatore per i label
     */
    private class ListTextColorStyler extends TextViewPropertyBinder {

        /**
         * Runs the default binding first and then recolors only the "title" property; every other
         * key keeps the color the default binding gave it. An empty or missing titleColor falls
         * back to "#19425b". Color.parseColor throws IllegalArgumentException on a malformed
         * string such as "blue1".
         */
        @Override
        protected void bindProperty(BindingHelper dbh, TextView v, ISirenProperty prop) {
            super.bindProperty(dbh, v, prop);
            AbstractSirenObjectWithProperties bean = dbh.getBoundObject();
            if (bean != null) {
                Map<String, String> properties = bean.getPropertiesAsMap();
                String titleColor = properties.get("titleColor");

                switch (prop.getKey()) {
                    case "title":
                        v.setTextColor(
                                Color.parseColor(StringUtils.isEmpty(titleColor)
                                        ? "#19425b"
                                        : titleColor));
                        break;
                }
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root;
        // All lookups must succeed before setupRecyclerView runs, because that method and the
        // close listener depend on cakeList and closeButton.
        root = inflater.inflate(R.layout.fragment_cake_list, container, false);
        cakeList = (SnappingRecyclerView) root.findViewById(R.id.cakeList);
        descriptionContainer = (ScrollView) root.findViewById(R.id.cakeDescContainer);
        cakeTitleView = (TextView) root.findViewById(R.id.cakeTitle);
        cakeDescriptionView = (TextView) root.findViewById(R.id.cakeDescription);
        discoverButton = (Button) root.findViewById(R.id.button_discover);

        closeButton = (TextView) root.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(v -> navigateWithLink());

        setupRecyclerView();
        return root;
    }

    /**
     * setta lo stile del bottone close
     */
    private void filterButtons()
    {
        // custom tint
        closeButton.setTextColor(ContextCompat.getColor(closeButton.getContext(), R.color.default_elisenda_brown));
        // getCompoundDrawables returns four slots (left, top, right, bottom), and empty slots are
        // null, hence the check. SRC_IN keeps each icon's shape and paints it entirely in the
        // brown used for the text.
        Drawable[] drawables = closeButton.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(closeButton.getContext(), R.color.default_elisenda_brown), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Setta l'adapter ed il listener per lo scroll orizzontale delle torte
     */
    private void setupRecyclerView() {
        // Items have a fixed width taken from a dimension resource, and their scale is kept
        // between 0.6 and 1.2.
        SnappingOptions.Builder options = new SnappingOptions.Builder();
        options.setOrientation(SnappingRecyclerView.Orientation.HORIZONTAL);
        options.setItemWidth((int) getResources().getDimension(R.dimen.snap_item_width));
        options.setMinScale(0.6f);
        options.setMaxScale(1.2f);
        cakeList.setOptions(options.build());

        cakeList.setAdapter(cakeAdapter);

        cakeList.setSnapEnabled(true);
        // The position given by the listener indexes the adapter's items, so it always refers to
        // the list set by the latest populateCakes.
        cakeList.setOnViewSelectedListener((view, position) -> showItem(position));

        n_2 snapHelper = new n_2();
        snapHelper.a(cakeList);
    }

    /**
     * Interpreta il messaggio e crea l'oggetto da aggiungere alla lista
     * @param entity siren entity dell'item
     * @return l'item da aggiungere alla lista
     */
    private CakeItem createItem(ISirenEntity entity) {
        // Turns one embedded entity into a CakeItem and fills in a default for each empty
        // property: title and message become "", titleColor and buttonColor come from
        // colorPrimaryDark, and messageColor comes from colorPrimary. For a resource color of
        // 0xFF19425B, Integer.toHexString gives "ff19425b", so the value becomes "#ff19425b", an
        // ARGB string that parseColor accepts in showItem.
        Map<String, String> p = entity.getPropertiesAsMap();
        String thumb = p.get("thumb");
        String title = p.get("title");
        title = StringUtils.isEmpty(title) ? "" : title;
        String titleColor = p.get("titleColor");

        titleColor = StringUtils.isEmpty(titleColor)
                ? "#" + Integer.toHexString(ContextCompat.getColor(this.getGalrivexActivity(), it.galrivex.mobile.appuni.R.color.colorPrimaryDark))
                : titleColor;

        String description = p.get("message");
        description = !StringUtils.isEmpty(description) ? description : "";
        String sel = p.get("selected");
        // Only the exact string "true" marks an item as selected; "True" or "1" leave it
        // unselected.
        boolean selected = !StringUtils.isEmpty(sel) && sel.equals("true");

        String messageColor = p.get("messageColor");
        messageColor = StringUtils.isEmpty(messageColor)
                ? "#" + Integer.toHexString(ContextCompat.getColor(this.getGalrivexActivity(), it.galrivex.mobile.appuni.R.color.colorPrimary))
                : messageColor;

        String buttonColor = p.get("buttonColor");
        buttonColor = StringUtils.isEmpty(buttonColor)
                ? "#" + Integer.toHexString(ContextCompat.getColor(this.getGalrivexActivity(), it.galrivex.mobile.appuni.R.color.colorPrimaryDark))
                : buttonColor;

        // The discover button navigates to this first link when the item is shown.
        ISirenLink link = CollectionUtils.getFirst(entity.getLinks());
        CakeItem.Builder builder = new CakeItem.Builder();
        builder.setThumb(thumb);
        builder.setTitle(title);
        builder.setTitleColor(titleColor);
        builder.setMessage(description);
        builder.setMessageColor(messageColor);
        builder.setButtonColor(buttonColor);
        builder.setSelected(selected);

        builder.setLink(link);
        return builder.build();
    }

    @Override
    protected void bindData(INavigableEntity toItem, ISirenEntity data)
    {
        // Order matters: the parent binding runs first, then the close button is tinted, then the
        // cakes are loaded, and only then is welcomeLink resolved. A SpathException in
        // populateCakes skips the lookups after it, so welcomeLink keeps its earlier value.
        super.bindData(toItem, data);

        filterButtons();
        try
        {
            populateCakes(data);
            welcomeLink = (ISirenLink) spathExecuter.execute(data, "goWelcome");

            ISirenEntity navigation = (ISirenEntity) spathExecuter.execute(data, "navigation");

            if (navigation != null)
            {
                ISirenEntity action = (ISirenEntity) spathExecuter.execute(navigation, "itemNavScan");
            }
        }
        catch (SpathException e)
        {

            // Any failing expression ends up here and is not rethrown, so the screen stays up with
            // whatever was resolved before the failure.
            o.a.a.a(e, "Malformed spath expression for one of %s, %s, %s", "itemNavScan", "navigation",
                    "goWelcome");
        }
    }

    /**
     * metodo invocato quando si torna indietro (con il tasto back)
     */
    @Override
    public boolean isBackPressAllowed()
    {
        return !finished;
    }

    /**
     * Called from onResume, so the toolbar is hidden again on every return to this screen.
     */
    @Override
    public void onToolbarAvailable()
    {
        // evitare di mostrare la toolbar
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context ctx)
    {
        super.onAttach(ctx);
        ServiceLocator.inject(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cakeAdapter = new CakeAdapter(getGalrivexActivity());
    }

    /**
     * Viene mostrato nello spazio superiore il titolo, il messaggio e il bottone
     * appartenente al siren entity il cui titolo si trova nella posizione position
     * @param position posizione del siren entity da mostrare
     */
    private void showItem(final int position) {
        // Title and message colors are parsed from the item's strings, which createItem has
        // already defaulted. The button background becomes white for shape, gradient and plain
        // color drawables; any other background type is left unchanged.
        CakeItem item = cakeAdapter.getItem(position);
        cakeTitleView.setText(item.getTitle());
        cakeTitleView.setTextColor(Color.parseColor(item.getTitleColor()));
        cakeDescriptionView.setText(item.getMessage());
        cakeDescriptionView.setTextColor(Color.parseColor(item.getMessageColor()));
        ISirenLink link = item.getLink();
        discoverButton.setText(link.getTitle());
        Drawable draw = discoverButton.getBackground();
        if (draw instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) draw;
            shapeDrawable.getPaint().setColor(ContextCompat.getColor(this.getContext(), android.R.color.white));
        } else if (draw instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable shapeDrawable = (GradientDrawable) draw;
            shapeDrawable.setColor(ContextCompat.getColor(this.getContext(), android.R.color.white));
        } else if (draw instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) draw;
            colorDrawable.setColor(ContextCompat.getColor(this.getContext(), android.R.color.white));
        }
        // The listener is replaced on each selection, and it captures this call's position and
        // link, so a click always acts on the cake currently shown.
        discoverButton.setOnClickListener(view -> {
            if (position == 0) {
                cakeAdapter.setFirstItemClicked(true);
            }
            // This index is kept for the next populateCakes, which selects it again instead of
            // using the entity's "selected" flag. UPDATE_CACHE is used here, while the welcome
            // link uses conditional cache use.
            selectedPosition = cakeList.getSelectedPosition();
            SimpleNavigationRequest request = SimpleNavigationRequest.Builder.create()
                    .withLink(link)
                    .withStrategy(INavigableEntity.Strategy.UPDATE_CACHE).withTag(getGalrivexActivity().getRefreshTag())
                    .withAddToBackStack(true)
                    .build();
            getGalrivexActivity().getNavigator().navigate(request);
        });
    }

    /**
     * Popola la lista con gli oggetti contenuti nel messaggio
     * @param data Siren entity contenente la lista
     */
    private void populateCakes(ISirenEntity data) throws SpathException {
        // The list stays hidden while its items change and is shown 600 ms later, together with
        // the description container. If there is no "list" entity, it stays invisible and
        // cakeItems keeps its old contents.
        cakeList.setVisibility(View.INVISIBLE);
        ISirenEntity list = (ISirenEntity) spathExecuter.execute(data, "list");
        if(list != null) {
            List<ISirenEntity> entities = list.getEmbeddedEntities();
            cakeItems = new ArrayList<>();
            int pos = 0;
            int selectedItem = 0;
            // selectedItem ends as the last flagged item, or 0 if none is flagged. For example,
            // flags false, true, true give 2.
            for (ISirenEntity entity : entities) {
                CakeItem item = createItem(entity);
                cakeItems.add(item);
                if(cakeItems.get(pos).isSelected()) {
                    selectedItem = pos;
                }
                pos++;
            }

            // The two branches differ only in the index they select. Both run before setItems
            // hands the new items to the adapter.
            if (selectedPosition == -1) {
                cakeList.setSelectedItem(selectedItem);
                cakeList.scrollByDelta(1, 0);
            } else {
                cakeList.setSelectedItem(selectedPosition);
                cakeList.scrollByDelta(1, 0);
            }

            cakeAdapter.setItems(cakeItems);

            // The Handler is bound to the current thread's looper, so the views are made visible
            // on the thread that ran bindData.
            new Handler().postDelayed(() -> {
                cakeList.setVisibility(View.VISIBLE);
                descriptionContainer.setVisibility(View.VISIBLE);
            }, 600);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pairs with onResume: the listener is removed here and registered again there, so back
        // presses reach this fragment only while it is resumed.
        getGalrivexActivity().setBackPressListener((BackPressListener) null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        onToolbarAvailable();
        registerNavigation();
        getGalrivexActivity().setBackPressListener((BackPressListener) this);
    }
}
