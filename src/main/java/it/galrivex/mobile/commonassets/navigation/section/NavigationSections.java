package it.galrivex.mobile.commonassets.navigation.section;

/**
 * The sections of the app by Siren node name, with the transition that opens each.
 */
public interface NavigationSections {

    /** Null when no section has this node name. */
    Transition findTransition(String nodeName);

    /** An origin section's response is not cached under its hrefs. */
    boolean isOriginSection(String nodeName);
}
