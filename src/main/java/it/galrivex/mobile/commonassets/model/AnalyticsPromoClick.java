/*
 * Holds the fields of a promotion-click analytics event as Gson reads them from JSON: tracking
 * strings plus lists of dimension and metric nodes. It uses the same keys as AnalyticsPromoView,
 * so one JSON shape maps onto either class. Fields stay null when their keys are missing, and the
 * getters and setters pass references straight through without copying.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AnalyticsPromoClick {

    /**
     * As a string representing the action being tracked.
     */
    @SerializedName("action")
    private String action;

    /**
     * As a string representing the category associated with the event to be tracked.
     */
    @SerializedName("category")
    private String category;

    @SerializedName("creative")
    private String creative;

    /**
     * The element type is abstract, so reading this list works only if the Gson instance used can
     * build AbstractSirenNode values.
     */
    @SerializedName("dimensions")
    private List<AbstractSirenNode> dimensions;

    @SerializedName("id")
    private String id;

    /**
     * It represents an additional descriptive text used to group or categorize events.
     */
    @SerializedName("label")
    private String label;

    @SerializedName("metrics")
    private List<AbstractSirenNode> metrics;

    @SerializedName("name")
    private String name;

    /**
     * Position is kept as text here, unlike the int position of the impression and product
     * classes, so no numeric parsing or default of zero applies.
     */
    @SerializedName("position")
    private String position;

    /**
     * As a string representing the name of the screen.
     */
    @SerializedName("screenName")
    private String screenName;


    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getCreative() {
        return creative;
    }

    /**
     * Returns the live list or null; callers that iterate must check for null.
     */
    public List<AbstractSirenNode> getDimensions() {
        return dimensions;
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

    public String getPosition() {
        return position;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public void setDimensions(List<AbstractSirenNode> dimensions) {
        this.dimensions = dimensions;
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

    public void setPosition(String position) {
        this.position = position;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }


}
