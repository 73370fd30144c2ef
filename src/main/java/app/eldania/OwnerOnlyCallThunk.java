/*
 * No-argument Kotlin function that hands its captured MappingOwner to MappingOwner.callOwner and
 * returns whatever that call yields.
 */
package app.eldania;

import kotlin.jvm.functions.Function0;

public class OwnerOnlyCallThunk implements Function0 {
	public final MappingOwner owner;
	public OwnerOnlyCallThunk(MappingOwner owner) { this.owner = owner; }
	@Override
	public Object invoke() { return MappingOwner.callOwner(owner); }
}
