/*
 * Wraps a MappingOwner and a LockHandle as a Kotlin zero-argument function; each invoke passes
 * both to MappingOwner.callArgument and returns its result.
 */
package app.eldania;

import lock.LockHandle;

import kotlin.jvm.functions.Function0;

public class ArgumentCallThunk implements Function0 {
	public final MappingOwner owner;
	public final LockHandle argument;
	public ArgumentCallThunk(MappingOwner owner, LockHandle argument) {
		this.owner = owner;
		this.argument = argument;
	}
	@Override
	public Object invoke() { return MappingOwner.callArgument(owner, argument); }
}
