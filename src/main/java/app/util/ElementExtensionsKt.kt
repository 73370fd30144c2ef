package app.util

import elements.Element
import ops.Operation

/** Returns the result of this operation as an [Element], or [Element.DEFAULT] if it is not one. */
public fun Operation.toEffectiveElementOrDefault(): Element {
	// Any result that is not an Element, null included, yields Element.DEFAULT.
	return (this.result() as? Element) ?: Element.DEFAULT
}
