/*
 * Resolves style lookups from three sources. Strings come from properties loaded out of a
 * SirenEntity, while dimensions and font asset paths come from name-keyed maps given at
 * construction. String keys lose a leading '$' and dimension keys a leading '^'. Colours go
 * through getString, fall back to the raw input, and are then parsed by ColorUtils. Resource names
 * append the dimension integer to an android.resource URI prefix for the app's package. load and
 * getString are synchronized on the instance because they share properties.
 */
package app.siren2;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import cache.SirenCache;
import parser.LoadException;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.util.ColorUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.WeakValueMap;
import logging.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementazione dello style resolver.
 */
public class ResourceStyleResolver implements StyleResolver
{
    public final Context context;
    public Map<String, Integer> dimensions;
    public final Map<String, String> fontPaths;
    public final Map<String, Typeface> typefaceCache;

    public Map<String, String> properties;
    public final String resourcePrefix;

    public ResourceStyleResolver(Application context)
    {
        // Empty immutable maps, so with this constructor every getDimension, getResourceName and
        // getTypeface call returns null.
        this(context, Collections.<String, Integer>emptyMap(), Collections.<String, String>emptyMap());
    }

    public ResourceStyleResolver(Context context, Map<String, Integer> dimensions, Map<String, String> fontPaths)
    {
        this.context = context;
        this.dimensions = dimensions;
        this.fontPaths = fontPaths;
        // Keyed by asset path, not font name, so two font names mapped to the same path share one
        // entry.
        this.typefaceCache = new WeakValueMap();

        this.properties = new HashMap<>();
        this.resourcePrefix = "android.resource://" + context.getPackageName() + "/";
    }

    /**
     * Always returns a resolver. If the cache has no entry for styleKey, or a LoadException or
     * IOException is thrown, the error is logged and properties stay empty. The cached content is
     * cast to SirenEntity.
     */
    public static StyleResolver create(Context context, String styleKey, SirenCache cache, Map<String, Integer> dimensions, Map<String, String> fontPaths)
    {
        final ResourceStyleResolver dictionary = new ResourceStyleResolver(context, dimensions, fontPaths);
        try
        {
            final SirenCache.CacheEntry entry = cache.getEntry(styleKey);
            if (entry != null)
            {
                dictionary.load((SirenEntity) entry.getContent());
            }
        }
        catch (LoadException | IOException e)
        {
            Log.error(e, "Error while loading data in styles object");
        }

        return dictionary;
    }

    @Override
    public synchronized void load(SirenEntity entity)
    {
        // Clearing first makes a reload replace the previous properties instead of merging with
        // them; a null entity leaves them empty.
        properties.clear();

        if (entity != null)
        {
            final Map<String, String> properties = entity.getProperties();
            this.properties.putAll(properties);
        }
    }

    @Override
    public Typeface getTypeface(String input)
    {
        Typeface typeface = null;
        // The font name is first mapped to an asset path; an absent or blank path returns null
        // without touching the assets.
        final String path = fontPaths.get(input);
        if (!StringUtils.isBlank(path))
        {
            typeface = typefaceCache.get(path);
            if (typeface == null)
            {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                typefaceCache.put(path, typeface);
            }
        }

        return typeface;
    }

    @Override
    public synchronized String getString(String input)
    {
        String result = null;
        // "$title" and "title" resolve to the same property.
        final Object value = properties.get(stripPrefix(input, '$'));
        if (value != null)
        {
            result = value.toString();
        }
        return result;
    }

    @Override
    public Integer getColor(String input)
    {
        String colorName = getString(input);
        // If no property matches, the input itself, including any '$', is passed to ColorUtils.
        colorName = colorName != null ? colorName : input;
        return ColorUtils.parseColor(colorName);
    }

    @Override
    public String getResourceName(String input)
    {
        String uri = null;
        // Example: input "^logo" with logo mapped to 42 gives resourcePrefix + "42"; a missing
        // dimension gives null.
        final Integer value = getDimension(input);
        if (value != null)
        {
            uri = resourcePrefix + value.toString();
        }

        return uri;
    }

    @Override
    public Integer getDimension(String input)
    {
        // Only '^' is stripped here, so a "$" key is looked up as written.
        String key = stripPrefix(input, '^');
        return dimensions.get(key);
    }

    /**
     * Rimuove il carattere {@code prefix} se presente in testa alla stringa del parametro.
     *
     * @param text    La stringa da controllare
     * @param prefix  Il carattere da rimuovere
     * @return  null in caso di valore in ingresso nullo
     */
    public final String stripPrefix(String text, char prefix)
    {
        String result = text;

        // Null and empty input come back unchanged, and only one leading character is removed, so
        // "$$x" becomes "$x".
        if (result != null && result.length() > 0)
        {
            if (result.charAt(0) == prefix)
            {
                result = result.substring(1);
            }
        }

        return result;
    }
}
