/*
 * Looks up a SectionTransition by Siren node name, or checks whether one exists.
 */
package app.navigation2;

public interface TransitionRegistry {
    SectionTransition getTransition(String siren);
    boolean hasTransition(String siren);
}
