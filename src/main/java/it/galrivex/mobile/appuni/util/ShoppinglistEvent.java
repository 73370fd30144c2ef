/*
 * Carries one shopping list event, made of an action, a list id and an optional timestamp, and
 * moves it through Android parcels or builds it from a string map. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package it.galrivex.mobile.appuni.util;

import android.os.Parcel;
import android.os.Parcelable;

import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

/**
 * DTO class representing data for a shopping list event
 */
public class ShoppinglistEvent implements Parcelable {

    private final String action;
    private final String listId;
    private final Long timestamp;

    protected ShoppinglistEvent(Parcel in) {
        action = in.readString();
        listId = in.readString();
        // A presence byte comes before the timestamp: 0 means null, otherwise a long follows,
        // matching writeToParcel.
        timestamp = in.readByte() == 0 ? null : in.readLong();
    }

    public String getAction() {
        return action;
    }

    public String getListId() {
        return listId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public static final Creator<ShoppinglistEvent> CREATOR = new Creator<ShoppinglistEvent>() {
        @Override
        public ShoppinglistEvent createFromParcel(Parcel in) {
            return new ShoppinglistEvent(in);
        }

        @Override
        public ShoppinglistEvent[] newArray(int size) {
            return new ShoppinglistEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(listId);
        if (timestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(timestamp);
        }

    }

    /**
     * Returns null unless a timestamp is present and the action is non-empty; listId may be null.
     * The timestamp must be a String holding a long, otherwise the cast or Long.valueOf throws.
     */
    public static Object fromMap(Map data) {


        String action = (String) data.get("action");
        String listId = (String) data.get("listId");
        if (null != data.get("timestamp")) {
            Long timestamp = Long.valueOf((String) data.get("timestamp"));
            if (!StringUtils.isNullOrEmpty(action)) {
                return new ShoppinglistEvent(action, listId, timestamp);
            }
        }
        return null;
    }

    public ShoppinglistEvent(String action, String shoppinglistId, Long timestamp) {
        this.action = action;
        this.listId = shoppinglistId;
        this.timestamp = timestamp;
    }
}
