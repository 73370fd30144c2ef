/*
 * Pairs a Source with a SourceContext; invoking this zero-argument Kotlin function calls
 * MappingOwner.sourceCall with the pair and returns its result.
 */
package app.eldania;

import domain.SourceContext;

import source.Source;

import kotlin.jvm.functions.Function0;

public class SourceCallThunk implements Function0 {
	public final Source owner;
	public final SourceContext context;
	public SourceCallThunk(Source owner, SourceContext context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public Object invoke() { return MappingOwner.sourceCall(owner, context); }
}
