/*
 * Holds the label, title, subtitle, visibility, enabled flag and free-form params map that
 * describe a view, assembled through the nested Builder. The builder keeps values in its own
 * fields, and build() passes them to the constructor. The built object keeps the builder's params
 * map instance, so puts made on the builder after build() also show up in the built params.
 */
package app.siren2;

import android.util.ArrayMap;

import it.galrivex.mobile.commonassets.NullChecks;

import java.util.Map;
import java.util.Set;

public class ViewParamsImpl implements ViewFactory.ViewParams
{

    public String label;
    public String title;
    public String subtitle;
    public boolean visible;
    /**
     * enabled is a Boolean that stays null unless setEnabled is called, while visible is a
     * primitive that defaults to false.
     */
    public Boolean enabled;
    public Map params;

    public ViewParamsImpl(String label, String title, String subtitle, Boolean enabled, boolean visible, Map<String, Object> params)
    {
        this.label = label;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.visible = visible;
        this.params = params;
    }

    @Override
    public Boolean getEnabled()
    {
        return enabled;
    }

    @Override
    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public Map getParams()
    {
        return params;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getSubtitle()
    {
        return subtitle;
    }

    public static class Builder
    {

        /**
         * Created once per builder and shared with every object it builds.
         */
        public Map params = new ArrayMap();
        public boolean visible;
        public Boolean enabled;
        public String subtitle;
        public String label;
        public String title;

        public ViewParamsImpl build()
        {
            return new ViewParamsImpl(label, title, subtitle, enabled, visible, params);
        }

        public Builder setEnabled(Boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        public Builder setVisible(boolean visible)
        {
            this.visible = visible;
            return this;
        }

        /**
         * Copies each entry into params. NullChecks.requireNonNull rejects a null key or value,
         * and a non-String key fails the cast; entries copied before such a failure stay in
         * params. The returned cast succeeds only when this builder is a ViewParamsBuilder.
         */
        public final ViewFactory.ViewParams.ViewParamsBuilder putParams(Map additionalParameters)
        {
            Set<Map.Entry> entries = additionalParameters.entrySet();
            for (Map.Entry entry : entries)
            {
                String entryKey = (String) entry.getKey();
                Object entryValue = entry.getValue();

                params.put(NullChecks.requireNonNull(entryKey, "additionalParameters key"), NullChecks.requireNonNull(entryValue, "additionalParameters value"));
            }
            return (ViewFactory.ViewParams.ViewParamsBuilder) this;
        }

        public Builder setSubtitle(String subtitle)
        {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setLabel(String label)
        {
            this.label = label;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }
    }
}
