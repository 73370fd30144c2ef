/*
 * A store as an id and a title, Parcelable so it can travel in an Intent extra.
 */
package it.galrivex.mobile.profile.storelocator;

import android.os.Parcelable;

public interface IStore extends Parcelable {
    String getId();

    String getTitle();
}
