package app.siren2;

import cache.SirenCache;
import parser.LoadException;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import logging.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Classe di utilità per la gestione delle stringhe estratte dal {@link SirenCache}.
 * Le stringhe vengono lette dal nodo <code>dictionary_</code> seguito dal codice lingua
 * corrente del sistema, ottenuto con {@link Locale#getDefault()}.
 */
public class StyleDictionary implements StyleProvider
{
    /**
     * Crea il dizionario ed esegue il caricamento del contenuto associato alla chiave
     * nel {@link SirenCache}, se presente.
     *
     * @param styleKey  La chiave della cache
     * @param cache     La sirenCache nella quale ricercare la chiave
     * @return Il dizionario creato
     */
    public static StyleProvider create(String styleKey, SirenCache cache)
    {
        // Never returns null. If the key is missing or loading fails, the dictionary is simply
        // empty.
        final StyleDictionary dictionary = new StyleDictionary();
        try
        {
            final SirenCache.CacheEntry entry = cache.getEntry(styleKey);
            if (entry != null)
            {
                // The entry content must be a SirenEntity, or the cast throws.
                dictionary.load((SirenEntity) entry.getContent());
            }
        }
        catch (LoadException | IOException e)
        {
            Log.error(e, "Error while loading data in styles object");
        }

        return dictionary;
    }

    public Map<String, String> entries = new LinkedHashMap<>();

    @Override
    public synchronized void load(SirenEntity entity)
    {
        // Clearing first makes a reload replace the old entries instead of merging with them. If
        // the language node is missing, the dictionary stays empty.
        entries.clear();

        // The language is read on each load, so a locale change only applies after the next load.
        // For example, Italian gives "dictionary_it".
        final SirenEntity dictionary = entity.getChildByName("dictionary_" + Locale.getDefault().getLanguage(), SirenEntity.class);

        if (dictionary != null)
        {
            final Map<String, String> properties = dictionary.getProperties();
            entries.putAll(properties);
        }
    }

    @Override
    public synchronized String get(String key)
    {
        String result = null;
        // "_title" and "title" find the same entry. Only one underscore is stripped, so "__x"
        // looks up "_x".
        final Object value = entries.get(stripUnderscore(key));
        if (value != null)
        {
            result = value.toString();
        }
        return result;
    }

    /**
     * Rimuove il carattere {@code '_'} se presente in testa alla stringa del parametro.
     * @param text  La stringa da controllare
     * @return  null in caso di valore in ingresso nullo
     */
    public final String stripUnderscore(String text)
    {
        String result = text;

        if (result != null && !result.isEmpty())
        {
            if (result.charAt(0) == '_')
            {
                result = result.substring(1);
            }
        }

        return result;
    }
}
