package app.siren2;

import android.view.View;

import app.databinding.BindingHost;
import spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import java.util.function.Function;
import it.galrivex.mobile.commonassets.util.ViewBindingHelper;
import logging.Log;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe che contiene gli helper utilizzati per la configurazione delle attività nel package di binding.
 */
public abstract class SirenBindings
{
    /**
     * Trasforma una {@link SirenAction} in un insieme chiave valore che rappresenta i valori iniziali
     * dei campi dell'azione.
     *
     * @param action L'azione Siren
     * @return I dati del form inizializzati con i valori dei campi
     */
    public static ActionFormData fromAction(SirenAction action)
    {
        final ActionFormData actionFormData = new ActionFormDataImpl(action);
        // Every field gets an entry, including fields with a null value. A later field with the
        // same name overwrites an earlier one.
        for (final ISirenActionField field : action.getFields())
        {
            final String value = field.getValue() != null ? field.getValue() : null;
            actionFormData.putValue(field, value);
        }
        return actionFormData;
    }

    /**
     * Copia il valore di tutti i campi dall'host {@code from} all'host {@code to}
     *
     * @param from  Il sorgente delle informazioni
     * @param to    La destinazione delle informazioni
     */
    public static void copyProperties(BindingHost from, BindingHost to)
    {
        // Keys and values must be Strings, or the casts throw ClassCastException. Keys already in
        // "to" are overwritten, and keys that exist only in "to" are kept.
        for (final Map.Entry entry : (Set<Map.Entry>) from.getCache().getEntries())
        {
            to.getCache().set((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Associa i dati contenuti nelle property del binding e negli elementi embedded.
     *
     * @param host          L'host che crea gli elementi di binding.
     * @param container     La view che contiene gli elementi derivati dalle sotto-proprietà del nodo.
     * @param entity        Il nodo dal quale viene fatto il binding, scorrendo l'intero albero binding.
     * @param visibleItems  La lista alla quale vengono aggiunti i nodi visibili.
     * @param loadAction    Callback opzionale invocata per ogni nodo visibile.
     */
    public static void bindChildren(BindingHost host, View container, SirenEntity entity, List visibleItems, Function loadAction)
    {
        // Depth-first walk over embedded entities. Each recursive call reuses the same host,
        // container and executor.
        final SpathExecutor executor = host.getContext().getSpathExecuter();

        for (final SirenEntity entityChild : entity.getEmbeddedEntities())
        {
            // A null element means the container has no view for this child. The child is logged
            // and skipped, and its siblings are still processed.
            final BindingElement element = host.createField(container, entityChild);

            if (element != null)
            {
                final SirenEntity node = SirenBindings.extractEntity(element, entityChild, executor);
                // A null node does not count as empty. Only an extracted node with zero embedded
                // entities does.
                final boolean emptyNode = node != null && node.getEmbeddedEntities().isEmpty();
                boolean continueBinding = element.isBindable() && !emptyNode;

                // A visible non-bindable element is always listed. A visible bindable element is
                // listed only when its node is not empty. A bindable element with an empty node is
                // neither listed nor descended into.
                boolean addToList = element.isVisible() && (continueBinding || !element.isBindable());
                if (addToList)
                {
                    // The child entity is added, not the extracted node. A parent is added before
                    // its descendants, so the list is in pre-order.
                    visibleItems.add(entityChild);
                    if (loadAction != null)
                    {
                        loadAction.apply(entityChild);
                    }
                }

                if (continueBinding && node != null)
                {
                    bindChildren(host, container, node, visibleItems, loadAction);
                }
            }
            else
            {
                Log.debug("The Siren configuration for the RecyclerView item contains element (%s) '%s' that is not handled by the current binding view", ViewBindingHelper.getViewKey(container), entityChild.getNodeName());
            }
        }
        
    }

    /**
     * Aggiunge se non esiste una coppia chiave valore nella cache dell'host.
     *
     * @param host  Il {@link BindingHost} che possiede la cache
     * @param key   La chiave
     * @param value Il valore
     */
    public static void putIfAbsent(BindingHost host, String key, String value)
    {
        // Any key for which get returns null is written. A present key is never replaced, even
        // with a different value.
        if (host.getCache().get(key) == null)
        {
            host.getCache().put(key, value);
        }
    }

    /**
     * Estrae il nodo relativo al binding element indicato come parametro, cercandolo nel
     * {@link SirenEntity} inviato come parametro seguendo il path sorgente dell'elemento.
     * <p>
     * Nel caso venga generato un errore durante la valutazione del path, il sistema logga un errore ed
     * il servizio non termina la propria elaborazione.
     * </p>
     * @param element  Il binding element
     * @param entity   Il nodo dal quale viene fatto il binding.
     * @param executor L'esecutore del path
     * @return  Il nodo trovato in corrispondenza del path, null in caso non sia possibile navigarlo.
     */
    public static SirenEntity extractEntity(BindingElement element, SirenEntity entity, SpathExecutor executor)
    {
        // The result is non-null only when the path evaluates to a SirenEntity. Other results,
        // non-bindable elements and SpathException all give null.
        SirenEntity bindingEntity = null;
        // solo gli elementi bindable vengono cercati nel nodo
        if (element.isBindable())
        {
            try
            {
                final Object node = executor.evaluate(entity, element.getSourceName());

                if (node instanceof SirenEntity)
                {
                    bindingEntity = (SirenEntity) node;
                }
            }
            catch (SpathException exception)
            {
                Log.error(exception, "Error while extracting %s", element.getSourceName());
            }
        }
        return bindingEntity;
    }
}
