/*
 * Describes a screen-view analytics event: a screen name, a virtual path and lists of dimension
 * and metric nodes, filled by Gson from JSON.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AnalyticsScreenView {

    @SerializedName("dimensions")
    private List<AbstractSirenNode> dimensions;

    @SerializedName("metrics")
    private List<AbstractSirenNode> metrics;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key is snake_case "virtual_path" while the field is camelCase, so this annotation
     * links them; without it Gson would look for "virtualPath".
     */
    @SerializedName("virtual_path")
    private String virtualPath;


    public List<AbstractSirenNode> getDimensions() {
        return dimensions;
    }

    public List<AbstractSirenNode> getMetrics() {
        return metrics;
    }

    public String getName() {
        return name;
    }

    public String getVirtualPath() {
        return virtualPath;
    }

    public void setDimensions(List<AbstractSirenNode> dimensions) {
        this.dimensions = dimensions;
    }

    public void setMetrics(List<AbstractSirenNode> metrics) {
        this.metrics = metrics;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }

}
