/*
 * Holds an add-to-wish-list analytics event as read by Gson from JSON: action, category, label and
 * screen strings, an item id and actionList, dimension and metric nodes, and a map of extra
 * parameters. It has no product fields such as price or brand, so only the id identifies the item.
 * Missing keys leave fields null.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

@Keep
public class FirebaseAddToWishListEvent {
    /**
     *  As a string representing the action being tracked.
     */
    @SerializedName("action")
    private String action;

    /**
     * Kept as given; nothing here parses or checks its format.
     */
    @SerializedName("actionList")
    private String actionList;

    /**
     *  As a string representing the category associated with the event to be tracked.
     */
    @SerializedName("category")
    private String category;

    @SerializedName("dimensions")
    private List<AbstractSirenNode> dimensions;

    /**
     * The only item identifier in this event; it is null when the JSON omits it.
     */
    @SerializedName("id")
    private String id;

    /**
     *  It represents an additional descriptive text used to group or categorize events.
     */
    @SerializedName("label")
    private String label;

    @SerializedName("metrics")
    private List<AbstractSirenNode> metrics;

    /**
     * Concrete HashMap type: Gson creates one and the setter refuses other Map types; key order is
     * not fixed.
     */
    @SerializedName("parameters")
    private HashMap<String, String> parameters;

    /**
     * As a string representing the name of the screen.
     */
    @SerializedName("screenName")
    private String screenName;

    public String getAction() {
        return action;
    }

    public String getActionList() {
        return actionList;
    }

    public String getCategory() {
        return category;
    }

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

    /**
     * Returns the stored map, not a copy, or null.
     */
    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionList(String actionList) {
        this.actionList = actionList;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
