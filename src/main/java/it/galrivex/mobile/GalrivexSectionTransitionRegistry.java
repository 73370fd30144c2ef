package it.galrivex.mobile;

import it.galrivex.mobile.commonassets.navigation.section.NavigationSections;
import it.galrivex.mobile.commonassets.navigation.section.Transition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The app's sections by Siren node name, with the transition that opens each; origin sections
 * are those whose answers are not cached under their hrefs. A section registers here as its
 * activity joins the app.
 */
public class GalrivexSectionTransitionRegistry implements NavigationSections {

    private final Map<String, Transition> transitions = new HashMap<>();
    private final Set<String> originSections = new HashSet<>();

    @Inject
    public GalrivexSectionTransitionRegistry() {
    }

    @Override
    public Transition findTransition(String nodeName) {
        return transitions.get(nodeName);
    }

    @Override
    public boolean isOriginSection(String nodeName) {
        return originSections.contains(nodeName);
    }
}
