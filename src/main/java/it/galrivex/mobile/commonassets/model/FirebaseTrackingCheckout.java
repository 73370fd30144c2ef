/*
 * Models a checkout event as Gson reads it: the step, the products as AnalyticsTrackingProductItem
 * entries, dimension and metric nodes and a map of extra parameters. Unlike
 * AnalyticsTrackingCheckout it has no action, category, label, option or screenName, and it adds
 * parameters.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

@Keep
public class FirebaseTrackingCheckout {

    /**
     * Custom dimensions sent with the event.
     */
    @SerializedName("dimensions")
    private List<AbstractSirenNode> dimensions;

    /**
     * Custom metrics sent with the event.
     */
    @SerializedName("metrics")
    private List<AbstractSirenNode> metrics;

    /**
     * HashMap as declared, so Gson builds one and setParameters needs that type; a missing key
     * leaves null.
     */
    @SerializedName("parameters")
    private HashMap<String, String> parameters;

    /**
     * The products within the checkout process.
     */
    @SerializedName("products")
    private List<AnalyticsTrackingProductItem> products;

    /**
     * The current checkout phase.
     */
    @SerializedName("step")
    private String step;

    public List<AbstractSirenNode> getDimensions() {
        return dimensions;
    }

    public List<AbstractSirenNode> getMetrics() {
        return metrics;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    /**
     * Returns the stored list; null when the key is absent, empty for an empty JSON array.
     */
    public List<AnalyticsTrackingProductItem> getProducts() {
        return products;
    }

    public String getStep() {
        return step;
    }

    public void setDimensions(List<AbstractSirenNode> dimensions) {
        this.dimensions = dimensions;
    }

    public void setMetrics(List<AbstractSirenNode> metrics) {
        this.metrics = metrics;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setProducts(List<AnalyticsTrackingProductItem> products) {
        this.products = products;
    }

    public void setStep(String step) {
        this.step = step;
    }

}
