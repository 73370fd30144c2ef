/*
 * One-argument Kotlin function that casts its argument to NamedOption and passes it, with the
 * captured MappingOwner, to MappingOwner.mapValue.
 */
package app.eldania;

import options.NamedOption;

import kotlin.jvm.functions.Function1;

public class ValueMappingThunk implements Function1 {
	public final MappingOwner owner;
	public ValueMappingThunk(MappingOwner owner) { this.owner = owner; }
	@Override
	public Object invoke(Object param) { return MappingOwner.mapValue(owner, (NamedOption) param); }
}
