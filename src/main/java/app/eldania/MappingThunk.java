/*
 * Stateless one-argument function, shared through INSTANCE, that casts its argument to Descriptor
 * and calls ProcessorOwner.mapProcessor with it.
 */
package app.eldania;

import domain.Descriptor;

import kotlin.jvm.functions.Function1;

public class MappingThunk implements Function1 {
	public static final MappingThunk INSTANCE = new MappingThunk();
	@Override
	public Object invoke(Object param) { return ProcessorOwner.mapProcessor((Descriptor) param); }
}
