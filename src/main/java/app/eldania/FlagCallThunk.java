/*
 * Captures a Descriptor and a boolean so that a later no-argument invoke passes both to
 * ScopeOwner.resolveFlag and returns its result.
 */
package app.eldania;

import domain.Descriptor;

import kotlin.jvm.functions.Function0;

public class FlagCallThunk implements Function0 {
	public final Descriptor owner;
	public final boolean flag;
	public FlagCallThunk(Descriptor owner, boolean flag) {
		this.owner = owner;
		this.flag = flag;
	}
	@Override
	public Object invoke() { return ScopeOwner.resolveFlag(owner, flag); }
}
