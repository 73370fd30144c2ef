/*
 * Represents a product impression for analytics, filled by Gson from JSON: product descriptors
 * such as brand, price and variant, tracking strings, dimension and metric nodes, a free map of
 * extra parameters and a list position. Money-like values arrive as strings and are not parsed
 * here, while position is the one primitive field. Nothing checks that any field is present.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

@Keep
public class AnalyticsTrackingImpression {

    @SerializedName("action")
    private String action;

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
     * Declared as HashMap rather than Map, so Gson builds a HashMap and the setter accepts only
     * that type; the iteration order of its keys is not defined.
     */
    @SerializedName("parameters")
    private HashMap<String, String> parameters;

    /**
     * Primitive int: a missing key leaves 0, so a real position of 0 cannot be told from an absent
     * one, and a value such as 1.5 or "abc" makes Gson fail the parse.
     */
    @SerializedName("position")
    private int position;

    /**
     * Kept as text, such as "9.99"; any sum or comparison must parse it first.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("variant")
    private String variant;

    public String getAction() {
        return action;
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
     * Returns the stored map or null, not a copy.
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

    public String getVariant() {
        return variant;
    }

    public void setAction(String action) {
        this.action = action;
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

    public void setVariant(String variant) {
        this.variant = variant;
    }

}
