package it.galrivex.mobile;

/**
 * Names of generation A screens: each is the tag (the Siren class) under which its activity
 * registers the screen's factory.
 */
public enum ScreenName {
    webviewForche
}
