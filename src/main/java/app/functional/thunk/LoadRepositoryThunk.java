/*
 * Defers Repository.load, a method on Repository itself rather than Ops, for the captured
 * Repository until invoke runs.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class LoadRepositoryThunk implements Function0 {
    public final Repository owner;
    public LoadRepositoryThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.load(owner); }
}
