/*
 * Immutable log entry carrying level, tag, message, timestamp, source and details, made Parcelable
 * so it can travel in an Android Parcel. CREATOR rebuilds an entry through the private Parcel
 * constructor. That constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package it.galrivex.mobile.commonassets.galrivex.logging.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public final class LogMessage implements Parcelable {

    public static final Creator<LogMessage> CREATOR = new Creator<LogMessage>() {
        @Override
        public LogMessage createFromParcel(final Parcel parcel) {
            return new LogMessage(parcel);
        }

        @Override
        public LogMessage[] newArray(final int size) {
            return new LogMessage[size];
        }
    };

    public final String level;

    public final String tag;

    @Expose
    public final String message;

    private final long timestamp;

    @Expose
    private final String source;

    @Expose
    private final String details;

    @Override
    public String toString() {
        return "LogMessage:" + tag + "/" + message;
    }

    /**
     * This order (level, tag, message, timestamp, source, details) is the parcel layout. Changing
     * it here without changing the Parcel constructor shifts every field on read.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(level);
        parcel.writeString(tag);
        parcel.writeString(message);
        parcel.writeLong(timestamp);
        parcel.writeString(source);
        parcel.writeString(details);
    }

    LogMessage(final String level, final String tag, final String message, final long timestamp, final String source, final String details) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.timestamp = timestamp;
        this.source = source;
        this.details = details;
    }

    private LogMessage(final Parcel parcel) {
        this.level = parcel.readString();
        this.tag = parcel.readString();
        this.message = parcel.readString();
        this.timestamp = parcel.readLong();
        this.source = parcel.readString();
        this.details = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
