/*
 * Specializes the master-detail fragment navigator with the app's activity and fragment transition
 * animators. Modal popping and fragment opening pass straight to the base class, while the
 * visibility check can also unwind the back stack.
 */
package app.core2

import android.content.Context
import app.navigation.DefaultActivityTransition
import app.navigation.FragmentTransition
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.commonassets.ui.activity.MasterDetailFragmentNavigator
import javax.inject.Inject

class TransitionNavigator @Inject constructor(
    commonBaseActivity: Context,
    activityTransitionAnimator: DefaultActivityTransition,
    fragmentTransitionAnimator: FragmentTransition
) : MasterDetailFragmentNavigator(
    commonBaseActivity, fragmentTransitionAnimator, activityTransitionAnimator
) {

    override fun popModalFragment() {
        super.popModalFragment()
    }

    override fun openFragment(
        navigableEntity: SirenLinkLike,
        requestParams: Map<*, *>,
        keepBackStack: Boolean,
        entity: SirenEntity,
        addToBackStack: Boolean
    ) {
        // The results of these checks are not used.
        SirenNavigationUtils.isStart(navigableEntity, entity)
        SirenNavigationUtils.isStart(navigableEntity, entity)
        super.openFragment(navigableEntity, requestParams, keepBackStack, entity, addToBackStack)
    }

    /**
     * Returns the base visibility unchanged, but a false result first triggers popBackStack, so
     * calling this changes navigation state when the navigator is not visible.
     */
    override fun isVisible(): Boolean {
        val isVisible = super.isVisible()
        if (!isVisible)
            popBackStack()

        return isVisible
    }

}
