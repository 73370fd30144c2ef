package it.galrivex.mobile.shoppinglist.adapter;

/** The accept and decline buttons of a shared-list notification. */
public interface NotificationActionCallback {
    void onAccept(int position);

    void onDecline(int position);
}
