/*
 * Wraps a Preferences so that Preferences.write(owner) runs only when invoke is called, returning
 * its result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class WritePreferencesThunk implements Function0 {
    public final Preferences owner;
    public WritePreferencesThunk(Preferences owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Preferences.write(owner); }
}
