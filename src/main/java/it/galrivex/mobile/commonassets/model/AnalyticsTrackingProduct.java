/*
 * Carries a product analytics event, read by Gson from JSON, with the impression fields plus
 * actionList and screenName: action and category strings, product details like brand, price,
 * discount and variant, dimension and metric nodes, extra parameters and a position. Only position
 * is primitive; every other field stays null when its key is missing, and the accessors share
 * references with the caller.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

@Keep
public class AnalyticsTrackingProduct {

    @SerializedName("action")
    private String action;

    /**
     * Plain string held as given; nothing splits or checks it.
     */
    @SerializedName("actionList")
    private String actionList;

    @SerializedName("brand")
    private String brand;

    @SerializedName("category")
    private String category;

    @SerializedName("currency")
    private String currency;

    @SerializedName("dimensions")
    private List<AbstractSirenNode> dimensions;

    @SerializedName("discount")
    private String discount;

    @SerializedName("id")
    private String id;

    @SerializedName("label")
    private String label;

    @SerializedName("metrics")
    private List<AbstractSirenNode> metrics;

    @SerializedName("name")
    private String name;

    /**
     * Concrete HashMap type: Gson fills a HashMap and setParameters will not take other Map types;
     * key order is unspecified.
     */
    @SerializedName("parameters")
    private HashMap<String, String> parameters;

    /**
     * Defaults to 0 when the key is absent, the same as an explicit 0, and a non-integer value
     * such as 2.5 makes Gson fail the whole parse.
     */
    @SerializedName("position")
    private int position;

    /**
     * Price and discount are strings, such as "20.00" and "5", so computing a final price needs
     * explicit parsing.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("screenName")
    private String screenName;

    @SerializedName("variant")
    private String variant;

    public String getAction() {
        return action;
    }

    public String getActionList() {
        return actionList;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the live list; null when the JSON had no "dimensions".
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

    public String getLabel() {
        return label;
    }

    public List<AbstractSirenNode> getMetrics() {
        return metrics;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored map, or null if it was never set.
     */
    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public int getPosition() {
        return position;
    }

    public String getPrice() {
        return price;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getVariant() {
        return variant;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionList(String actionList) {
        this.actionList = actionList;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setLabel(String label) {
        this.label = label;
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

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

}
