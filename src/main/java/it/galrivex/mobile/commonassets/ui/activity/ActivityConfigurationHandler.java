package it.galrivex.mobile.commonassets.ui.activity;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;

import javax.inject.Inject;

/**
 * Activity configuration handler.
 */
public class ActivityConfigurationHandler {

	/**
	 * Default constructor.
	 */
	@Inject
	public ActivityConfigurationHandler() { }

	/**
	 * Resolves href.
	 *
	 * @param link linkLike
	 * @param entity container entity
	 * @return resolved href String
	 */
	public String resolveHref(final SirenLinkLike link, final SirenEntity entity) {
		// Throws NullPointerException when link is null, since the link is returned as is.
		final SirenLinkLike result = resolveEntity(link, entity);
		return result.getHref();
	}

	/**
	 * Resolves entity.
	 *
	 * @param link linkLike
	 * @param entity container entity
	 *
	 * @return resolved entity
	 */
	public SirenLinkLike resolveEntity(final SirenLinkLike link, final SirenEntity entity) {
		// The entity is ignored; the same link instance comes back.
		return link;
	}
}
