/*
 * Describes one product line as nested in the products list of AnalyticsTrackingCheckout and
 * FirebaseTrackingCheckout, read by Gson from JSON. It keeps product descriptors, quantity,
 * screenName, extra parameters and dimension and metric nodes, but no action, category, label or
 * position. Every field is an object type, so each reads as null when its key is absent.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

@Keep
public class AnalyticsTrackingProductItem {

    @SerializedName("brand")
    private String brand;

    @SerializedName("currency")
    private String currency;

    @SerializedName("dimensions")
    private List<AbstractSirenNode> dimensions;

    @SerializedName("discount")
    private String discount;

    @SerializedName("id")
    private String id;

    @SerializedName("metrics")
    private List<AbstractSirenNode> metrics;

    @SerializedName("name")
    private String name;

    /**
     * Declared as HashMap, so Gson builds that concrete type and setParameters takes only a
     * HashMap; iteration order is unspecified.
     */
    @SerializedName("parameters")
    private HashMap<String, String> parameters;

    /**
     * Price, discount and quantity are strings, such as "4.50" and "3", so any line total needs
     * both parsed first.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("quantity")
    private String quantity;

    @SerializedName("screenName")
    private String screenName;

    @SerializedName("variant")
    private String variant;

    public String getBrand() {
        return brand;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Live list or null; changes made through it alter this item.
     */
    public List<AbstractSirenNode> getDimensions() {
        return dimensions;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public List<AbstractSirenNode> getMetrics() {
        return metrics;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored map, not a copy, or null.
     */
    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public String getPrice() {
        return price;
    }

    /**
     * May be null and is not validated as a number.
     */
    public String getQuantity() {
        return quantity;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getVariant() {
        return variant;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDimensions(List<AbstractSirenNode> dimensions) {
        this.dimensions = dimensions;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMetrics(List<AbstractSirenNode> metrics) {
        this.metrics = metrics;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

}
