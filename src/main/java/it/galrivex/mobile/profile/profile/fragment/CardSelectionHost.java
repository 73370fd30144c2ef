package it.galrivex.mobile.profile.profile.fragment;

/**
 * The screen that highlights the card that the user has selected.
 */
public interface CardSelectionHost {

    /** The selected card's number, or "" when none is. */
    void onCardSelected(String selectedCardNumber);
}
