/*
 * No-argument Kotlin function that passes its captured ScopeOwner to ScopeOwner.resolveOwner and
 * returns the result.
 */
package app.eldania;

import kotlin.jvm.functions.Function0;

public class OwnerCallThunk implements Function0 {
	public final ScopeOwner owner;
	public OwnerCallThunk(ScopeOwner owner) { this.owner = owner; }
	@Override
	public Object invoke() { return ScopeOwner.resolveOwner(owner); }
}
