/*
 * Holds the body of a Siren action as the list of pair objects Gson binds from the JSON key
 * "data"; the list stays null when that key is absent.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SirenActionBodyData {

    @SerializedName("data")
	private java.util.List<SirenActionPairObject> data;

    public SirenActionBodyData() {
    }

    public java.util.List<SirenActionPairObject> getData() {
        return data;
    }

    public void setData(java.util.List<SirenActionPairObject> data) {
        this.data = data;
    }
}
