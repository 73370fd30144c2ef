/*
 * Defers Preferences.read for the captured Preferences until invoke runs, returning its result as
 * Object.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class ReadPreferencesThunk implements Function0 {
    public final Preferences owner;
    public ReadPreferencesThunk(Preferences owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Preferences.read(owner); }
}
