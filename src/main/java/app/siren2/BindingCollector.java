package app.siren2;

import android.content.Context;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import app.databinding.BindingHost;
import app.databinding.DetachedBindingHost;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

/**
 * Classe responsabile per la collezione di istanze di {@link BindingHost} e la loro associazione ad un identificatore.
 * <p>
 * Quando viene richiesta una chiave non ancora associata, la classe crea un {@link BindingHost} vuoto e lo registra
 * con tale chiave.
 * </p>
 */
public class BindingCollector
{
    public final BaseSirenActivity activity;
    public final Map<String, BindingHost> bindings;

    @Inject
    public BindingCollector(Context context)
    {
        // The cast fails with ClassCastException unless the injected Context is a
        // BaseSirenActivity, so this class only works with Siren activities.
        this.activity = (BaseSirenActivity) context;
        bindings = new ArrayMap<>();
    }

    /**
     * Recupera l'instanza di {@link BindingHost} correlata alla chiave, creandola se non presente.
     * @param key La chiave
     * @return L'istanza di {@link BindingHost} associata alla chiave.
     */
    public BindingHost bindingFor(String key)
    {
        // Get-or-create. Every key asked for gets its own DetachedBindingHost, and later calls
        // with the same key return that same instance.
        BindingHost host = bindings.get(key);
        if (host == null)
        {
            host = new DetachedBindingHost();
            host.setup(activity, "");
            bindings.put(key, host);
        }
        return host;
    }

    /**
     * Rimuove l'{@link BindingHost} associato alla chiave.
     * @param key La chiave
     * @return L'{@link BindingHost} utilizzato precedentemente, se presente; null altrimenti.
     */
    public BindingHost unbind(String key)
    {
        return bindings.remove(key);
    }

    /**
     * Ripristina i valori salvati nel bundle, utilizzando la lista di stringhe salvata con la
     * chiave <code>COLLECTOR_BUNDLE_KEY</code>.
     *
     * @param bundle Il bundle dal quale ripristinare lo stato
     */
    public void restoreState(Bundle bundle)
    {
        // The bundle must not be null. When the key list is missing or empty, nothing is restored
        // and no hosts are created.
        final ArrayList<String> keysList = bundle.getStringArrayList("COLLECTOR_BUNDLE_KEY");

        if (keysList != null && !keysList.isEmpty())
        {
            for (String key : keysList)
            {
                // bindingFor creates any missing host first, so its cache exists before the cache
                // restores its own entries under the same key.
                final BindingHost bindingHost = bindingFor(key);
                bindingHost.getCache().restoreState(bundle, key);
            }
        }
    }

    /**
     * Salva lo stato corrente della cache di questa classe, salvando il valore delle chiavi delle cache correnti, e salvando per
     * ogni chiave la cache associata.
     *
     * @param bundle Il bundle nel quale salvare lo stato
     */
    public void saveState(Bundle bundle)
    {
        // Each cache is written under its own key, and then the key list is written. restoreState
        // relies on this list to know which caches to read back.
        final ArrayList<String> keysList = new ArrayList<>();
        final Set<Map.Entry<String, BindingHost>> entries = bindings.entrySet();
        for (final Map.Entry<String, BindingHost> bindingEntry : entries)
        {
            final String key = bindingEntry.getKey();
            final BindingHost host = bindingEntry.getValue();
            host.getCache().saveState(bundle, key);

            keysList.add(key);
        }

        bundle.putStringArrayList("COLLECTOR_BUNDLE_KEY", keysList);
    }
}
