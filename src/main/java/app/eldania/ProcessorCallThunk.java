/*
 * Pairs a ProcessorOwner with a LockHandle so that each no-argument invoke calls
 * ProcessorOwner.process with both and returns its result.
 */
package app.eldania;

import lock.LockHandle;

import kotlin.jvm.functions.Function0;

public class ProcessorCallThunk implements Function0 {
	public final ProcessorOwner owner;
	public final LockHandle argument;
	public ProcessorCallThunk(ProcessorOwner owner, LockHandle argument) {
		this.owner = owner;
		this.argument = argument;
	}
	@Override
	public Object invoke() { return ProcessorOwner.process(owner, argument); }
}
