/*
 * Describes an image reference: ref, URL, width, height, alternate text, long description and
 * background colour. All seven are stored as Strings, so dimensions and colour are kept exactly as
 * given and never parsed or validated. Each field has a plain getter and setter, and being
 * Serializable carries every field when the object is serialized.
 */
package com.dravitro.wallet.api.messages.models;

import java.io.Serializable;

public class Logo implements Serializable {
    private String ref;
    private String url;
    /**
     * Width and height are text, not numbers, so a value like "120px" and "120" are both accepted
     * unchanged.
     */
    private String width;
    private String height;
    private String alternateText;
    private String longDescription;
    private String backgroundColor;

    public String getAlternateText() {
        return alternateText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getHeight() {
        return height;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getRef() {
        return ref;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public void setAlternateText(String alternateText) {
        this.alternateText = alternateText;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
