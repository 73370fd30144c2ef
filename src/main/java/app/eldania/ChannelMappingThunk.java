/*
 * Kotlin one-argument function that casts its argument to Channel and passes it, with the captured
 * Processor, to MappingOwner.mapChannel.
 */
package app.eldania;

import lambdas.Channel;

import processing.Processor;

import kotlin.jvm.functions.Function1;

public class ChannelMappingThunk implements Function1 {
	public final Processor owner;
	public ChannelMappingThunk(Processor owner) { this.owner = owner; }
	@Override
	public Object invoke(Object param) { return MappingOwner.mapChannel(owner, (Channel) param); }
}
