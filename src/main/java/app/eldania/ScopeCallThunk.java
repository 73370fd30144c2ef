/*
 * Pairs a ScopeOwner with a LockHandle so that each no-argument invoke calls
 * ScopeOwner.resolveScope with both and returns its result.
 */
package app.eldania;

import lock.LockHandle;

import kotlin.jvm.functions.Function0;

public class ScopeCallThunk implements Function0 {
	public final ScopeOwner owner;
	public final LockHandle argument;
	public ScopeCallThunk(ScopeOwner owner, LockHandle argument) {
		this.owner = owner;
		this.argument = argument;
	}
	@Override
	public Object invoke() { return ScopeOwner.resolveScope(owner, argument); }
}
