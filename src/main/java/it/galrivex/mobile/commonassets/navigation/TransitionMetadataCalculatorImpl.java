/*
 * Derives, for one navigation step, the target href, a transition type and a set of flags from the
 * origin link, the target and the entity that was reached. The type comes from the target link's
 * rel list first, then from the entity's class list, and defaults to next. The flags record
 * whether any of the three sources marks a start.
 */
package it.galrivex.mobile.commonassets.navigation;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class TransitionMetadataCalculatorImpl implements TransitionMetadataCalculator {
    @Inject
    public TransitionMetadataCalculatorImpl() {
    }


    @Override
    public TransitionMetadataCalculator.TransitionMetadata calculate(ISirenLink from, INavigableEntity to, ISirenEntity toEntity) {
        boolean resolvedFromLink = false;
        final String targetLocationHref;
        // A link target supplies its own href; otherwise the entity's self link does, and href
        // stays null when there is none.
        if (to instanceof ISirenLink) {
            resolvedFromLink = true;
            targetLocationHref = to.getHref();
        } else {
            final ISirenLink link = SirenModelUtil.getSelf(toEntity);
            targetLocationHref = link != null ? link.getHref() : null;
        }
        ISirenObject.DefaultTransitionType type = null;
        if (resolvedFromLink) {
            // Only the rels of a link target are read, and the first valid one wins; for example,
            // rels ["popup", "modal"] give popup.
            for (String rel : ((ISirenLink) to).getRel()) {
                if (ISirenObject.DefaultTransitionType.isValidValue(rel)) {
                    type = ISirenObject.DefaultTransitionType.safeValueOf(rel);
                    break;
                }
            }
        }
        // toEntity is read unconditionally here and below, so it must be non-null; its class list
        // decides only when the link gave no type.
        if (type == null && !toEntity.getClassType().isEmpty()) {
            for (String classType : toEntity.getClassType()) {
                if (ISirenObject.DefaultTransitionType.isValidValue(classType)) {
                    type = ISirenObject.DefaultTransitionType.safeValueOf(classType);
                    break;
                }
            }
        }
        if (type == null) {
            type = ISirenObject.DefaultTransitionType.next;
        }
        // a "start" marker on the origin link, the target link or the target entity resets the flags
        final HashSet<String> flags = new HashSet<>();
        // from may be null, in which case only the target is checked. Matching ignores case, and
        // clear-then-add leaves the set either empty or exactly {"start"}, however many sources
        // mark it.
        if(from != null) {
            for (String rel : from.getRel()) {
                if ("start".equalsIgnoreCase(rel)) {
                    flags.clear();
                    flags.add("start");
                }
            }
        }
        if(resolvedFromLink) {
            for (String rel : ((ISirenLink) to).getRel()) {
                if ("start".equalsIgnoreCase(rel)) {
                    flags.clear();
                    flags.add("start");
                }
            }
        }
        for(String classTag : toEntity.getClassType()) {
            if ("start".equalsIgnoreCase(classTag)) {
                flags.clear();
                flags.add("start");
            }
        }
        return new TransitionMetadataImpl(targetLocationHref, flags, type);
    }

    private static class TransitionMetadataImpl implements TransitionMetadataCalculator.TransitionMetadata {
        private final String href;
        private final Set<String> flags;
        private final ISirenObject.DefaultTransitionType transitionType;

        public TransitionMetadataImpl(String href, Set<String> flags, ISirenObject.DefaultTransitionType transitionType) {
            this.href = href;
            // A read-only view over the set built in calculate, which keeps no other reference to
            // it, so callers cannot change the flags.
            this.flags = Collections.unmodifiableSet(flags);
            this.transitionType = transitionType;
        }

        @Override
        public String getHref() {
            return href;
        }

        @Override
        public ISirenObject.DefaultTransitionType getTransitionType() {
            return transitionType;
        }

        @Override
        public Set<String> getFlags() {
            return flags;
        }
    }
}
