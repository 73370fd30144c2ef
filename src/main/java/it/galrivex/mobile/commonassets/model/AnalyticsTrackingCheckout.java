/*
 * Models a checkout-step analytics event as Gson reads it: tracking strings such as action,
 * category, label, option and step, dimension and metric nodes, and the products in the checkout.
 * Each entry of products is read with AnalyticsTrackingProductItem's own keys, so the nested shape
 * follows that class. Absent keys leave fields null.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AnalyticsTrackingCheckout {

    @SerializedName("action")
    private String action;

    @SerializedName("category")
    private String category;

    @SerializedName("dimensions")
    private List<AbstractSirenNode> dimensions;

    @SerializedName("label")
    private String label;

    @SerializedName("metrics")
    private List<AbstractSirenNode> metrics;

    @SerializedName("option")
    private String option;

    /**
     * An empty JSON array yields an empty list but a missing key yields null, so callers need both
     * checks.
     */
    @SerializedName("products")
    private List<AnalyticsTrackingProductItem> products;

    @SerializedName("screenName")
    private String screenName;

    /**
     * Step is a string, so ordering steps numerically needs parsing first; as text, "10" sorts
     * before "2".
     */
    @SerializedName("step")
    private String step;

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public List<AbstractSirenNode> getDimensions() {
        return dimensions;
    }

    public String getLabel() {
        return label;
    }

    public List<AbstractSirenNode> getMetrics() {
        return metrics;
    }

    public String getOption() {
        return option;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<AnalyticsTrackingProductItem> getProducts() {
        return products;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getStep() {
        return step;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDimensions(List<AbstractSirenNode> dimensions) {
        this.dimensions = dimensions;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMetrics(List<AbstractSirenNode> metrics) {
        this.metrics = metrics;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setProducts(List<AnalyticsTrackingProductItem> products) {
        this.products = products;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
