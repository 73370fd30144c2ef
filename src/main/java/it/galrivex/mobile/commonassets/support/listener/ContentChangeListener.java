package it.galrivex.mobile.commonassets.support.listener;

/**
 * Told when the content that a screen shows has changed (e.g. its toolbar can be set up again).
 */
public interface ContentChangeListener {

    void onContentChanged();
}
