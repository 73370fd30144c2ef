package app.screens

import dagger.hilt.internal.GeneratedComponentManager
import it.galrivex.mobile.fragment.BaseFragment as ScreenBase

/**
 * The Hilt base of the self-scan screens: the screens' base (BaseFragment, whose Hilt base injects
 * its own fields once), whose one injection also hands the fragment to ContentFragmentInjector for
 * the fields that these screens mark with @Inject.
 */
abstract class ContentFragment : ScreenBase() {

    override fun injectIfNeeded() {
        val first = !injected2
        super.injectIfNeeded()
        if (first) ((this as GeneratedComponentManager<*>).generatedComponent() as ContentFragmentInjector).inject(this)
    }
}

/** The same base under the names that the screens of this package extend. */
typealias CommonBaseFragment = ContentFragment
typealias DataBindingFragment = ContentFragment
