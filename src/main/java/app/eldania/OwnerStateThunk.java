/*
 * No-argument Kotlin function that returns MappingOwner.ownerState for the MappingOwner captured
 * at construction.
 */
package app.eldania;

import kotlin.jvm.functions.Function0;

public class OwnerStateThunk implements Function0 {
	public final MappingOwner owner;
	public OwnerStateThunk(MappingOwner owner) { this.owner = owner; }
	@Override
	public Object invoke() { return MappingOwner.ownerState(owner); }
}
