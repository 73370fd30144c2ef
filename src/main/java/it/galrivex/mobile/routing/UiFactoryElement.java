package it.galrivex.mobile.routing;

import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;

/**
 * The screens that every generation A activity may show, routed by Siren class; the activities'
 * own routers add theirs.
 */
public class UiFactoryElement extends ComponentRegistry.FragmentRouter {
}
