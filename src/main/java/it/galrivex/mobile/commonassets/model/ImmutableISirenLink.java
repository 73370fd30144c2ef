/*
 * Holds a Siren link as an unchangeable value: a Builder gathers the attributes, build checks that
 * href is set, and the private constructor takes its own copies of the class and rel lists.
 * Because the lists are copied, changing or reusing the builder after build never alters a link
 * already built, and each build call yields a separate link.
 */
package it.galrivex.mobile.commonassets.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable ISirenLink with its builder. href is required.
 */
final class ImmutableISirenLink extends ISirenLink {
    private final List<String> classType;
    private final List<String> rel;
    private final String href;
    private final String title;
    private final String type;
    private final String nextStateClass;
    private final String strategy;

    private ImmutableISirenLink(Builder builder) {
        // Copied then wrapped, so callers of getClassType and getRel get a list they cannot change
        // and the builder's later edits do not reach it.
        this.classType = Collections.unmodifiableList(new ArrayList<>(builder.classType));
        this.rel = Collections.unmodifiableList(new ArrayList<>(builder.rel));
        this.href = builder.href;
        this.title = builder.title;
        this.type = builder.type;
        this.nextStateClass = builder.nextStateClass;
        this.strategy = builder.strategy;
    }

    @Override
    public List<String> getClassType() {
        return classType;
    }

    @Override
    public List<String> getRel() {
        return rel;
    }

    @Override
    public String getHref() {
        return href;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getNextStateClass() {
        return nextStateClass;
    }

    @Override
    public String getStrategy() {
        return strategy;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (!(another instanceof ImmutableISirenLink)) return false;
        ImmutableISirenLink other = (ImmutableISirenLink) another;
        // href can be compared directly since build rejects a null one; the other strings may be
        // null and go through Objects.equals. Only another ImmutableISirenLink can be equal, never
        // another ISirenLink implementation.
        return classType.equals(other.classType) && rel.equals(other.rel) && href.equals(other.href)
                && Objects.equals(title, other.title) && Objects.equals(type, other.type)
                && Objects.equals(nextStateClass, other.nextStateClass) && Objects.equals(strategy, other.strategy);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal links hash alike.
        return Objects.hash(classType, rel, href, title, type, nextStateClass, strategy);
    }

    @Override
    public String toString() {
        // Shows only four fields; two links differing only in type, next state class or strategy
        // print the same.
        return "ISirenLink{classType=" + classType + ", rel=" + rel + ", href=" + href + ", title=" + title + "}";
    }

    public static class Builder {
        private final List<String> classType = new ArrayList<>();
        private final List<String> rel = new ArrayList<>();
        private String href;
        private String title;
        private String type;
        private String nextStateClass;
        private String strategy;

        /** Copies every attribute of the given link. */
        public final Builder from(ISirenLink instance) {
            // The list setters clear before adding, so from replaces whatever class and rel values
            // the builder already had; the given link's lists must be non-null for their loops.
            classType(instance.getClassType());
            rel(instance.getRel());
            href(instance.getHref());
            title(instance.getTitle());
            type(instance.getType());
            nextStateClass(instance.getNextStateClass());
            return strategy(instance.getStrategy());
        }

        /**
         * Appends to the current classes, unlike classType(Iterable): addClassType("a") then
         * classType(["b"]) leaves just ["b"].
         */
        public final Builder addClassType(String... elements) {
            classType.addAll(Arrays.asList(elements));
            return this;
        }

        public final Builder classType(Iterable<String> elements) {
            classType.clear();
            for (String element : elements) {
                classType.add(element);
            }
            return this;
        }

        public final Builder addRel(String... elements) {
            rel.addAll(Arrays.asList(elements));
            return this;
        }

        public final Builder rel(Iterable<String> elements) {
            rel.clear();
            for (String element : elements) {
                rel.add(element);
            }
            return this;
        }

        public final Builder href(String href) {
            this.href = href;
            return this;
        }

        public final Builder title(String title) {
            this.title = title;
            return this;
        }

        public final Builder type(String type) {
            this.type = type;
            return this;
        }

        public final Builder nextStateClass(String nextStateClass) {
            this.nextStateClass = nextStateClass;
            return this;
        }

        public final Builder strategy(String strategy) {
            this.strategy = strategy;
            return this;
        }

        public ISirenLink build() {
            // href is the only required attribute; title, type, next state class and strategy may
            // stay null, and the lists may stay empty.
            if (href == null) {
                throw new IllegalStateException("Cannot build ISirenLink, some of required attributes are not set [href]");
            }
            return new ImmutableISirenLink(this);
        }
    }
}
