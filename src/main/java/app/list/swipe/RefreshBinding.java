package app.list.swipe;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.BindingHost;

import it.galrivex.mobile.commonassets.databinding.binding.BindingHelper;
import it.galrivex.mobile.commonassets.databinding.binding.SimpleBinding;
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder;
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment;
import it.galrivex.mobile.commonassets.util.ParseUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Binding Java per SwipeRefreshLayout che permette la gestione del "pull to refresh" delle schermate.
 */
public class RefreshBinding extends SimpleBinding {

    /**
     * Metodo di configurazione principale chiamato durante il binding della vista con il modello Siren.
     * Delegato a {@link #bindRefresh}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void configureModel(BindingHost host, Object container, View view, Object value, Map<String, String> params) {
        // container must be a SwipeRefreshLayout and value a SirenEntity, or the casts throw
        // ClassCastException.
        bindRefresh(host, (SwipeRefreshLayout) container, view, (SirenEntity) value, (Map) params);
    }

    /**
     * Configura lo stato iniziale della vista Refresh senza contesto modello.
     */
    @Override
    public void configure(BindingHost host, Object container, View view) {
        applyRefreshState(host, (SwipeRefreshLayout) container, view);
    }

    /**
     * Associa la proprietà "pullToRefresh" presente nel modello Siren alla vista.
     * Se il flag è abilitato, si registra un listener per eseguire la ricarica.
     */
    public void bindRefresh(BindingHost host, SwipeRefreshLayout container, View view, SirenEntity model, Map<String, Object> params) {
        // Earlier bindings on the container are removed first, so repeated binding does not pile
        // up refresh targets from earlier pulls.
        applyRefreshState(host, container, view); // Applica stato iniziale
        String s = model.getProperties().get(PULL_TO_REFRESH);
        // A missing or unparsable flag falls back to false, which disables pulling on the layout.
        boolean pullToRefresh = ParseUtils.parseBoolean(s, false);
        container.setEnabled(pullToRefresh);

        if (pullToRefresh) {
            RefreshListener listener = new RefreshListener(container, host, model);
            container.setOnRefreshListener(listener); // Imposta il listener di refresh
        }
    }

    /**
     * Rimuove i binding registrati sulla vista.
     */
    public void applyRefreshState(BindingHost host, SwipeRefreshLayout container, View view) {
        BindingHelper.unbindAll(host, container);
    }

    /**
     * Callback Siren per il refresh, registrata come binding della vista.
     */
    public static class RefreshTarget extends StubSirenCallback implements SirenViewBinder.BindingTarget {

        public final SwipeRefreshLayout layout;
        public final String entityId;
        public final String href;
        public final BindingHost host;

        public RefreshTarget(BindingHost host, SwipeRefreshLayout layout, String entityId, String href) {
            super(true);
            this.host = host;
            this.layout = layout;
            this.entityId = entityId;
            this.href = href;
        }

        @Override
        public boolean isBlocking() {
            return false;
        }

        @Override
        public Set getKeySet() {
            // Only the root entity's id is observed; isBlocking returns false, so nested ids
            // are not added.
            return Collections.singleton(entityId); // Solo un ID osservato
        }

        @Override
        public String getLinkHref() {
            return href; // href self-link
        }

        @Override
        public String getSirenId() {
            return entityId; // ID entità da osservare
        }

        @Override
        public String getHref() {
            return href; // Identico al self-link
        }

        @Override
        public SirenNode getNode() {
            return null; // Nessun nodo root personalizzato
        }

        @Override
        public View getBoundView() {
            return layout; // View osservata
        }

        // Tutti i metodi seguenti indicano la fine dell'operazione di refresh.

        @Override
        public void onRequestFailed(ISirenUseCasesExecutor.INavigationRequest request, Exception ex) {
            super.onRequestFailed(request, ex);
            // Each of these outcomes, success or failure, ends in refreshDone, so the spinner
            // stops whichever way the load ends.
            refreshDone();
        }

        @Override
        public void onNavigationStarted(SirenLinkLike fetchedLink, String trueSelf) {
            super.onNavigationStarted(fetchedLink, trueSelf);
            refreshDone();
        }

        @Override
        public void loadEntity(SirenLinkLike fetchedLink, SirenEntity entityResponse) {
            super.loadEntity(fetchedLink, entityResponse);
            refreshDone();
        }

        @Override
        public void onError(SirenLinkLike fetchedLink, Exception ex) {
            super.onError(fetchedLink, ex);
            refreshDone();
        }

        @Override
        public void onTagCancelled(String trueSelf) {
            super.onTagCancelled(trueSelf);
            refreshDone();
        }

        /**
         * Operazione comune a successo/fallimento: disabilita animazione refresh
         * e toglie il listener sull'entità.
         */
        public void refreshDone() {
            layout.setRefreshing(false);
            // After completion the target stops listening for the entity and href.
            host.removeListener(entityId, href, this);
        }
    }

    /**
     * Listener attivato al pull-to-refresh. Richiede il refresh dell'entità e attiva il binding callback.
     */
    public static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        public final SwipeRefreshLayout layout;
        public final SirenEntity entity;
        public final BindingHost host;

        public RefreshListener(SwipeRefreshLayout layout, BindingHost host, SirenEntity entity) {
            this.layout = layout;
            this.entity = entity;
            this.host = host;
        }

        @Override
        public void onRefresh() {
            // refresh è abilitato quindi agisco (seguo self per entità root)
            SirenNode node = SirenNavigationUtils.getRoot(entity);

            // The refresh follows the root entity's self link, not the bound entity's, so the
            // whole screen is reloaded. Without a root entity or a self link nothing is requested.
            if (node instanceof SirenEntity) {
                SirenLink link = ((SirenEntity) node).getSelfLink();

                if (link != null) {
                    String entityId = node.getNodeName();
                    String rel = link.getHref();
                    // The entity id comes from the root's node name and the href from its self
                    // link; both identify the target in the host's listener calls.
                    RefreshTarget target = new RefreshTarget(host, layout, entityId, rel);

                    // Aggiunge la callback al registro di binding della view
                    BindingHelper.getTagList(layout).add(target);

                    // Registra la callback, che riceve l'entità ricaricata
                    host.addListener(entityId, rel, target);

                    // Segnala al fragment che deve rifare il binding
                    BaseSirenActivity activity = host.getContext();
                    CommonBaseFragment2 fragment = activity.getTopFragment();

                    // The top fragment is flagged to rebind so the reloaded entity is applied to
                    // its views. Fragments of other types are left unflagged.
                    if (fragment != null && fragment instanceof DataBindingFragment) {
                        ((DataBindingFragment) fragment).setNeedsRebind(true);
                    }

                    // Costruisce la richiesta Siren
                    SimpleNavigationRequest request = SimpleNavigationRequest.Builder
                            .create()
                            .setNode(link)
                            .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                            .setTag(activity.getClassRefreshTag())
                            .setParameters(Collections.emptyMap())
                            .setPersistent(false)
                            .setSkipCache(false)
                            .build();

                    // Esegue la navigazione
                    activity.getSirenNavigator().navigate(request);
                }
            }
        }
    }

    // Riferimenti statici a chiavi modello Siren
    private static final String PULL_TO_REFRESH = "pullToRefresh"; // Flag per abilitare pull-to-refresh
}
