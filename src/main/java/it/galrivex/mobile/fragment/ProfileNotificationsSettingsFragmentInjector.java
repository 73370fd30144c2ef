/*
 * Single inject method for ProfileNotificationsSettingsFragment, whose implementations fill its
 * injected members.
 */
package it.galrivex.mobile.fragment;

/**
 * Injects {@link ProfileNotificationsSettingsFragment}.
 */
public interface ProfileNotificationsSettingsFragmentInjector {
    void inject(ProfileNotificationsSettingsFragment fragment);
}
