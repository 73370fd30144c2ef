/*
 * Kotlin Function0 that calls PagerFragment.Content.createSectionView with the stored
 * PagerFragment and Section on each invoke and returns its result.
 */
package u7;

import sections.Section;

import kotlin.jvm.functions.Function0;

    public class SectionViewGetter implements Function0 {

        public final PagerFragment target;
        public final Section owner;

        public SectionViewGetter(PagerFragment target, Section owner) {
            this.target = target;
            this.owner = owner;
        }

        @Override
        public Object invoke() {
            return PagerFragment.Content.createSectionView(this.target, this.owner);
        }
    }
