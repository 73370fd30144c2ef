/*
 * Kotlin one-argument function that casts its argument to Event and passes it, with the captured
 * MappingOwner, to MappingOwner.mapEvent.
 */
package app.eldania;

import domain.Event;

import kotlin.jvm.functions.Function1;

public class EventMappingThunk implements Function1 {
	public final MappingOwner owner;
	public EventMappingThunk(MappingOwner owner) { this.owner = owner; }
	@Override
	public Object invoke(Object param) { return MappingOwner.mapEvent(owner, (Event) param); }
}
